// Stand-in for Minecraft's SoundCategory (intermediary class_3419).
package net.minecraft;

public enum class_3419 { field_15254 }
