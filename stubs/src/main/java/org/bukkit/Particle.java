// Stand-in for the Paper API (see README.md): the particles the plugin names; they show nothing here.
package org.bukkit;

public enum Particle { HEART, SOUL_FIRE_FLAME, CRIT, PORTAL, CLOUD, SNOWFLAKE, EXPLOSION }
