// Working replacement for Cloth Config's ConfigCategory: one tab and its entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;

/**
 * A concrete class here; in Cloth Config, ConfigCategory is an interface.
 */
public class ConfigCategory {
    private final class_2561 name;
    private final List<ConfigEntry<?>> entries = new ArrayList<>();

    ConfigCategory(class_2561 name) {
        this.name = name;
    }

    public ConfigCategory addEntry(ConfigEntry<?> entry) {
        entries.add(entry);
        return this;
    }

    public class_2561 getName() { return name; }

    public List<ConfigEntry<?>> getEntries() { return entries; }
}
