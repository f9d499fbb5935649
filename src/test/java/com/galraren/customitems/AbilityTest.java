/*
 * Runs each ability against the test server: a test first gives the held item abilities through
 * the editor menus (through item and abilities from PluginTest), then hits, right-clicks, breaks
 * blocks or lets ticks pass, and checks health, potion effects, velocities, blocks and dropped
 * items. The three helpers read results back: effects as their whole string form, drops as the
 * material names of item entities still valid, and block types along z at y 65. Each test starts
 * from the server and player that PluginTest builds before it, so nothing carries over.
 */
package com.galraren.customitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class AbilityTest extends PluginTest {
    /**
     * Compares the full string of active effects, so the listed order, the printed level and the
     * ticks left of every effect must all match.
     */
    void assertEffects(LivingEntity entity, String effects) {
        assertEquals(effects, entity.getActivePotionEffects().toString());
    }

    /**
     * World.getEntities keeps spawn order and leaves out invalid entities, so a test can slice off
     * the drops that were there before an action, as the last step of miningAbilities does.
     */
    List<String> drops() {
        return host.world().getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack().getType().name()).toList();
    }

    /**
     * Two above the test world's stone floor at y 63; the mining tests expect host.place(player,
     * m, n) to fill this row from z 2 onward.
     */
    Material blockAt(int z) { return host.world().getBlockAt(0, 65, z).getType(); }

    @Test
    void onHitAbilities() {
        item(Material.IRON_SWORD, "Execute:1", "Venom:1", "Wither:1", "Freeze:1", "Shred:1", "Backstab:1", "Bleed:2");
        LivingEntity low = host.spawnMob(player, "1.7");
        host.hit(player);
        assertFalse(low.isValid());

        LivingEntity mob = host.spawnMob(player, "");
        host.hit(player);
        assertEffects(mob, "[SLOWNESS 4 (60 ticks), POISON 2 (100 ticks), WITHER 2 (100 ticks), WEAKNESS 3 (100 ticks)]");
        assertEquals(18.6, mob.getHealth(), 1e-9);
        mob.teleport(mob.getLocation().setDirection(new Vector(0, 0, -1)));
        host.tick(10);
        host.hit(player);
        assertEquals(17.6, mob.getHealth(), 1e-9);
        // Each hit bleeds 1 a second for 4 seconds.
        host.tick(80);
        // Two hits each bleed 1 a second for 4 seconds: 17.6 - 2 × 4 = 9.6, and the next 40 ticks
        // take nothing more, so both bleeds have ended.
        assertEquals(9.6, mob.getHealth(), 1e-9);
        host.tick(40);
        assertEquals(9.6, mob.getHealth(), 1e-9);
    }

    @Test
    void doubleTapLandsAndDisarmSparesAnEmptyHand() {
        item(Material.IRON_SWORD, "Double Tap:1", "Disarm:1");
        LivingEntity steve = host.spawnMob(player, "player");
        ((Player) steve).getInventory().setItemInMainHand(null);
        // The stub AttributeInstance adds ADD_NUMBER modifiers to the base, 20 + 980 = 1000, so
        // the mob can outlast 200 hits.
        steve.getAttribute(Attribute.GENERIC_MAX_HEALTH).addModifier(new AttributeModifier(new NamespacedKey(Main.getPlugin(Main.class), "hp"), 980, AttributeModifier.Operation.ADD_NUMBER));
        steve.setHealth(1000);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log));
        // Each hit is followed by 20 ticks, and health must fall by more than 200 over the 200
        // hits, over 1 a hit on average.
        for (int i = 0; i < 200; i++) {
            host.hit(player);
            host.tick(20);
        }
        // Restored before the assertions, so a failing assertion still reaches the real stderr.
        System.setErr(err);
        assertEquals("", log.toString());
        assertTrue(steve.getHealth() < 800);
    }

    @Test
    void rightClickAbilities() {
        host.place(player, Material.STONE, 1);
        LivingEntity mob = host.spawnMob(player, "");
        item(Material.IRON_SWORD, "Dash:1");
        host.rightClick(player);
        // Yaw 0 faces +z in the stub Location, so Dash here and Shield Burst below push along +z.
        assertEquals("(0.00, 0.20, 1.80)", player.getVelocity().toString());
        host.rightClick(player);
        assertTrue(lastMessage().startsWith("[action bar] Dash Cooldown: "));
        // Each item() call holds a new sword with just the named ability, so only that ability
        // fires.
        item(Material.IRON_SWORD, "Leap:1");
        host.rightClick(player);
        assertEquals("(0.00, 1.30, 0.00)", player.getVelocity().toString());
        item(Material.IRON_SWORD, "Fireball:1");
        host.rightClick(player);
        assertEquals(2f, ((Fireball) host.world().getEntities().stream().filter(e -> e instanceof Fireball).findFirst().get()).getYield());
        item(Material.IRON_SWORD, "Ice Wave:1");
        host.rightClick(player);
        assertEquals(4, mob.getPotionEffect(PotionEffectType.SLOWNESS).getAmplifier());
        assertEquals(16, mob.getHealth());
        item(Material.IRON_SWORD, "Shield Burst:1");
        host.rightClick(player);
        assertEquals("(0.00, 0.50, 2.20)", mob.getVelocity().toString());
        item(Material.IRON_SWORD, "Blink:1");
        host.rightClick(player);
        assertEquals("(0.00, 66.10, 2.00)", player.getLocation().toString());
    }

    @Test
    void miningAbilities() {
        host.place(player, Material.IRON_ORE, 1);
        item(Material.IRON_PICKAXE, "Smelter:1");
        host.breakBlock(player);
        // Smelter makes the ore drop an ingot; the stub Block alone would drop IRON_ORE itself.
        assertEquals(List.of("IRON_INGOT"), drops());

        host.place(player, Material.IRON_ORE, 3);
        item(Material.IRON_PICKAXE, "Veinminer:1");
        player.setSneaking(true);
        host.breakBlock(player);
        assertEquals(List.of(Material.AIR, Material.AIR, Material.AIR), List.of(blockAt(2), blockAt(3), blockAt(4)));
        // The earlier ingot is still on the ground, so 1 + 3 ore drops = 4.
        assertEquals(4, drops().size());

        host.place(player, Material.OAK_LOG, 3);
        item(Material.IRON_AXE, "Lumberjack:1");
        host.breakBlock(player);
        // z 4 is the farthest of the three logs placed from z 2, so the whole row fell.
        assertEquals(Material.AIR, blockAt(4));

        host.place(player, Material.STONE, 1);
        item(Material.IRON_PICKAXE, "Auto Pickup:1");
        host.breakBlock(player);
        assertEquals(Material.STONE, player.getInventory().getItem(1).getType());
        assertEquals(Material.AIR, blockAt(2));

        host.place(player, Material.IRON_ORE, 2);
        item(Material.IRON_PICKAXE, "Smelter:1", "Veinminer:1", "Auto Pickup:1");
        int dropped = drops().size();
        host.breakBlock(player);
        assertEquals(Material.IRON_INGOT, player.getInventory().getItem(2).getType());
        // With all three, the broken block's ingot goes into slot 2, while the second ore, taken
        // by Veinminer, drops raw as IRON_ORE.
        assertEquals(List.of("IRON_ORE"), drops().subList(dropped, drops().size()));
    }

    @Test
    void heldPassivesOnTheAbilityTick() {
        ItemStack item = item(Material.IRON_SWORD, "Night Vision:1", "Water Breathing:1", "Haste:2", "Speed Boost:3", "Magnet:1");
        assertEquals("» Speed Boost 3", lore(item).get(4));
        Item dropped = host.world().dropItemNaturally(player.getLocation().add(0, 0, 3), new ItemStack(Material.STONE));
        host.tick(20);
        // The printed levels equal the ability levels given; speed and haste have 40 ticks left,
        // night vision and water breathing 320.
        assertEffects(player, "[SPEED 3 (40 ticks), HASTE 2 (40 ticks), NIGHT_VISION 1 (320 ticks), WATER_BREATHING 1 (320 ticks)]");
        assertEquals("(0.00, 0.00, -0.45)", dropped.getVelocity().toString());
    }

    @Test
    void killAbilities() {
        // A one-slot array, since the anonymous listener can only change the contents of an
        // effectively final variable.
        int[] exp = new int[1];
        host.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onDeath(EntityDeathEvent e) { exp[0] = e.getDroppedExp(); }
        }, null);
        item(Material.IRON_SWORD, "Exp Boost:1", "Blood Lust:1");
        host.spawnMob(player, "1");
        host.hit(player);
        assertEquals(10, exp[0]);
        assertEquals(1, player.getPotionEffect(PotionEffectType.STRENGTH).getAmplifier());
    }

    @Test
    void doubleJumpWhileHeld() {
        item(Material.IRON_SWORD, "Double Jump:1");
        host.tick(20);
        assertTrue(host.doubleJump(player));
        assertEquals(0.9, player.getVelocity().getY());
        // The jump sends the player up at 0.9 and leaves neither flight allowed nor flying until
        // the next 20 ticks.
        assertFalse(player.getAllowFlight() || player.isFlying());
        host.tick(20);
        assertTrue(player.getAllowFlight());
        host.hold(player, Material.IRON_SWORD, "");
        host.tick(20);
        assertFalse(host.doubleJump(player));
    }

    @Test
    void setBonusesWhileTwoPiecesAreWorn() throws Exception {
        type("/ci");
        click("Manage Sets", "Create New Set");
        type("dark_knight");
        assertTrue(SetConfig.getRegisteredSets().contains("DARK_KNIGHT"));
        assertEquals(0, SetConfig.getBonusLevel("dark_knight", 4, "Extra Armor"));
        for (String[] bonus : new String[][] {{"Strength", "1"}, {"Extra Health", "4"}, {"Extra Armor", "3"}}) {
            type("/ci");
            click("Manage Sets", "DARK_KNIGHT", bonus[0], "2 Pieces");
            type(bonus[1]);
        }
        // The typed Extra Health 4 is still read after the set file is loaded again.
        SetConfig.reload();
        assertEquals(4, SetConfig.getBonusLevel("dark_knight", 2, "Extra Health"));
        for (Material piece : List.of(Material.IRON_HELMET, Material.IRON_BOOTS)) {
            host.hold(player, piece, "");
            type("/ci");
            click("Manage Sets", "DARK_KNIGHT", "Tag Held Item to Set");
            assertEquals("SET: DARK_KNIGHT", lore(player.getInventory().getItemInMainHand()).get(0));
            host.wear(player);
            host.tick(1);
        }
        assertEffects(player, "[STRENGTH 1 (2147483647 ticks)]");
        // 20 base + Extra Health 4 = 24.
        assertEquals(24, player.getMaxHealth());
        assertEquals("[action bar] DARK_KNIGHT SET: 2/4 ACTIVE", lastMessage());

        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600, 1));
        host.hold(player, Material.IRON_HELMET, "");
        host.wear(player);
        host.tick(1);
        // After an untagged helmet is worn, only the test's own speed remains, max health is back
        // to 20 and armor is 0.
        assertEffects(player, "[SPEED 2 (600 ticks)]");
        assertEquals(20, player.getMaxHealth());
        assertEquals(0, player.getAttribute(org.bukkit.attribute.Attribute.GENERIC_ARMOR).getValue());
    }
}
