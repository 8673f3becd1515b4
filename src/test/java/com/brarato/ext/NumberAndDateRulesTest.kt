/*
 * Pins the formatting and parsing of money amounts and dates, done through NumberUtils and
 * extension functions, under a fixed US locale so that separators stay predictable.
 */
package com.brarato.ext

import com.brarato.base.utils.NumberUtils
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/**
 * The money and date rules bills and contracts show and send.
 */
class NumberAndDateRulesTest {

    /**
     * The machine's locale, saved so that tearDown can restore it for later tests.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() = Locale.setDefault(Locale.US)

    @After
    fun tearDown() = Locale.setDefault(locale)

    @Test
    fun amountsGetThousandsAndTwoDecimals() {
        // Amounts round to two decimals with comma thousands separators, so 1234567.891 becomes
        // 1,234,567.89.
        assertEquals("1,234,567.89", 1234567.891.formatNum())
        assertEquals("1,234.50", NumberUtils.formatNum(1234.5))
        assertEquals("2.5", 2.50.formatSpaceNum())
        assertEquals("12.5", NumberUtils.subZeroAndDot("12.500"))
        assertEquals("100", NumberUtils.subZeroAndDot("100"))
        assertEquals("3", NumberUtils.subZeroAndDot("3.0"))
        assertEquals(1234.5, NumberUtils.parse("1,234.50").toDouble(), 0.0)
        // Text that does not parse, and empty text, both parse to 0.
        assertEquals(0, NumberUtils.parse("abc").toInt())
        assertEquals(0, NumberUtils.parse("").toInt())
    }

    @Test
    fun monthEdgesAndDayArithmetic() {
        val jan31 = "2024-01-31".toDate()!!
        // Offsetting 31 January by one month lands in February, whose last day in 2024 is the
        // 29th.
        assertEquals("2024-02-01", jan31.firstDayOfMonth(1).format())
        assertEquals("2024-02-29", jan31.lastDayOfMonth(1).format())
        assertEquals("2024-02-02", (jan31 + 2).format())
        assertEquals("2023-12-31", (jan31 - 31).format())
        assertEquals("2024-01-01 00:00", "2024-01-01".toDate()!!.format("yyyy-MM-dd HH:mm"))
        // A string that does not parse as a date gives null.
        assertNull("not a date".toDate())
    }
}
