// Working replacement for Cloth Config's screen (nothing is drawn): its tabs in order; saving runs every
// entry's save consumer, then the saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigScreen extends class_437 {
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    ConfigScreen(class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public List<ConfigCategory> getCategories() { return categories; }

    public void save() {
        for (ConfigCategory category : categories) {
            for (ConfigEntry<?> entry : category.getEntries()) entry.save();
        }
        savingRunnable.run();
    }
}
