// Stand-in for Minecraft's ServerWorld (intermediary class_3218), written from the mod's calls: endless flat
// ground (stone below GROUND_LEVEL, bedrock at the bottom) plus the blocks set or broken; block and fluid
// state; a raycast through blocks that collide; break progress per position; the entities, with
// ENTITY_LOAD fired as one is added; the players; a day clock. Sounds and particles show nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public static final int GROUND_LEVEL = 64;
    public static final int BEDROCK_LEVEL = -64;

    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final class_8109 damageSources = new class_8109();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, Integer> breaking = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private long timeOfDay;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 placed = blocks.get(pos);
        if (placed != null) return placed;
        if (pos.method_10264() <= BEDROCK_LEVEL) return class_2246.field_9987.method_9564();
        if (pos.method_10264() < GROUND_LEVEL) return class_2246.field_10340.method_9564();
        return class_2246.field_10124.method_9564();
    }

    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        return true;
    }

    public boolean method_22352(class_2338 pos, boolean drop) {
        if (method_8320(pos).method_26215()) return false;
        breaking.remove(pos);
        return method_8501(pos, class_2246.field_10124.method_9564());
    }

    /** Records a block's crack stage 0..9; any other value clears it. */
    public void method_8517(int entityId, class_2338 pos, int progress) {
        if (progress < 0 || progress >= 10) breaking.remove(pos);
        else breaking.put(pos, progress);
    }

    public int breakingProgress(class_2338 pos) { return breaking.getOrDefault(pos, -1); }

    private boolean collides(int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        return !method_8320(pos).method_26220(this, pos).method_1110();
    }

    /**
     * Walks the segment block by block; the first block that collides gives BLOCK at the point where the
     * segment enters it (the start itself when it begins inside one), otherwise MISS at the end.
     */
    public class_3965 method_17742(class_3959 context) {
        class_243 a = context.start, b = context.end;
        double[] start = {a.field_1352, a.field_1351, a.field_1350};
        double[] delta = {b.field_1352 - start[0], b.field_1351 - start[1], b.field_1350 - start[2]};
        int[] cell = new int[3], step = new int[3];
        double[] next = new double[3], each = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(start[i]);
            step[i] = delta[i] > 0 ? 1 : -1;
            each[i] = delta[i] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(delta[i]);
            double toEdge = delta[i] > 0 ? cell[i] + 1 - start[i] : start[i] - cell[i];
            next[i] = delta[i] == 0 ? Double.POSITIVE_INFINITY : toEdge * each[i];
        }
        double t = 0;
        while (t <= 1) {
            if (collides(cell[0], cell[1], cell[2])) {
                class_243 at = new class_243(start[0] + delta[0] * t, start[1] + delta[1] * t, start[2] + delta[2] * t);
                return new class_3965(at, class_239.class_240.field_1332, new class_2338(cell[0], cell[1], cell[2]));
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[axis];
            next[axis] += each[axis];
            cell[axis] += step[axis];
        }
        return new class_3965(b, class_239.class_240.field_1333, class_2338.method_49637(b.field_1352, b.field_1351, b.field_1350));
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (!entity.method_31481() && type.isInstance(entity) && entity.boundingBox().intersects(box)
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player && !player.method_31481()) players.add(player);
        }
        return players;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) {
        return 0;
    }

    public MinecraftServer method_8503() { return server; }

    public class_8109 method_48963() { return damageSources; }

    public boolean method_23886() {
        long time = timeOfDay % 24000;
        return time >= 13000 && time < 23000;
    }

    public class_5321<class_1937> method_27983() { return key; }

    /** One game tick: the clock runs on and removed entities are let go. */
    public void tick() {
        timeOfDay++;
        entities.removeIf(class_1297::method_31481);
    }
}
