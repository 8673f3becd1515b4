package com.brarato.modules.contract_tenant

import com.brarato.base.context.AppProvider
import com.brarato.modules.contract_tenant.model.CertificateManager
import com.brarato.modules.contract_tenant.model.constellations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * What a tenant's ID number fills in on the lease: gender from the sequence digit,
 * birthday and sign from the date part; a number that fails its check fills in nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class TenantIdNumberTest {

    private fun parse(num: String?): Triple<Int, String?, String?>? {
        var got: Triple<Int, String?, String?>? = null
        CertificateManager.parse(num) { gender, birthday, sign -> got = Triple(gender, birthday, constellations[sign]) }
        return got
    }

    @Test
    fun eighteenDigitNumbersGiveGenderBirthdayAndSign() {
        // sequence 123 is odd: a man; 7 March is before 21 March, still Pisces
        assertEquals(Triple(1, "1990-03-07", "双鱼座"), parse("310115199003071239"))
        // sequence 356 is even: a woman; 20 November is before 23 November, still Scorpio
        assertEquals(Triple(0, "2000-11-20", "天蝎座"), parse("440304200011203568"))
        // a lower-case check letter counts as X
        assertEquals(Triple(0, "1949-12-31", "摩羯座"), parse("11010519491231002x"))
    }

    @Test
    fun fifteenDigitNumbersAreOfTheNineteenHundreds() {
        assertEquals(Triple(1, "1990-03-21", "白羊座"), parse("310115900321123"))
    }

    @Test
    fun aNumberFailingItsCheckFillsInNothing() {
        assertNull(parse("310115199003071230"))
        assertNull(parse("3101151990030712"))
        assertNull(parse(""))
        assertNull(parse(null))
    }
}
