/*
 * Keeps ability settings in abilities.yml inside the plugin data folder, as static state shared by
 * the whole plugin. setup must run first to fix the file; each reload then reads it, fills in any
 * missing default keys, and writes it back so every setting appears there. The getters read only
 * the loaded copy and give 0 when a path is absent.
 */
package com.galraren.customitems;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class AbilityConfig {
    private static File file;
    private static FileConfiguration config;

    public static void setup(File dataFolder) {
        file = new File(dataFolder, "abilities.yml");
        reload();
    }

    public static void reload() {
        config = YamlConfiguration.loadConfiguration(file);
        // Defaults for every ability found in ItemManager
        for (String ability : ItemManager.getAllAbilities()) {
            addDefault(ability + ".cooldown", 5);
            addDefault(ability + ".power", 1.0);
        }
        // Ability-specific settings
        addDefault("DISARM.chance", 0.10);
        addDefault("SHRED.chance", 0.05);
        addDefault("BLACK_HOLE.radius", 10);
        save();
    }

    private static void addDefault(String path, Object val) {
        // Only absent paths are written, so values a user has edited survive every reload.
        if (!config.contains(path)) config.set(path, val);
    }

    public static double getDouble(String path) { return config.getDouble(path, 0.0); }
    public static int getInt(String path) { return config.getInt(path, 0); }

    public static void save() {
        try { config.save(file); } catch (IOException e) { e.printStackTrace(); }
    }
}
