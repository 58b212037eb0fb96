// Stand-in for Mod Menu's API (not served by any registry reached here): the `modmenu` entrypoint's type.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
