/*
 * Stores named item templates in custom_items.yml under items followed by the lowercased name,
 * recording material, display name, and the ability and set strings from the item's persistent
 * data. saveItem writes one entry and saves the file at once; getItem rebuilds an ItemStack from
 * an entry, puts the tags back and refreshes its lore through EditorGUI. setup must run before the
 * other methods, and reload rereads the file.
 */
package com.galraren.customitems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class CustomItemsConfig {
    private static File file;
    private static FileConfiguration config;

    public static void setup(File dataFolder) {
        file = new File(dataFolder, "custom_items.yml");
        reload();
    }

    public static void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public static List<String> getSavedItemNames() {
        // Returns the keys as stored, which are the lowercased names.
        if (!config.contains("items")) return new ArrayList<>();
        Set<String> keys = config.getConfigurationSection("items").getKeys(false);
        return new ArrayList<>(keys);
    }

    public static void saveItem(String name, ItemStack item) {
        // Lowercasing makes names case-insensitive, so saving "Sword" replaces an earlier "SWORD".
        String path = "items." + name.toLowerCase();
        ItemMeta meta = item.getItemMeta();

        config.set(path + ".material", item.getType().name());
        // An empty string records that the item has no display name, which getItem reads back as
        // no name.
        config.set(path + ".display-name", meta.hasDisplayName() ? meta.getDisplayName() : "");
        
        // Save Ability Data
        String abilities = meta.getPersistentDataContainer().get(ItemManager.abilityKey, PersistentDataType.STRING);
        config.set(path + ".abilities", abilities != null ? abilities : "");
        
        // Save Set Data
        String set = meta.getPersistentDataContainer().get(ItemManager.setKey, PersistentDataType.STRING);
        // NONE records that the item belongs to no set.
        config.set(path + ".set", set != null ? set : "NONE");

        try { config.save(file); } catch (IOException e) { e.printStackTrace(); }
    }

    public static ItemStack getItem(String name) {
        String path = "items." + name.toLowerCase();
        if (!config.contains(path)) return null;

        // Material.valueOf throws when the stored name is not a known material.
        Material mat = Material.valueOf(config.getString(path + ".material"));
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        String displayName = config.getString(path + ".display-name", "");
        if (!displayName.isEmpty()) meta.setDisplayName(displayName);

        // The set tag goes on first, so the lore built below carries its "SET: ..." line.
        String set = config.getString(path + ".set", "NONE");
        if (!set.equals("NONE")) {
            meta.getPersistentDataContainer().set(ItemManager.setKey, PersistentDataType.STRING, set);
        }

        String abilities = config.getString(path + ".abilities", "");
        if (!abilities.isEmpty()) {
            meta.getPersistentDataContainer().set(ItemManager.abilityKey, PersistentDataType.STRING, abilities);
        }
        // Lore is rebuilt whenever either tag is present.
        if (!abilities.isEmpty() || !set.equals("NONE")) EditorGUI.updateLore(meta, abilities);

        item.setItemMeta(meta);
        return item;
    }
}
