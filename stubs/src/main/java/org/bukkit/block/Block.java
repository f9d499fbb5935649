// Stand-in for the Paper API (see README.md): a block of the world; the world keeps one per position.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.type = type;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Block getRelative(BlockFace f) { return world.getBlockAt(x + f.dx, y + f.dy, z + f.dz); }

    /** A block drops itself, whatever the tool. */
    public Collection<ItemStack> getDrops(ItemStack tool) { return type.isAir() ? List.of() : List.of(new ItemStack(type)); }

    public boolean breakNaturally() {
        Collection<ItemStack> drops = getDrops(null);
        if (drops.isEmpty()) return false;
        type = Material.AIR;
        drops.forEach(d -> world.dropItemNaturally(getLocation().add(0.5, 0.5, 0.5), d));
        return true;
    }
}
