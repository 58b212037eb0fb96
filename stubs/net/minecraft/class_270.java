// Stand-in for Minecraft's AbstractTeam (intermediary class_270) and its name tag visibility rule (class_272).
package net.minecraft;

public abstract class class_270 {
    public enum class_272 { field_1442, field_1443 }
}
