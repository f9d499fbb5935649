// Stand-in for the Paper API (see README.md): slots of item stacks under a title.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final ItemStack[] items;
    private final Component title;

    public Inventory(int size, Component title) { items = new ItemStack[size]; this.title = title; }

    public int getSize() { return items.length; }
    public Component title() { return title; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item == null || item.getType().isAir() ? null : item; }

    /** Fills similar stacks up to 64, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack rest = stacks[i].clone();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < items.length && rest.getAmount() > 0; slot++) {
                    if (pass == 1 && items[slot] == null) { items[slot] = rest.clone(); rest.setAmount(0); }
                    else if (pass == 0 && rest.isSimilar(items[slot])) {
                        // Caps every stack at 64, where Bukkit uses the material's own maximum
                        // stack size, such as 16 or 1.
                        int moved = Math.min(rest.getAmount(), 64 - items[slot].getAmount());
                        items[slot].setAmount(items[slot].getAmount() + moved);
                        rest.setAmount(rest.getAmount() - moved);
                    }
                }
            }
            if (rest.getAmount() > 0) left.put(i, rest);
        }
        return left;
    }
}
