// Stand-in for Minecraft's EntityType (intermediary class_1299): name, spawn group, size, base health, and
// the class it creates.
package net.minecraft;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_3222> field_6097 = new class_1299<>("Player", class_1311.field_17715, 0.6f, 1.8f, 20f, null);
    public static final class_1299<class_1614> field_6125 = new class_1299<>("Silverfish", class_1311.field_6302, 0.4f, 0.3f, 8f, class_1614::new);
    public static final class_1299<class_1439> field_6147 = new class_1299<>("Iron Golem", class_1311.field_17715, 1.4f, 2.7f, 100f, class_1439::new);
    public static final class_1299<class_1308> field_6085 = new class_1299<>("Cow", class_1311.field_6294, 0.9f, 1.4f, 10f, class_1308::new);
    public static final class_1299<class_1480> field_6114 = new class_1299<>("Squid", class_1311.field_6300, 0.8f, 0.8f, 10f, class_1480::new);
    public static final class_1299<class_1577> field_6118 = new class_1299<>("Guardian", class_1311.field_6302, 0.85f, 0.85f, 30f, class_1577::new);
    public static final class_1299<class_8113.class_8115> field_42460 = new class_1299<>("Block Display", class_1311.field_17715, 0f, 0f, 0f, class_8113.class_8115::new);
    public static final class_1299<class_8150> field_42623 = new class_1299<>("Interaction", class_1311.field_17715, 1f, 1f, 0f, class_8150::new);
    public static final class_1299<class_1297> field_33456 = new class_1299<>("Marker", class_1311.field_17715, 0f, 0f, 0f, class_1297::new);

    public interface Factory<T extends class_1297> {
        T create(class_1299<T> type, class_3218 world);
    }

    private final String name;
    private final class_1311 spawnGroup;
    final float width, height, maxHealth;
    private final Factory<T> factory;

    private class_1299(String name, class_1311 spawnGroup, float width, float height, float maxHealth, Factory<T> factory) {
        this.name = name;
        this.spawnGroup = spawnGroup;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.factory = factory;
    }

    /** A new entity of this type in the world, not yet added to it; null for a type that is not made this way. */
    public T method_5883(class_3218 world) { return factory == null ? null : factory.create(this, world); }

    /**
     * Returns the literal English name here, whereas Minecraft returns translatable text keyed by
     * the type's translation key.
     */
    public class_2561 method_5897() { return class_2561.method_43470(name); }

    public class_1311 method_5891() { return spawnGroup; }
}
