// Stand-in for Minecraft's Scoreboard (intermediary class_269): teams by name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teams = new HashMap<>();

    public class_268 method_1153(String name) { return teams.get(name); }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team named " + name + " already exists");
        // The team made here keeps no name, unlike a Minecraft team, which knows its own.
        class_268 team = new class_268();
        teams.put(name, team);
        return team;
    }

    public boolean method_1172(String member, class_268 team) {
        teams.values().forEach(other -> other.members.remove(member));
        return team.members.add(member);
    }
}
