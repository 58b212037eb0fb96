// Working replacement for Cloth Config's list entries: a labelled value that can be changed and saved.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.class_2561;

public class ConfigEntry<T> {
    private final class_2561 label;
    private final T defaultValue;
    private final class_2561[] tooltip;
    private final Function<String, T> parser;
    private final Consumer<T> saveConsumer;
    private T value;

    ConfigEntry(class_2561 label, T value, T defaultValue, class_2561[] tooltip, Function<String, T> parser, Consumer<T> saveConsumer) {
        this.label = label;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.parser = parser;
        this.saveConsumer = saveConsumer;
    }

    public class_2561 getLabel() { return label; }

    public T getValue() { return value; }

    public T getDefaultValue() { return defaultValue; }

    public class_2561[] getTooltip() { return tooltip; }

    /** Sets the value from text typed into the field; throws when it is not a valid value. */
    public void setValue(String text) { value = parser.apply(text); }

    public void save() { saveConsumer.accept(value); }
}
