// Working replacement for Cloth Config's ConfigBuilder (not served by any registry reached here; nothing is
// drawn): collects tabs and their entries and builds a ConfigScreen.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigBuilder {
    private final List<ConfigCategory> categories = new ArrayList<>();
    private class_2561 title = class_2561.method_43470("Config");
    private Runnable savingRunnable = () -> {
    };

    public static ConfigBuilder create() { return new ConfigBuilder(); }

    /**
     * Ignores the parent; Cloth Config returns to it when the screen closes.
     */
    public ConfigBuilder setParentScreen(class_437 parent) { return this; }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() { return new ConfigEntryBuilder(); }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        for (ConfigCategory category : categories) {
            if (category.getName().getString().equals(name.getString())) return category;
        }
        ConfigCategory category = new ConfigCategory(name);
        categories.add(category);
        return category;
    }

    public ConfigScreen build() { return new ConfigScreen(title, List.copyOf(categories), savingRunnable); }
}
