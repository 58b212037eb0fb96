// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, max health, status effects and
// damage, which asks the ALLOW_DAMAGE event first and leaves the entity dead at 0.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private float health;
    private final Map<class_1291, class_1293> effects = new HashMap<>();

    public class_1309(class_1299<?> type, class_3218 world) {
        super(type, world);
        health = type.maxHealth;
    }

    public float method_6032() { return health; }

    public float method_6063() { return method_5864().maxHealth; }

    public void method_6033(float health) { this.health = Math.max(0f, Math.min(health, method_6063())); }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }

    public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // Subtracts the raw amount only. Minecraft also applies armor, enchantments, effects and
        // the invulnerability time after a hit before health drops.
        method_6033(health - amount);
        return true;
    }
}
