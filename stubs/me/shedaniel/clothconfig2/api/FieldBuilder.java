// Working replacement for Cloth Config's field builders: a field's default, tooltip and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.class_2561;

/**
 * One concrete builder serves every value type here and reads typed text through parser; Cloth
 * Config's FieldBuilder is abstract, with one subclass per type.
 */
public class FieldBuilder<T> {
    private final class_2561 label;
    private final T value;
    private final Function<String, T> parser;
    private T defaultValue;
    private class_2561[] tooltip = new class_2561[0];
    private Consumer<T> saveConsumer = value -> {
    };

    FieldBuilder(class_2561 label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setTooltip(class_2561... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> build() { return new ConfigEntry<>(label, value, defaultValue, tooltip, parser, saveConsumer); }
}
