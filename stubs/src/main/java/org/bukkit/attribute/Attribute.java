// Stand-in for the Paper API (see README.md): the attributes the plugin names, each with a living entity's base value.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH(20), GENERIC_MOVEMENT_SPEED(0.1), GENERIC_ARMOR(0), GENERIC_ARMOR_TOUGHNESS(0),
    GENERIC_ATTACK_DAMAGE(1), GENERIC_ATTACK_SPEED(4), GENERIC_KNOCKBACK_RESISTANCE(0), GENERIC_LUCK(0);

    final double base;

    Attribute(double base) { this.base = base; }
}
