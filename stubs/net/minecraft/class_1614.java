// Stand-in for Minecraft's SilverfishEntity (intermediary class_1614): a plain mob.
package net.minecraft;

public class class_1614 extends class_1308 {
    public class_1614(class_1299<?> type, class_3218 world) {
        super(type, world);
    }
}
