// Stand-in for Fabric Loader (the host's loader, not rebuilt): the game directory (system property
// fabric.gameDir, else run/) with its config folder, and the entrypoints that each fabric.mod.json on the
// classpath lists (a Kotlin object gives its INSTANCE).
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return Path.of(System.getProperty("fabric.gameDir", "run")); }

    public Path getConfigDir() { return getGameDir().resolve("config"); }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypointLists = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypointLists == null || !entrypointLists.has(key)) continue;
                    // Each entry must be a plain class-name string in this stub, and every class
                    // is first asked for a static INSTANCE field. Fabric Loader also accepts
                    // objects that name an adapter and a value, and Class::member references, and
                    // leaves INSTANCE lookup to the Kotlin adapter.
                    for (JsonElement name : entrypointLists.getAsJsonArray(key)) {
                        Class<?> cls = Class.forName(name.getAsString(), true, loader);
                        Object instance;
                        try {
                            instance = cls.getField("INSTANCE").get(null);
                        } catch (NoSuchFieldException e) {
                            instance = cls.getDeclaredConstructor().newInstance();
                        }
                        entrypoints.add(type.cast(instance));
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not load the '" + key + "' entrypoints", e);
        }
        return entrypoints;
    }
}
