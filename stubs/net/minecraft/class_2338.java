// Stand-in for Minecraft's BlockPos (intermediary class_2338), written from the mod's calls: an immutable
// block position.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2338 {
    private final int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block that holds the point. */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Every position in the box between two corners, both included. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        List<class_2338> all = new ArrayList<>();
        for (int ix = Math.min(a.x, b.x); ix <= Math.max(a.x, b.x); ix++)
            for (int iy = Math.min(a.y, b.y); iy <= Math.max(a.y, b.y); iy++)
                for (int iz = Math.min(a.z, b.z); iz <= Math.max(a.z, b.z); iz++)
                    all.add(new class_2338(ix, iy, iz));
        return all;
    }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    public class_2338 method_10074() { return new class_2338(x, y - 1, z); }

    public class_2338 method_10062() { return this; }

    /** Squared distance from the block's centre to a point. */
    public double method_40081(double px, double py, double pz) {
        double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
