/*
 * Keeps armor-set bonuses in step with what a player wears. Click and close events both lead to
 * checkSet, which counts the worn pieces tagged with one set, strips any bonus it gave earlier,
 * and then grants the bonuses of each tier from two pieces up to that count. Potion bonuses are
 * marked by a near-endless duration and stat bonuses by the two keys below, which is how the next
 * check finds and removes them before granting again.
 */
package com.galraren.customitems;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class SetManager implements Listener {
    /**
     * Tag the health and armor modifiers this class adds; removeAttribute matches on them, so they
     * must stay the same from one check to the next.
     */
    private final NamespacedKey healthKey = new NamespacedKey(Main.getPlugin(Main.class), "set_health");
    private final NamespacedKey armorKey = new NamespacedKey(Main.getPlugin(Main.class), "set_armor");

    @EventHandler
    public void onArmorChange(InventoryClickEvent e) {
        // The check waits one tick so that the armor slots show the click's result; checking at
        // once would still see the armor from before the change.
        Bukkit.getScheduler().runTaskLater(Main.getPlugin(Main.class), () -> checkSet((Player) e.getWhoClicked()), 1L);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) { checkSet((Player) e.getPlayer()); }

    private void checkSet(Player p) {
        int count = 0;
        String activeSet = null;
        // The first tagged piece fixes the set, ignoring case; pieces of any other set are
        // skipped, so wearing two of one set and two of another counts 2 for whichever set is
        // found first.
        for (ItemStack piece : p.getInventory().getArmorContents()) {
            if (piece != null && piece.hasItemMeta()) {
                String pieceSet = piece.getItemMeta().getPersistentDataContainer().get(ItemManager.setKey, PersistentDataType.STRING);
                if (pieceSet != null) {
                    if (activeSet == null) activeSet = pieceSet;
                    if (pieceSet.equalsIgnoreCase(activeSet)) count++;
                }
            }
        }

        // Old bonuses are cleared before any are granted, so taking off a piece lowers the bonus,
        // and with fewer than two pieces none is left.
        removePotion(p, PotionEffectType.STRENGTH);
        removePotion(p, PotionEffectType.RESISTANCE);
        removePotion(p, PotionEffectType.SPEED);
        removeAttribute(p, Attribute.GENERIC_MAX_HEALTH, healthKey);
        removeAttribute(p, Attribute.GENERIC_ARMOR, armorKey);

        if (activeSet == null || count < 2) return;

        double totalHealth = 0; double totalArmor = 0;
        // Tiers add up: with four pieces, tiers 2, 3 and 4 are read, and if each gives 2 Extra
        // Health the max-health modifier is 6.
        for (int i = 2; i <= count; i++) {
            applyPotion(p, PotionEffectType.STRENGTH, SetConfig.getBonusLevel(activeSet, i, "Strength"));
            applyPotion(p, PotionEffectType.SPEED, SetConfig.getBonusLevel(activeSet, i, "Speed"));
            applyPotion(p, PotionEffectType.RESISTANCE, SetConfig.getBonusLevel(activeSet, i, "Resistance"));

            // Stat bonuses
            totalHealth += SetConfig.getBonusLevel(activeSet, i, "Extra Health");
            totalArmor += SetConfig.getBonusLevel(activeSet, i, "Extra Armor");
        }

        if (totalHealth > 0) applyAttribute(p, Attribute.GENERIC_MAX_HEALTH, healthKey, totalHealth);
        if (totalArmor > 0) applyAttribute(p, Attribute.GENERIC_ARMOR, armorKey, totalArmor);

        p.sendActionBar(ChatColor.GOLD + activeSet.toUpperCase() + " SET: " + count + "/4 ACTIVE");
    }

    private void applyPotion(Player p, PotionEffectType type, int level) {
        if (level <= 0) return;
        // A configured level of 1 becomes amplifier 0; the effect is not ambient and shows no
        // particles.
        p.addPotionEffect(new PotionEffect(type, Integer.MAX_VALUE, level - 1, false, false));
    }

    private void removePotion(Player p, PotionEffectType type) {
        PotionEffect effect = p.getPotionEffect(type);
        // Only a set bonus lasts this long, so effects from potions, beacons or abilities stay.
        if (effect != null && effect.getDuration() > Integer.MAX_VALUE / 2) p.removePotionEffect(type);
    }

    private void applyAttribute(Player p, Attribute attr, NamespacedKey key, double val) {
        AttributeInstance inst = p.getAttribute(attr);
        // If the player lacks this attribute, no bonus is added.
        if (inst != null) inst.addModifier(new AttributeModifier(key, val, AttributeModifier.Operation.ADD_NUMBER));
    }

    private void removeAttribute(Player p, Attribute attr, NamespacedKey key) {
        AttributeInstance inst = p.getAttribute(attr);
        if (inst == null) return;
        // getModifiers() returns a copy, so modifiers must be removed through the instance
        for (AttributeModifier mod : inst.getModifiers()) {
            if (mod.getKey().equals(key)) inst.removeModifier(mod);
        }
    }
}
