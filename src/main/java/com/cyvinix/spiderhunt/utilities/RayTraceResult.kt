package com.cyvinix.spiderhunt.utilities

/** A raycast hit: solid ground, entities are ignored. */
class RayTraceResult(val hitPosition: Vector)
