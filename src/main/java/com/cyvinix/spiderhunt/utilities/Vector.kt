package com.cyvinix.spiderhunt.utilities

import net.minecraft.class_243

/** Converts a [class_243] to a [Vector]. */
fun class_243.toVector(): Vector = Vector(field_1352, field_1351, field_1350)
