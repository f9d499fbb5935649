// Stand-in for the Paper API (see README.md): a click on a slot of what a player has open; it fires before anything moves.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;

    /** clicked is null for a click outside the window. */
    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot) { this.view = view; this.clicked = clicked; this.slot = slot; }

    public InventoryView getView() { return view; }
    public Inventory getClickedInventory() { return clicked; }
    public int getSlot() { return slot; }
    public ItemStack getCurrentItem() { return clicked == null ? null : clicked.getItem(slot); }
    public Player getWhoClicked() { return view.getPlayer(); }
}
