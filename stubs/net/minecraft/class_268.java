// Stand-in for Minecraft's Team (intermediary class_268): its members and name tag visibility.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_268 extends class_270 {
    public final Set<String> members = new HashSet<>();
    private class_272 nameTagVisibility = class_272.field_1442;

    public void method_1149(class_272 rule) { nameTagVisibility = rule; }
}
