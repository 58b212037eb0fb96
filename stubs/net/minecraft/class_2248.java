// Stand-in for Minecraft's Block (intermediary class_2248), written from the mod's calls: a block kind with
// its hardness, whether it collides, whether it holds a fluid, and its tags.
package net.minecraft;

import java.util.Set;

public class class_2248 {
    final String name;
    final float hardness;
    final boolean solid;
    final boolean fluid;
    final Set<class_6862<class_2248>> tags;
    private final class_2680 defaultState = new class_2680(this);

    @SafeVarargs
    public class_2248(String name, float hardness, boolean solid, boolean fluid, class_6862<class_2248>... tags) {
        this.name = name;
        this.hardness = hardness;
        this.solid = solid;
        this.fluid = fluid;
        this.tags = Set.of(tags);
    }

    public class_2680 method_9564() { return defaultState; }

    @Override
    public String toString() { return name; }
}
