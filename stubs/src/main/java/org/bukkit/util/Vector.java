// Stand-in for the Paper API (see README.md): a mutable 3D vector; its operations change it and return it.
package org.bukkit.util;

public class Vector implements Cloneable {
    private double x, y, z;

    public Vector() {}

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector setY(double y) { this.y = y; return this; }

    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
    public Vector subtract(Vector v) { x -= v.x; y -= v.y; z -= v.z; return this; }
    public double length() { return Math.sqrt(dot(this)); }
    public Vector normalize() { return multiply(1 / length()); }
    public double dot(Vector v) { return x * v.x + y * v.y + z * v.z; }

    @Override
    public Vector clone() {
        try { return (Vector) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    /**
     * Unlike Bukkit's comma-joined coordinates, this prints two decimals in parentheses; adding
     * 0.0 turns -0.0 into 0.0.
     */
    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", x + 0.0, y + 0.0, z + 0.0); }
}
