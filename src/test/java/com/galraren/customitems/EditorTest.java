/*
 * Checks the editor menus on held items: how ability levels land in the item's data and lore, that
 * a half-done prompt belongs to the player who opened it, which attribute modifiers an edit keeps
 * or adds, and that a saved item survives reload and give. data() reads the ability string kept
 * under ItemManager.abilityKey; modifiers() prints the held item's modifiers as "key amount slot".
 */
package com.galraren.customitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import standin.Console;

class EditorTest extends PluginTest {
    String data(ItemStack item) {
        return item.getItemMeta().getPersistentDataContainer().get(ItemManager.abilityKey, PersistentDataType.STRING);
    }

    List<String> modifiers(Attribute attribute) {
        return player.getInventory().getItemInMainHand().getItemMeta().getAttributeModifiers(attribute).stream()
                .map(AttributeModifier::toString).toList();
    }

    @Test
    void abilityLevelsReplaceEachOtherAndAWordIsRefused() {
        ItemStack sword = item(Material.IRON_SWORD, "Lifesteal:2", "Speed Boost:1", "Lifesteal:3");
        // A second Lifesteal drops the first and is added at the end, so the order follows the
        // last edit.
        assertEquals("Speed Boost:1 Lifesteal:3", data(sword));
        assertEquals(List.of("Custom RPG Item", "» Speed Boost 1", "» Lifesteal 3"), lore(sword));
        type("/ci");
        click("Abilities", "Leap");
        type("high");
        assertEquals("Invalid input!", lastMessage());
    }

    @Test
    void eachPlayerKeepsTheAbilityTheyPicked() {
        host.hold(player, Material.IRON_SWORD, "");
        type("/ci");
        click("Abilities", "Leap");
        Player alex = player;
        player = host.addPlayer("Steve");
        item(Material.IRON_AXE, "Dash:1");
        player = alex;
        // Steve's whole Dash edit in between does not disturb the Leap prompt Alex left open.
        type("2");
        assertEquals("Leap:2", data(player.getInventory().getItemInMainHand()));
    }

    @Test
    void attributesKeepBaseStatsBesideTheTypedValue() {
        host.hold(player, Material.DIAMOND_CHESTPLATE, "");
        type("/ci");
        click("Attributes", "Armor");
        type("7", "/ci");
        click("Attributes", "Movement Speed");
        type("10");
        assertEquals(List.of("customitems:custom_armor 7.0 CHEST"), modifiers(Attribute.GENERIC_ARMOR));
        assertEquals(List.of("customitems:base_toughness 2.0 CHEST"), modifiers(Attribute.GENERIC_ARMOR_TOUGHNESS));
        // The typed 10 is stored as 0.1, a hundredth, and the typed armor 7 is the only armor
        // modifier while base toughness 2.0 stays.
        assertEquals(List.of("customitems:custom_movement_speed 0.1 CHEST"), modifiers(Attribute.GENERIC_MOVEMENT_SPEED));

        host.hold(player, Material.IRON_SWORD, "");
        type("/ci");
        click("Attributes", "Luck");
        type("1");
        // A sword given only Luck still carries its base damage and attack speed modifiers, and no
        // armor.
        assertEquals(List.of("customitems:base_damage 5.0 MAINHAND"), modifiers(Attribute.GENERIC_ATTACK_DAMAGE));
        assertEquals(List.of("customitems:base_attack_speed -2.4 MAINHAND"), modifiers(Attribute.GENERIC_ATTACK_SPEED));
        assertEquals(List.of(), modifiers(Attribute.GENERIC_ARMOR));
    }

    @Test
    void savedItemComesBackWhole() {
        host.hold(player, Material.IRON_SWORD, "Excalibur");
        type("/ci");
        click("Manage Sets", "Create New Set");
        type("warrior");
        click("WARRIOR", "Tag Held Item to Set");
        ItemStack held = abilities("Double Tap:2");
        type("/ci");
        click("Save Item");
        type("Hero Blade", "/ci list", "/ci reload", "/ci give hero blade");
        // Three messages back is the list reply, with the name lower-cased; the replies to reload
        // and give follow it.
        assertEquals("Saved items: hero blade", player.getMessages().get(player.getMessages().size() - 3));
        // The given copy lands in slot 1 and must describe the same as the held original.
        assertEquals(Console.describe(held), Console.describe(player.getInventory().getItem(1)));
        assertEquals(List.of("SET: WARRIOR", "Custom RPG Item", "» Double Tap 2"), lore(held));

        player.getInventory().setItemInMainHand(null);
        type("/ci");
        click("Save Item");
        type("nothing");
        // With an empty hand, nothing is saved under the typed name.
        assertFalse(CustomItemsConfig.getSavedItemNames().contains("nothing"));
    }
}
