// Stand-in for Minecraft's GuardianEntity (intermediary class_1577): a plain mob.
package net.minecraft;

public class class_1577 extends class_1308 {
    public class_1577(class_1299<?> type, class_3218 world) {
        super(type, world);
    }
}
