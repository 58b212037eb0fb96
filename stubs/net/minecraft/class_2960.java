// Stand-in for Minecraft's Identifier (intermediary class_2960): a namespace:path name.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /** Parses "namespace:path" (namespace minecraft when left out); null when a character is not allowed. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+")) return null;
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
