// Stand-in for Minecraft's IronGolemEntity (intermediary class_1439): a plain mob.
package net.minecraft;

public class class_1439 extends class_1308 {
    public class_1439(class_1299<?> type, class_3218 world) {
        super(type, world);
    }
}
