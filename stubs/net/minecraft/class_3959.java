// Stand-in for Minecraft's RaycastContext (intermediary class_3959): the segment a world raycast follows.
// Only the collider shape and no fluid handling, the ones the mod asks for.
package net.minecraft;

public class class_3959 {
    public enum class_3960 { field_17558 }

    public enum class_242 { field_1348 }

    public final class_243 start;
    public final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }
}
