// Stand-in for the Paper API (see README.md): what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {}
