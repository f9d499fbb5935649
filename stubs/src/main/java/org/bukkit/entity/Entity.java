// Stand-in for the Paper API (see README.md): an entity with a location and a velocity that is kept (no physics).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private Location location;
    private Vector velocity = new Vector();
    private boolean valid = true;

    public Entity(String name, Location location) {
        this.name = name;
        this.location = location.clone();
        location.getWorld().addEntity(this);
    }

    public UUID getUniqueId() { return uuid; }
    public String getName() { return name; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public boolean teleport(Location to) { location = to.clone(); return true; }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector v) { velocity = v.clone(); }
    public boolean isValid() { return valid; }
    public void remove() { valid = false; }

    /** On the ground while the block below is solid. */
    public boolean isOnGround() {
        return !getWorld().getBlockAt(location.getBlockX(), location.getBlockY() - 1, location.getBlockZ()).getType().isAir();
    }

    /** The other valid entities in the box that reaches x, y and z from this one. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream().filter(e -> e != this
                && Math.abs(e.location.getX() - location.getX()) <= x
                && Math.abs(e.location.getY() - location.getY()) <= y
                && Math.abs(e.location.getZ() - location.getZ()) <= z).toList();
    }

    @Override
    public String toString() { return name + " at " + location + ", velocity " + velocity; }
}
