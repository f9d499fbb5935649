// Stand-in for the Paper API (see README.md): a player's 36 slots, the held one being slot 0, and the armour slots.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    /** Boots, leggings, chestplate, helmet, as getArmorContents orders them. */
    private ItemStack[] armor = new ItemStack[4];

    public PlayerInventory() { super(36, Component.text("Crafting")); }

    /** The held stack itself, so a meta set on it changes the held item; AIR when the hand is empty. */
    public ItemStack getItemInMainHand() { return getItem(0) != null ? getItem(0) : new ItemStack(Material.AIR); }
    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
    public ItemStack[] getArmorContents() { return armor.clone(); }
    public void setArmorContents(ItemStack[] items) { armor = items.clone(); }
}
