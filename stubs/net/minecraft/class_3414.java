// Stand-in for Minecraft's SoundEvent (intermediary class_3414). Sounds play nothing here.
package net.minecraft;

public class class_3414 {
}
