// Stand-in for the Paper API (see README.md): a fireball with the yield of its explosion (it flies nowhere here).
package org.bukkit.entity;

import org.bukkit.Location;

public class Fireball extends Entity {
    private float yield = 1;

    public Fireball(Location location) { super("Fireball", location); }

    public float getYield() { return yield; }
    public void setYield(float yield) { this.yield = yield; }

    @Override
    public String toString() { return super.toString() + ", yield " + yield; }
}
