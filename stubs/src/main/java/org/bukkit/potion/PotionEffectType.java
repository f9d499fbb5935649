// Stand-in for the Paper API (see README.md): the potion effects the plugin names.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, SLOWNESS, HASTE, STRENGTH, RESISTANCE, POISON, WITHER, WEAKNESS, NIGHT_VISION, WATER_BREATHING }
