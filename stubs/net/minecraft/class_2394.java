// Stand-in for Minecraft's ParticleEffect (intermediary class_2394). Particles show nothing here.
package net.minecraft;

public interface class_2394 {
}
