// Stand-in for the Paper API (see README.md): a dropped item.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super("Item", location);
        this.stack = stack.clone();
    }

    public ItemStack getItemStack() { return stack.clone(); }

    @Override
    public String toString() { return super.toString() + ", " + stack.getType() + " x" + stack.getAmount(); }
}
