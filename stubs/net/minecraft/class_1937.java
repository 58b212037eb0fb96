// Stand-in for Minecraft's World (intermediary class_1937): here only the server side exists.
package net.minecraft;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", "overworld"));

    public final boolean field_9236 = false;
}
