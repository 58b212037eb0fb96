// Stand-in for Minecraft's MobEntity (intermediary class_1308): a target, no-AI and persistence flags.
package net.minecraft;

public class class_1308 extends class_1309 {
    private class_1309 target;
    private boolean aiDisabled, persistent;

    public class_1308(class_1299<?> type, class_3218 world) {
        super(type, world);
    }

    public class_1309 method_5968() { return target; }

    public void method_5980(class_1309 target) { this.target = target; }

    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }

    public void method_5971() { persistent = true; }
}
