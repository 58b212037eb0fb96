// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the sounds the mod plays, which play nothing.
package net.minecraft;

public class class_3417 {
    /**
     * Each sound is a bare object with no identifier, unlike Minecraft's sound events, which are
     * registered under a name.
     */
    public static final class_3414 field_14579 = new class_3414(), field_14657 = new class_3414(),
            field_14671 = new class_3414(), field_14733 = new class_3414(), field_14760 = new class_3414(),
            field_14788 = new class_3414(), field_14789 = new class_3414(), field_14810 = new class_3414(),
            field_14879 = new class_3414(), field_15150 = new class_3414(), field_15170 = new class_3414(),
            field_15181 = new class_3414(), field_15194 = new class_3414(), field_15239 = new class_3414(),
            field_15240 = new class_3414(), field_19149 = new class_3414(), field_20614 = new class_3414(),
            field_21920 = new class_3414(), field_21923 = new class_3414(), field_28081 = new class_3414(),
            field_38060 = new class_3414(), field_38064 = new class_3414(), field_38066 = new class_3414(),
            field_38068 = new class_3414(), field_38076 = new class_3414();
    public static final class_6880<class_3414> field_15152 = new class_6880<>(new class_3414());
}
