/*
 * Declares a single top-level string constant, PIECE_TAG.
 */
package com.cyvinix.spiderhunt.utilities

const val PIECE_TAG = "spiderhunt.piece"
