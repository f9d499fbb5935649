/*
 * Applies held-item abilities to players: each handler reads the main-hand item and asks
 * ItemManager for an ability's level, where a level above zero switches the ability on and often
 * scales its strength. Handlers cover melee hits, non-left clicks, block breaks, flight toggles
 * and kills, while runTick applies passive effects to every online player each time it is called.
 * Active abilities share one per-player cooldown map, which clearCooldowns empties. Double Jump
 * depends on runTick and onJump taking turns to enable and disable flight.
 */
package com.galraren.customitems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class AbilitySystem implements Listener {
    // Master structure for ability-specific cooldowns
    private final Map<UUID, Map<String, Long>> cooldowns = new HashMap<>();

    public void clearCooldowns() {
        cooldowns.clear();
    }

    /**
     * Returns true and stores now as the new start time when the ability is ready; otherwise shows
     * the time left and returns false without resetting it.
     */
    private boolean checkCooldown(Player p, String ability, int seconds) {
        long now = System.currentTimeMillis();
        Map<String, Long> pCooldowns = cooldowns.computeIfAbsent(p.getUniqueId(), k -> new HashMap<>());
        if (pCooldowns.containsKey(ability)) {
            // Example: last used at 10,000 ms with a 5 s cooldown, a call at 12,500 leaves 2,500
            // ms and is refused; at 15,000 nothing remains and it passes.
            long remaining = (pCooldowns.get(ability) + (seconds * 1000L)) - now;
            if (remaining > 0) {
                // Integer division rounds down, so the last part-second shows as 0s.
                p.sendActionBar(Component.text(ability + " Cooldown: " + (remaining/1000) + "s").color(NamedTextColor.RED));
                return false;
            }
        }
        pCooldowns.put(ability, now);
        return true;
    }

    @EventHandler
    public void onHit(EntityDamageByEntityEvent e) {
        // Only a player striking a living entity directly counts; a projectile hit has the
        // projectile, not the player, as damager.
        if (!(e.getDamager() instanceof Player p) || !(e.getEntity() instanceof LivingEntity victim)) return;
        ItemStack item = p.getInventory().getItemInMainHand();

        // Lifesteal: Chance-based healing
        int ls = ItemManager.getAbilityLevel(item, "Lifesteal");
        if (ls > 0 && Math.random() < 0.15) {
            // Adds the level as health points, capped at max health: level 2 at 15 of 20 health
            // gives 17.
            double heal = Math.min(p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue(), p.getHealth() + ls);
            p.setHealth(heal);
            p.spawnParticle(Particle.HEART, p.getLocation().add(0, 1.5, 0), 5);
        }

        // Execute: Instant kill below a health-fraction threshold
        int exe = ItemManager.getAbilityLevel(item, "Execute");
        if (exe > 0) {
            // Level 1 gives 0.09 and level 3 gives 0.17, so at level 3 a victim on 3 of 20 health
            // (0.15) dies; health is read before this hit's own damage is applied.
            double threshold = 0.05 + (exe * 0.04);
            if ((victim.getHealth() / victim.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()) <= threshold) {
                victim.setHealth(0);
                victim.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, victim.getLocation(), 20);
                p.playSound(p.getLocation(), Sound.ENTITY_ZOMBIE_VILLAGER_CURE, 1f, 2f);
            }
        }

        // Status Effects (Freeze, Wither, Venom, Shred, Lightning)
        if (ItemManager.getAbilityLevel(item, "Lightning") > 0 && Math.random() < 0.12) {
            victim.getWorld().strikeLightningEffect(victim.getLocation());
            victim.damage(4.0);
        }
        // Durations are in ticks at 20 per second and amplifier 1 is level II, so this is Poison
        // II for 5 seconds.
        if (ItemManager.getAbilityLevel(item, "Venom") > 0) victim.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 1));
        if (ItemManager.getAbilityLevel(item, "Wither") > 0) victim.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 100, 1));
        // Bleed: 1 damage every second for twice the level in seconds, while the victim is valid.
        int bleed = ItemManager.getAbilityLevel(item, "Bleed");
        // Each hit schedules its own tasks, so repeated hits overlap and add up instead of
        // refreshing; Bleed 2 schedules four hits at 20, 40, 60 and 80 ticks.
        for (int i = 1; i <= bleed * 2; i++) {
            Bukkit.getScheduler().runTaskLater(Main.getPlugin(Main.class), () -> { if (victim.isValid()) victim.damage(1.0); }, i * 20L);
        }
        if (ItemManager.getAbilityLevel(item, "Freeze") > 0) victim.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 60, 3));
        if (ItemManager.getAbilityLevel(item, "Shred") > 0) victim.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 100, 2));

        // Positional Combat (Backstab, Critical, Double Tap, Disarm)
        int back = ItemManager.getAbilityLevel(item, "Backstab");
        // A dot product of the two facing vectors above 0.7 means both look nearly the same way
        // (within about 45 degrees), as when striking from behind.
        if (back > 0 && p.getLocation().getDirection().dot(victim.getLocation().getDirection()) > 0.7) {
            // Level 2 multiplies damage by 1.5.
            e.setDamage(e.getDamage() * (1.3 + back * 0.1));
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_ATTACK_CRIT, 1f, 1.5f);
        }

        if (ItemManager.getAbilityLevel(item, "Critical") > 0 && Math.random() < 0.20) {
            // This multiplies on top of Backstab: 10 damage with Backstab 2 becomes 15, then 24 on
            // a critical.
            e.setDamage(e.getDamage() * 1.6);
            p.getWorld().spawnParticle(Particle.CRIT, victim.getEyeLocation(), 15);
        }

        if (ItemManager.getAbilityLevel(item, "Double Tap") > 0 && Math.random() < 0.15) {
            // Runs 4 ticks later and reads the event's damage at that point, after Backstab and
            // Critical have changed it. The victim's damage cooldown is reset first, so the weaker
            // follow-up is not swallowed. It names p as the source, so it comes back through this
            // handler as a new hit.
            Bukkit.getScheduler().runTaskLater(Main.getPlugin(Main.class), () -> {
                if(victim.isValid()) { victim.setNoDamageTicks(0); victim.damage(e.getDamage() * 0.5, p); }
            }, 4L);
        }

        // Only player victims can be disarmed, with a fixed 5% chance.
        if (ItemManager.getAbilityLevel(item, "Disarm") > 0 && Math.random() < 0.05 && victim instanceof Player victimPlayer) {
            ItemStack held = victimPlayer.getInventory().getItemInMainHand();
            // An empty hand has nothing to drop.
            if (held.getType().isAir()) return;
            // The hand is emptied before the held stack is dropped, so the item exists only as the
            // dropped entity.
            victimPlayer.getInventory().setItemInMainHand(null);
            victimPlayer.getWorld().dropItemNaturally(victimPlayer.getLocation(), held);
            victimPlayer.sendMessage(ChatColor.RED + "You were disarmed!");
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Left clicks are ignored, so the abilities fire on right clicks and on other actions such
        // as stepping on a pressure plate.
        if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) return;
        Player p = e.getPlayer();
        ItemStack item = p.getInventory().getItemInMainHand();

        // Every ability on the item can fire in the same click, each with its own cooldown;
        // checking the level first means only abilities the item has start a cooldown. Dash level
        // 2 gives a speed of 2.0 with an upward 0.2.
        if (ItemManager.getAbilityLevel(item, "Dash") > 0 && checkCooldown(p, "Dash", 5)) {
            p.setVelocity(p.getLocation().getDirection().multiply(1.6 + (ItemManager.getAbilityLevel(item, "Dash") * 0.2)).setY(0.2));
            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_WIND_CHARGE_WIND_BURST, 1, 1.2f);
        }

        if (ItemManager.getAbilityLevel(item, "Blink") > 0 && checkCooldown(p, "Blink", 8)) {
            // Range is 6 plus 2 per level, so level 2 reaches 10 blocks; the cooldown is already
            // spent when no block lies in range.
            Block b = p.getTargetBlockExact(6 + (ItemManager.getAbilityLevel(item, "Blink") * 2));
            if (b != null) {
                p.getWorld().spawnParticle(Particle.PORTAL, p.getLocation(), 30);
                // Lands 1.1 above the target block's corner and keeps the player's facing.
                p.teleport(b.getLocation().add(0, 1.1, 0).setDirection(p.getLocation().getDirection()));
                p.getWorld().playSound(p.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);
            }
        }

        if (ItemManager.getAbilityLevel(item, "Leap") > 0 && checkCooldown(p, "Leap", 7)) {
            p.setVelocity(new Vector(0, 1.3, 0));
            p.getWorld().spawnParticle(Particle.CLOUD, p.getLocation(), 20);
        }

        if (ItemManager.getAbilityLevel(item, "Fireball") > 0 && checkCooldown(p, "Fireball", 4)) {
            Fireball f = p.launchProjectile(Fireball.class);
            // Explosion strength is the level plus one.
            f.setYield(ItemManager.getAbilityLevel(item, "Fireball") + 1);
        }

        if (ItemManager.getAbilityLevel(item, "Ice Wave") > 0 && checkCooldown(p, "Ice Wave", 12)) {
            p.getWorld().spawnParticle(Particle.SNOWFLAKE, p.getLocation(), 150, 4, 1, 4, 0.1);
            p.getWorld().playSound(p.getLocation(), Sound.BLOCK_GLASS_BREAK, 1, 0.5f);
            // The box reaches 6 blocks sideways and 3 up and down from the player.
            for (Entity ent : p.getNearbyEntities(6, 3, 6)) {
                if (ent instanceof LivingEntity le && ent != p) {
                    le.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 140, 4));
                    le.damage(4.0);
                }
            }
        }

        if (ItemManager.getAbilityLevel(item, "Shield Burst") > 0 && checkCooldown(p, "Shield Burst", 12)) {
            p.getWorld().spawnParticle(Particle.EXPLOSION, p.getLocation(), 5);
            p.getWorld().playSound(p.getLocation(), Sound.ITEM_SHIELD_BLOCK, 2, 0.5f);
            for (Entity ent : p.getNearbyEntities(5, 5, 5)) {
                if (ent != p) {
                    // The direction from player to entity is scaled to 2.2 and then given a fixed
                    // upward 0.5.
                    Vector push = ent.getLocation().toVector().subtract(p.getLocation().toVector()).normalize().multiply(2.2).setY(0.5);
                    ent.setVelocity(push);
                }
            }
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        ItemStack item = p.getInventory().getItemInMainHand();

        // Set only when Smelter turned the block into an ingot, so Auto Pickup gives the ingot
        // rather than the normal drops.
        ItemStack smelted = null;
        if (ItemManager.getAbilityLevel(item, "Smelter") > 0) {
            Material drop = null;
            // Any other material leaves drop null and falls through with no change.
            switch(e.getBlock().getType()) {
                case IRON_ORE: case DEEPSLATE_IRON_ORE: drop = Material.IRON_INGOT; break;
                case GOLD_ORE: case DEEPSLATE_GOLD_ORE: drop = Material.GOLD_INGOT; break;
                case COPPER_ORE: case DEEPSLATE_COPPER_ORE: drop = Material.COPPER_INGOT; break;
            }
            if (drop != null) {
                // Only the listed ores are changed; other blocks keep their normal drops. With Auto
                // Pickup the ingot goes to the inventory below instead.
                e.setDropItems(false);
                smelted = new ItemStack(drop);
                if (ItemManager.getAbilityLevel(item, "Auto Pickup") <= 0) e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation(), smelted);
            }
        }

        // Veinminer works only while sneaking.
        if (ItemManager.getAbilityLevel(item, "Veinminer") > 0 && p.isSneaking()) {
            // The starting block is the one already being broken, which the walk leaves to the
            // event; the walk reaches at most 15 steps away from it.
            mineConnective(e.getBlock(), e.getBlock().getType(), 15, new ArrayList<>());
        }

        // Any material whose name contains LOG qualifies; the 30-step depth is still limited by
        // the 41-block cap in mineConnective.
        if (ItemManager.getAbilityLevel(item, "Lumberjack") > 0 && e.getBlock().getType().name().contains("LOG")) {
            mineConnective(e.getBlock(), e.getBlock().getType(), 30, new ArrayList<>());
        }

        // Only the event's own block goes to the inventory; blocks broken by the walks above drop
        // in the world.
        if (ItemManager.getAbilityLevel(item, "Auto Pickup") > 0) {
            e.setDropItems(false);
            for (ItemStack i : smelted != null ? List.of(smelted) : e.getBlock().getDrops(item)) {
                // addItem returns the stacks that did not fit, and these are dropped at the
                // player's feet.
                p.getInventory().addItem(i).values().forEach(it -> p.getWorld().dropItemNaturally(p.getLocation(), it));
            }
        }
    }

    /**
     * Depth-first search over the 6 face neighbours that breaks matching blocks. It stops at depth
     * lim, or once the visited list has more than 40 entries, so at most 41 blocks break. The
     * visited list keeps blocks from being broken twice. Its first block is the event's own, left
     * to the event so that its drops go through Smelter and Auto Pickup.
     */
    private void mineConnective(Block b, Material m, int lim, List<Block> visited) {
        if (lim <= 0 || visited.size() > 40 || visited.contains(b) || b.getType() != m) return;
        visited.add(b);
        // Extra blocks drop their items in the world as in normal breaking.
        if (visited.size() > 1) b.breakNaturally();
        for (BlockFace face : BlockFace.values()) {
            // isCartesian keeps only the six faces up, down, north, south, east and west.
            if (face.isCartesian()) mineConnective(b.getRelative(face), m, lim - 1, visited);
        }
    }

    /**
     * Effects outlast a short call interval, so they stay on while the item is held and lapse soon
     * after it is put away.
     */
    public void runTick() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            ItemStack item = p.getInventory().getItemInMainHand();
            if (ItemManager.getAbilityLevel(item, "Night Vision") > 0) p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 320, 0, false, false));
            if (ItemManager.getAbilityLevel(item, "Water Breathing") > 0) p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 320, 0, false, false));
            // The amplifier is level minus one, so level 1 gives Haste I.
            int h = ItemManager.getAbilityLevel(item, "Haste"); if (h > 0) p.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, 40, h-1, false, false));
            int s = ItemManager.getAbilityLevel(item, "Speed Boost"); if (s > 0) p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 40, s-1, false, false));
            // Heals 1 point only when runTick happens to run on a server tick that is a multiple
            // of 80, so at most once every 4 seconds.
            int aura = ItemManager.getAbilityLevel(item, "Healing Aura"); if (aura > 0 && Bukkit.getCurrentTick() % 80 == 0) p.setHealth(Math.min(p.getMaxHealth(), p.getHealth() + 1));
            // Survival and adventure players may fly only while holding Double Jump, so its double tap
            // reaches onJump; flight is allowed again once they stand on the ground.
            if (p.getGameMode() == GameMode.SURVIVAL || p.getGameMode() == GameMode.ADVENTURE) {
                if (ItemManager.getAbilityLevel(item, "Double Jump") <= 0) p.setAllowFlight(false);
                else if (p.isOnGround()) p.setAllowFlight(true);
            }
            int mag = ItemManager.getAbilityLevel(item, "Magnet");
            // The pull radius is level plus 4 blocks, e.g. 5 at level 1, and nearby dropped items
            // are pushed toward the player at 0.45.
            if (mag > 0) p.getNearbyEntities(mag + 4, mag + 4, mag + 4).stream().filter(en -> en instanceof Item).forEach(i -> i.setVelocity(p.getLocation().toVector().subtract(i.getLocation().toVector()).normalize().multiply(0.45)));
        }
    }

    @EventHandler
    public void onJump(PlayerToggleFlightEvent e) {
        Player p = e.getPlayer();
        // Creative and spectator players keep their normal flight.
        if (p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR) return;
        if (ItemManager.getAbilityLevel(p.getInventory().getItemInMainHand(), "Double Jump") > 0) {
            // Cancelling the flight toggle and disabling flight turns the double-tap of jump into
            // one boost; the ability tick allows flight again once the player is on the ground.
            e.setCancelled(true); p.setAllowFlight(false);
            // The boost goes forward along the look direction and upward, each at 0.9.
            p.setVelocity(p.getLocation().getDirection().multiply(0.9).setY(0.9));
            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 1, 1);
        }
    }

    @EventHandler
    public void onKill(EntityDeathEvent e) {
        // getKiller is set only when a player caused the death.
        if (e.getEntity().getKiller() == null) return;
        Player p = e.getEntity().getKiller(); ItemStack item = p.getInventory().getItemInMainHand();
        // Experience dropped by the victim is doubled.
        if (ItemManager.getAbilityLevel(item, "Exp Boost") > 0) e.setDroppedExp(e.getDroppedExp() * 2);
        // Strength II for 8 seconds.
        if (ItemManager.getAbilityLevel(item, "Blood Lust") > 0) p.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 160, 1));
    }
}
