// Stand-in for Minecraft's EntityHitResult (intermediary class_3966), a type in AttackEntityCallback.
package net.minecraft;

public class class_3966 {
}
