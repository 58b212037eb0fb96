// Stand-in for Minecraft's InteractionEntity (intermediary class_8150): an invisible box players can hit.
package net.minecraft;

public class class_8150 extends class_1297 {
    private float width = 1f, height = 1f;
    private boolean response;

    public class_8150(class_1299<?> type, class_3218 world) {
        super(type, world);
    }

    public void method_49109(float width) { this.width = width; }

    public void method_49113(float height) { this.height = height; }

    /**
     * The flag is only stored, unlike Minecraft, where it makes the interacting player's hand
     * swing.
     */
    public void method_49112(boolean response) { this.response = response; }

    @Override
    public float method_17681() { return width; }

    @Override
    public float method_17682() { return height; }
}
