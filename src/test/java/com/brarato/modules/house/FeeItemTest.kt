package com.brarato.modules.house

import com.brarato.modules.house.detail.bean.FeeItem
import com.brarato.modules.house.detail.bean.PriceItem
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The fee lines the house price editor shows under each payment cycle: a fixed amount or
 * a percentage of the rent, the per-month unit only for a fee made from a name and an amount.
 */
class FeeItemTest {

    private fun price(months: Int, rent: Float) = PriceItem().apply {
        this.months = months
        price = rent
    }

    @Test
    fun feeIsFixedOrAPercentageOfTheRent() {
        val fixed = FeeItem().apply { expenseItemName = "服务费"; fee = 150f; feeType = 2 }
        assertEquals("服务费：¥150.00", fixed.getDisplayTxt(price(1, 3000f)))

        val share = FeeItem().apply { expenseItemName = "服务费"; fee = 5f; feeType = 1 }
        // 5% of a 3000 rent; thousands are grouped.
        assertEquals("服务费：¥150.00", share.getDisplayTxt(price(1, 3000f)))
        assertEquals("服务费：¥1,250.00", share.getDisplayTxt(price(3, 25000f)))

        // Made from a name and an amount: a monthly fixed fee.
        assertEquals("网费：¥80.00/月", FeeItem("网费", 80f).getDisplayTxt(price(1, 3000f)))
        assertEquals("网费：¥0.00/月", FeeItem("网费", null).getDisplayTxt(price(1, 3000f)))
    }

    @Test
    fun cyclesAreNamedAndFeesAreOnePerItem() {
        assertEquals(listOf("月付", "双月付", "季付", "半年付", "年付", ""),
            listOf(1, 2, 3, 6, 12, 4).map { price(it, 1f).monthName })
        // A payment cycle and a fee item count once, whatever their amounts.
        assertEquals(price(3, 1000f), price(3, 2000f))
        val a = FeeItem().apply { expenseItem = 7; fee = 10f }
        val b = FeeItem().apply { expenseItem = 7; fee = 20f }
        assertEquals(1, setOf(a, b).size)
    }
}
