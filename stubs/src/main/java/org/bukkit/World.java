// Stand-in for the Paper API (see README.md): one flat world: a stone floor at y 63 under air, the blocks set since, and its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z, y == 63 ? Material.STONE : Material.AIR));
    }

    /** The valid entities, in the order they were spawned. */
    public List<Entity> getEntities() { return entities.stream().filter(Entity::isValid).toList(); }

    /** Host part: every new entity joins its world. */
    public void addEntity(Entity entity) { entities.add(entity); }

    public Item dropItemNaturally(Location location, ItemStack item) {
        if (item.getType().isAir()) throw new IllegalArgumentException("Cannot drop air");
        return new Item(location, item);
    }

    public void strikeLightningEffect(Location location) { System.out.println("* lightning strikes at " + location); }
    public void spawnParticle(Particle particle, Location location, int count) {}
    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra) {}
    public void playSound(Location location, Sound sound, float volume, float pitch) {}
}
