/*
 * Keeps set bonuses in sets.yml under sets.<SET>.<pieces>.<bonus_key>, with set names upper-cased
 * and bonus labels lower-cased with spaces as "_". setup must run first, since every method uses
 * the file and config it sets, and each write saves the whole file at once.
 */
package com.galraren.customitems;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SetConfig {
    private static File file;
    private static FileConfiguration config;

    public static void setup(File dataFolder) {
        file = new File(dataFolder, "sets.yml");
        reload();
    }

    public static void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public static void createSet(String name) {
        String base = "sets." + name.toUpperCase();
        // An existing set is left as is, so re-creating one doesn't reset its levels.
        if (config.contains(base)) return;

        for (int i = 2; i <= 4; i++) {
            config.set(base + "." + i + ".strength", 0);
            config.set(base + "." + i + ".speed", 0);
            config.set(base + "." + i + ".resistance", 0);
            config.set(base + "." + i + ".extra_health", 0);
            config.set(base + "." + i + ".extra_armor", 0);
        }
        save();
    }

    public static void updateBonus(String name, int pieces, String type, int level) {
        config.set("sets." + name.toUpperCase() + "." + pieces + "." + type.toLowerCase().replace(" ", "_"), level);
        save();
    }

    public static Set<String> getRegisteredSets() {
        if (!config.contains("sets")) return Collections.emptySet();
        return config.getConfigurationSection("sets").getKeys(false);
    }

    public static int getBonusLevel(String setName, int pieces, String type) {
        // A missing set, piece count or bonus reads as 0.
        return config.getInt("sets." + setName.toUpperCase() + "." + pieces + "." + type.toLowerCase().replace(" ", "_"), 0);
    }

    private static void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            // A failed write is only printed; the change stays in memory until the next save.
            e.printStackTrace();
        }
    }
}
