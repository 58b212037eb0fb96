// Stand-in for Minecraft's DisplayEntity (intermediary class_8113) and its block display (class_8115):
// a transformation, brightness and interpolation settings, and the block shown.
package net.minecraft;

/**
 * These settings are only stored and never tracked or sent to clients, unlike Minecraft's display
 * entity.
 */
public class class_8113 extends class_1297 {
    private class_4590 transformation;
    private class_8104 brightness;
    private int interpolationDuration, startInterpolation;

    public class_8113(class_1299<?> type, class_3218 world) {
        super(type, world);
    }

    public void method_48849(class_4590 transformation) { this.transformation = transformation; }

    public void method_48846(class_8104 brightness) { this.brightness = brightness; }

    public void method_52524(int ticks) { interpolationDuration = ticks; }

    public void method_52525(int ticks) { startInterpolation = ticks; }

    public static class class_8115 extends class_8113 {
        private class_2680 state = class_2246.field_10124.method_9564();

        public class_8115(class_1299<?> type, class_3218 world) {
            super(type, world);
        }

        public void method_48883(class_2680 state) { this.state = state; }

        public class_2680 getBlockState() { return state; }
    }
}
