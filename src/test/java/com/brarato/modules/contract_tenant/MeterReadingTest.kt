/*
 * Parses one fixed server payload into MeterList with a plain Gson once per test instance, then
 * checks what each meter derives: its type name, its reading, its prepaid, common and smart flags,
 * and its images. The images field comes in three shapes across the payload: a JSON array, a JSON
 * array written as a string, and a string that is not JSON. That covers each way the images are
 * read.
 */
package com.brarato.modules.contract_tenant

import com.google.gson.Gson
import com.brarato.modules.contract_tenant.bean.MeterList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.brarato.base.context.AppProvider

/**
 * Meter readings of a handover as the server sends them: room meters and
 * common-area meters, read through the meter's own Gson reading.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class MeterReadingTest {

    /**
     * The second meter has no feeMeter and the common meter's images string is not JSON. The tests
     * expect both to give null rather than make the whole parse fail.
     */
    private val list = Gson().fromJson(
        """{"data":[
             {"meterId":7,"type":2,"paymentMode":0,"feeMeter":12.5,"images":[{"name":"a.jpg"}]},
             {"meterId":8,"type":1,"meterTypeName":"直饮水","paymentMode":1,"images":"[{\"name\":\"b.jpg\"}]"}],
           "otherData":[{"meterId":9,"type":3,"commonType":1,"inteligentFlag":1,"images":"not json"}]}""",
        MeterList::class.java
    )

    @Test
    fun meterNameComesFromItsTypeWhenTheServerGivesNone() {
        assertEquals("电表", list.data[0].meterTypeName)
        assertEquals("直饮水", list.data[1].meterTypeName)
        assertEquals("煤气表", list.otherData[0].meterTypeName)
    }

    @Test
    fun readingIsKeptOnlyWhenGiven() {
        assertEquals(12.5f, list.data[0].feeMeter!!, 0f)
        assertNull(list.data[1].feeMeter)
    }

    @Test
    fun prepaidSmartAndCommonFlags() {
        // Going by the first two entries, paymentMode 0 is expected to read as prepaid and 1 as
        // postpaid.
        assertTrue(list.data[0].isPrePay)
        assertEquals("预付费", list.data[0].desc)
        assertFalse(list.data[1].isPrePay)
        assertEquals("后付费", list.data[1].desc)
        assertTrue(list.otherData[0].isCommon)
        assertTrue(list.otherData[0].isSmart)
        assertFalse(list.data[0].isCommon)
    }

    @Test
    fun imagesArriveAsArrayOrAsStringAndBadOnesAreDropped() {
        assertEquals("a.jpg", list.data[0].images!![0].name)
        assertEquals("b.jpg", list.data[1].images!![0].name)
        assertNull(list.otherData[0].images)
    }
}
