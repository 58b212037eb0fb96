// Stand-in for Minecraft's WaterCreatureEntity (intermediary class_1480): a plain mob.
package net.minecraft;

public class class_1480 extends class_1308 {
    public class_1480(class_1299<?> type, class_3218 world) {
        super(type, world);
    }
}
