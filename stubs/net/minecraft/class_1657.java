// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): creative and spectator modes, a shield
// that blocks and can be disabled, the attack damage attribute, and an attack that fires AttackEntityCallback
// before it hurts the target.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;

public class class_1657 extends class_1309 {
    private boolean creative, spectator, blocking;
    private double attackDamage = 1.0;

    public class_1657(class_1299<?> type, class_3218 world) {
        super(type, world);
    }

    public boolean method_7337() { return creative; }

    public boolean method_7325() { return spectator; }

    public void setCreative(boolean creative) { this.creative = creative; }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    public boolean method_6039() { return blocking; }

    public void setBlocking(boolean blocking) { this.blocking = blocking; }

    /** The shield stops blocking. */
    public void method_7284() { blocking = false; }

    public double method_45325(class_1320 attribute) { return attribute == class_5134.field_23721 ? attackDamage : 0.0; }

    public void setAttackDamage(double attackDamage) { this.attackDamage = attackDamage; }

    public void method_7324(class_1297 target) {
        class_1269 result = AttackEntityCallback.EVENT.invoker()
                .interact(this, method_37908(), class_1268.field_5808, target, null);
        if (result != class_1269.field_5811) return;
        if (target instanceof class_1309 living) {
            living.method_5643(method_37908().method_48963().method_48802(this), (float) attackDamage);
        }
    }
}
