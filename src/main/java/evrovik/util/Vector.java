package evrovik.util;

/**
 * A vector of three doubles. add, subtract, multiply, cross and normalize return a new Vector and
 * leave this one unchanged; only addMut and multiplyMut change it in place.
 */
public class Vector {
    private double x;
    private double y;
    private double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vector add(Vector v) {
        return new Vector(x + v.x, y + v.y, z + v.z);
    }

    public Vector subtract(Vector v) {
        return new Vector(x - v.x, y - v.y, z - v.z);
    }

    public Vector multiply(double factor) {
        return new Vector(x * factor, y * factor, z * factor);
    }

    public double dot(Vector v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public Vector cross(Vector v) {
        return new Vector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    /**
     * A zero vector has no direction, and gives NaN components.
     */
    public Vector normalize() {
        return multiply(1 / length());
    }

    public void addMut(Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    public void multiplyMut(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
    }

    public String toString() {
        return "(" + x + "," + y + "," + z + ")";
    }
}
