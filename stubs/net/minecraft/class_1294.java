// Stand-in for Minecraft's StatusEffects (intermediary class_1294): the poison the creature gives.
package net.minecraft;

public class class_1294 {
    public static final class_1291 field_5899 = new class_1291("poison");
}
