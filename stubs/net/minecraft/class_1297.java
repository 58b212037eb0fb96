// Stand-in for Minecraft's Entity (intermediary class_1297), written from the mod's calls: position, velocity,
// yaw and pitch with their look vector, size from the type, uuid, command tags, removal, custom name and flags.
// Nothing moves by itself: there is no physics and no AI.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private final class_1299<?> type;
    private final class_3218 world;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    private boolean removed;
    private class_2561 customName;
    private boolean customNameVisible = true, invisible, silent, noGravity;
    private int fireTicks;
    public boolean field_6037;
    public float field_6017;

    public class_1297(class_1299<?> type, class_3218 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }

    public class_3218 method_37908() { return world; }

    public UUID method_5667() { return uuid; }

    /** The name the scoreboard knows the entity by. */
    public String method_5845() { return uuid.toString(); }

    public Set<String> method_5752() { return tags; }

    /**
     * This stub has no cap on tags. Minecraft refuses a new tag and returns false once an entity
     * already holds 1024.
     */
    public boolean method_5780(String tag) { return tags.add(tag); }

    public boolean method_5805() { return !removed; }

    public boolean method_31481() { return removed; }

    public void method_31472() { removed = true; }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public float method_36454() { return yaw; }

    public void method_36456(float yaw) { this.yaw = yaw; }

    public void method_36457(float pitch) { this.pitch = pitch; }

    /** The look direction: yaw 0 faces +z, positive pitch looks down. */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public float method_17681() { return type.width; }

    public float method_17682() { return type.height; }

    public class_238 boundingBox() {
        double half = method_17681() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    public class_243 method_18798() { return velocity; }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    public void method_5762(double dx, double dy, double dz) { velocity = velocity.method_1031(dx, dy, dz); }

    /**
     * Here any fluid in the one block holding the feet counts. Minecraft instead keeps a water
     * flag, refreshed each tick over the whole bounding box.
     */
    public boolean method_5799() { return !world.method_8316(class_2338.method_49637(x, y, z)).method_15769(); }

    public boolean method_5869() {
        return !world.method_8316(class_2338.method_49637(x, y + method_17682() * 0.9, z)).method_15769();
    }

    /** Traces from the eyes along the look for up to [maxDistance] blocks. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        // Eyes sit at nine tenths of the height, and tickDelta and includeFluids are ignored, so
        // the fluid mode never changes. Minecraft uses the type's eye height (0.85 of the height
        // by default) and picks the fluid mode from includeFluids.
        class_243 eyes = new class_243(x, y + method_17682() * 0.9, z);
        class_243 look = method_5720();
        class_243 end = eyes.method_1031(look.field_1352 * maxDistance, look.field_1351 * maxDistance, look.field_1350 * maxDistance);
        return world.method_17742(new class_3959(eyes, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
    }

    public void method_5665(class_2561 name) { customName = name; }

    public void method_5880(boolean visible) { customNameVisible = visible; }

    public void method_5648(boolean invisible) { this.invisible = invisible; }

    public void method_5803(boolean silent) { this.silent = silent; }

    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }

    public void method_20803(int ticks) { fireTicks = ticks; }
}
