/*
 * Per-tick creature controller whose tick and close default to doing nothing.
 */
package com.cyvinix.spiderhunt.creature

import java.io.Closeable

interface Brain : Closeable { fun tick(creature: Creature) {}; override fun close() {} }
