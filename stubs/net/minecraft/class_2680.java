// Stand-in for Minecraft's BlockState (intermediary class_2680): the state of one block, read through its block.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() { return block; }

    public boolean method_26215() { return block == class_2246.field_10124; }

    public float method_26214(class_1937 world, class_2338 pos) { return block.hardness; }

    public class_3610 method_26227() { return block.fluid ? class_3610.WATER : class_3610.EMPTY; }

    /**
     * The shape is only a full cube or nothing, unlike Minecraft, where it depends on the block
     * and position.
     */
    public class_265 method_26220(class_1937 world, class_2338 pos) {
        return block.solid ? class_265.FULL_CUBE : class_265.EMPTY;
    }

    public boolean method_26164(class_6862<class_2248> tag) { return block.tags.contains(tag); }

    @Override
    public String toString() { return block.name; }
}
