// Stand-in for Fabric Loader's ModInitializer: the `main` entrypoint's type.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
