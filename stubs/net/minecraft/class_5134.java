// Stand-in for Minecraft's EntityAttributes (intermediary class_5134): the attack damage the mod reads.
package net.minecraft;

public class class_5134 {
    public static final class_1320 field_23721 = new class_1320("attack_damage");
}
