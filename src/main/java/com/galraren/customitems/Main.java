/*
 * Starts the plugin: sets the data keys, loads the three config files from the plugin folder, then
 * registers the listeners and the ci command and starts the ability timer. Keys and configs come
 * first because the editor's handlers use them.
 */
package com.galraren.customitems;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {
    private AbilitySystem abilitySystem;

    @Override
    public void onEnable() {
        // Initialize Managers
        ItemManager.init(this);

        // Setup the Config Files
        SetConfig.setup(getDataFolder());
        AbilityConfig.setup(getDataFolder());
        CustomItemsConfig.setup(getDataFolder());

        // Initialize Game Mechanics
        abilitySystem = new AbilitySystem();

        // Register Listeners
        getServer().getPluginManager().registerEvents(abilitySystem, this);
        getServer().getPluginManager().registerEvents(new EditorGUI(), this);
        getServer().getPluginManager().registerEvents(new SetManager(), this);

        // Register Commands
        getCommand("ci").setExecutor(new ItemCommand(abilitySystem));

        // Run the ability tick every second
        new BukkitRunnable() {
            @Override
            public void run() {
                // First call comes after a 20-tick delay, then every 20 ticks, all on the main
                // server thread.
                abilitySystem.runTick();
            }
        }.runTaskTimer(this, 20L, 20L);
    }

    public AbilitySystem getAbilitySystem() {
        return abilitySystem;
    }
}
