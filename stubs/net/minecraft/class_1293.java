// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293).
package net.minecraft;

public record class_1293(class_1291 effect, int duration, int amplifier) {
    public class_1291 method_5579() { return effect; }
}
