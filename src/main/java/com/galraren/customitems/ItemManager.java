package com.galraren.customitems;

import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Holds the persistent-data keys for item abilities and set tags, and the list of ability names.
 */
public class ItemManager {
    public static NamespacedKey abilityKey;
    public static NamespacedKey setKey;

    /**
     * Both keys stay null until this runs, so it has to run before any item is read or written.
     */
    public static void init(Main plugin) {
        abilityKey = new NamespacedKey(plugin, "custom_abilities");
        setKey = new NamespacedKey(plugin, "custom_set_name");
    }

    /**
     * The abilities shown in the menu, in this order. The list is immutable.
     */
    public static List<String> getAllAbilities() {
        return List.of("Lifesteal", "Execute", "Lightning", "Venom", "Bleed", "Freeze", "Wither",
                "Backstab", "Blood Lust", "Disarm", "Shred", "Critical", "Double Tap",
                "Dash", "Blink", "Leap", "Double Jump", "Speed Boost",
                "Veinminer", "Smelter", "Magnet", "Lumberjack",
                "Night Vision", "Water Breathing", "Haste", "Exp Boost", "Auto Pickup",
                "Fireball", "Ice Wave", "Shield Burst");
    }

    // Reads the level stored for an ability in the item's data, or 0 if absent
    public static int getAbilityLevel(ItemStack item, String abilityName) {
        if (item == null || !item.hasItemMeta()) return 0;
        ItemMeta meta = item.getItemMeta();
        String data = meta.getPersistentDataContainer().get(abilityKey, PersistentDataType.STRING);
        if (data == null || data.isEmpty()) return 0;

        // Names match case-insensitively, and an unparsable level counts as 0. Names may hold
        // spaces, so entries are split only at a space after a level digit.
        for (String entry : data.split("(?<=\\d) ")) {
            if (entry.contains(":")) {
                String[] parts = entry.split(":");
                if (parts[0].equalsIgnoreCase(abilityName)) {
                    try { return Integer.parseInt(parts[1]); } catch (Exception e) { return 0; }
                }
            }
        }
        return 0;
    }
}
