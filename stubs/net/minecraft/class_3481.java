// Stand-in for Minecraft's BlockTags (intermediary class_3481): the leaves tag the mod reads.
package net.minecraft;

public class class_3481 {
    public static final class_6862<class_2248> field_15503 = new class_6862<>("minecraft:leaves");
}
