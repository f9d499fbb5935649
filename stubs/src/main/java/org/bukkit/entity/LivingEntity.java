// Stand-in for the Paper API (see README.md): health up to the max-health attribute, attributes and potion effects (kept by type); health 0 kills.
// Within 10 ticks of being hurt, damage counts only by what it exceeds the last damage.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private final int exp;
    private double health;
    private Player killer;
    private int hurtTick = -20;
    private double lastDamage;

    /** exp is what the entity drops on death. */
    public LivingEntity(String name, Location location, int exp) {
        super(name, location);
        this.exp = exp;
        health = getMaxHealth();
    }

    /**
     * Creates a missing attribute on first use, so this never gives null, where Bukkit gives null
     * for an attribute the entity type lacks.
     */
    public AttributeInstance getAttribute(Attribute attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }
    public double getMaxHealth() { return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue(); }
    public double getHealth() { return Math.min(health, getMaxHealth()); }

    public void setHealth(double value) {
        if (!isValid()) return;
        // Out-of-range values are clamped; Bukkit throws IllegalArgumentException for health below
        // 0 or above the maximum.
        health = Math.max(0, Math.min(value, getMaxHealth()));
        if (health > 0) return;
        EntityDeathEvent death = new EntityDeathEvent(this, new ArrayList<>(), exp);
        Bukkit.getServer().getPluginManager().callEvent(death);
        System.out.println("* " + getName() + " died, dropping " + death.getDroppedExp() + " exp");
        remove();
    }

    public void damage(double amount) {
        boolean fresh = Bukkit.getCurrentTick() - hurtTick >= 10;
        if (!fresh && amount <= lastDamage) return;
        setHealth(getHealth() - (fresh ? amount : amount - lastDamage));
        if (fresh) hurtTick = Bukkit.getCurrentTick();
        lastDamage = amount;
    }

    public void setNoDamageTicks(int ticks) { hurtTick = Bukkit.getCurrentTick() - 20 + ticks; }

    /** Unless the damage is too weak to count, fires EntityDamageByEntityEvent and applies its final damage, unless it is cancelled. */
    public void damage(double amount, Entity source) {
        if (!isValid() || Bukkit.getCurrentTick() - hurtTick < 10 && amount <= lastDamage) return;
        if (source instanceof Player p) killer = p;
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, amount);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) damage(event.getFinalDamage());
    }

    public Player getKiller() { return killer; }
    /**
     * A fixed 1.62 for every living entity, where Bukkit uses each entity's own eye height.
     */
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    public boolean addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); return true; }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
    public Collection<PotionEffect> getActivePotionEffects() { return List.copyOf(effects.values()); }

    @Override
    public String toString() { return super.toString() + String.format(", health %.1f/%.1f, effects %s", getHealth(), getMaxHealth(), effects.values()); }
}
