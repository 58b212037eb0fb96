// Working replacement for Cloth Config's ConfigEntryBuilder: selector, double, int and boolean fields.
package me.shedaniel.clothconfig2.api;

import java.util.Arrays;
import net.minecraft.class_2561;

/**
 * Every field kind shares one builder type; Cloth Config has a separate builder class for each.
 */
public class ConfigEntryBuilder {
    public <T> FieldBuilder<T> startSelector(class_2561 label, T[] options, T value) {
        return new FieldBuilder<>(label, value, text -> Arrays.stream(options)
                .filter(option -> option.toString().equals(text)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Not one of " + Arrays.toString(options) + ": " + text)));
    }

    public FieldBuilder<Double> startDoubleField(class_2561 label, double value) {
        return new FieldBuilder<>(label, value, Double::parseDouble);
    }

    public FieldBuilder<Integer> startIntField(class_2561 label, int value) {
        return new FieldBuilder<>(label, value, Integer::parseInt);
    }

    public FieldBuilder<Boolean> startBooleanToggle(class_2561 label, boolean value) {
        return new FieldBuilder<>(label, value, text -> switch (text) {
            case "true" -> true;
            case "false" -> false;
            default -> throw new IllegalArgumentException("Not true or false: " + text);
        });
    }
}
