package com.jallelin.common

/**
 * Marks a data class for the no-arg compiler plugin, so JSON parsers can build it without values.
 */
annotation class NoArg
