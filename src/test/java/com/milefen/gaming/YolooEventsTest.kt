/*
 * Checks that YolooEvents.cutDecimal truncates toward zero at the given number of decimals, with
 * no rounding.
 */
package com.milefen.gaming

import org.junit.Assert.assertEquals
import org.junit.Test

class YolooEventsTest {
    @Test
    fun cutDecimalCutsWithoutRounding() {
        assertEquals(1.2345f, YolooEvents.cutDecimal(1.23456f, 4))
        assertEquals(0.99f, YolooEvents.cutDecimal(0.999f, 2))
        assertEquals(-1.23f, YolooEvents.cutDecimal(-1.239f, 2))
        assertEquals(6f, YolooEvents.cutDecimal(6f, 4))
    }
}
