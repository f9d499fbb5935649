// Stand-in for the Paper API (see README.md): the sounds the plugin names; they play nothing here.
package org.bukkit;

public enum Sound {
    ENTITY_ZOMBIE_VILLAGER_CURE, ENTITY_PLAYER_ATTACK_CRIT, ENTITY_WIND_CHARGE_WIND_BURST, ENTITY_ENDERMAN_TELEPORT,
    BLOCK_GLASS_BREAK, ITEM_SHIELD_BLOCK, ENTITY_BAT_TAKEOFF
}
