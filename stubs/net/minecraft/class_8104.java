// Stand-in for Minecraft's Brightness (intermediary class_8104): a display's block and sky light override.
package net.minecraft;

public record class_8104(int block, int sky) {
}
