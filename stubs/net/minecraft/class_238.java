// Stand-in for Minecraft's Box (intermediary class_238), written from the mod's calls: an axis-aligned box.
package net.minecraft;

public class class_238 {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /** A box of the given full size around a centre. */
    public static class_238 method_30048(class_243 center, double dx, double dy, double dz) {
        return new class_238(center.field_1352 - dx / 2, center.field_1351 - dy / 2, center.field_1350 - dz / 2,
                center.field_1352 + dx / 2, center.field_1351 + dy / 2, center.field_1350 + dz / 2);
    }

    public boolean intersects(class_238 o) {
        return minX <= o.maxX && maxX >= o.minX && minY <= o.maxY && maxY >= o.minY && minZ <= o.maxZ && maxZ >= o.minZ;
    }
}
