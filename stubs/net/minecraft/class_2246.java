// Stand-in for Minecraft's Blocks (intermediary class_2246): the blocks the mod and the flat world use.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", 0f, false, false);
    public static final class_2248 field_10340 = new class_2248("stone", 1.5f, true, false);
    public static final class_2248 field_9987 = new class_2248("bedrock", -1f, true, false);
    public static final class_2248 field_10382 = new class_2248("water", 100f, false, true);
    public static final class_2248 field_10343 = new class_2248("cobweb", 4f, false, false);
    /**
     * A single leaves block stands in for all leaves here, while Minecraft's Blocks has one per
     * wood type, such as oak and birch leaves.
     */
    public static final class_2248 field_10503 = new class_2248("leaves", 0.2f, true, false, class_3481.field_15503);

    // Blocks the creature model is drawn with.
    public static final class_2248 field_23869 = new class_2248("block_23869", 2f, true, false);
    public static final class_2248 field_23873 = new class_2248("block_23873", 2f, true, false);
    public static final class_2248 field_10123 = new class_2248("block_10123", 2f, true, false);
    public static final class_2248 field_23151 = new class_2248("block_23151", 2f, true, false);
    public static final class_2248 field_10002 = new class_2248("block_10002", 2f, true, false);
    public static final class_2248 field_10166 = new class_2248("block_10166", 2f, true, false);
    public static final class_2248 field_27114 = new class_2248("block_27114", 2f, true, false);
    public static final class_2248 field_27165 = new class_2248("block_27165", 2f, true, false);
    public static final class_2248 field_10114 = new class_2248("block_10114", 2f, true, false);
}
