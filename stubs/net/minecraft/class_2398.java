// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the particles the mod spawns.
package net.minecraft;

/**
 * Each particle is a bare object, unregistered, unlike Minecraft's registered particle types.
 */
public class class_2398 {
    public static final class_2396 field_11202 = new class_2396(), field_11203 = new class_2396(),
            field_11204 = new class_2396(), field_11205 = new class_2396(), field_11217 = new class_2396(),
            field_11221 = new class_2396(), field_11227 = new class_2396(), field_11230 = new class_2396(),
            field_11233 = new class_2396(), field_11236 = new class_2396(), field_28013 = new class_2396(),
            field_38004 = new class_2396();
}
