// Stand-in for the Paper API (see README.md): the slot groups a modifier applies in.
package org.bukkit.inventory;

public enum EquipmentSlotGroup { ANY, MAINHAND, HEAD, CHEST, LEGS, FEET }
