// The Mod Menu example: the host's part of opening a mod's settings, not Mod Menu itself. Runs the `main`
// entrypoints as the loader does at start-up, then for each `modmenu` entrypoint opens the config screen its
// factory builds, sets each entry named by an argument `Label=value`, prints the tabs and entries with their
// values and tooltips, and saves the screen.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ModMenuExample {
    public static void main(String[] args) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        class_437 modList = new class_437(class_2561.method_43470("Mods"));
        for (ModMenuApi api : loader.getEntrypoints("modmenu", ModMenuApi.class)) {
            if (!(api.getModConfigScreenFactory().create(modList) instanceof ConfigScreen screen)) continue;
            for (String arg : args) {
                int equals = arg.indexOf('=');
                String label = equals < 0 ? arg : arg.substring(0, equals);
                ConfigEntry<?> entry = screen.getCategories().stream().flatMap(c -> c.getEntries().stream())
                        .filter(e -> e.getLabel().getString().equals(label)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("No entry labelled '" + label + "'"));
                entry.setValue(arg.substring(equals + 1));
            }
            System.out.println(screen.method_25440().getString());
            for (ConfigCategory category : screen.getCategories()) {
                System.out.println("[" + category.getName().getString() + "]");
                for (ConfigEntry<?> entry : category.getEntries()) {
                    System.out.println("  " + entry.getLabel().getString() + " = " + entry.getValue()
                            + " (default " + entry.getDefaultValue() + ")");
                    for (class_2561 line : entry.getTooltip()) System.out.println("    " + line.getString());
                }
            }
            screen.save();
            System.out.println("Saved to " + loader.getConfigDir().resolve("spiderhunt.json"));
        }
    }
}
