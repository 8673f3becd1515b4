package com.brarato.modules.billcenter

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.brarato.modules.login.LoginFlow

/**
 * Which bill actions a user may take: the permission code follows the bill's type, and
 * editing or moving the due date needs a bill type first.
 */
@RunWith(RobolectricTestRunner::class)
class BillPermissionTest {

    @Before
    fun setUp() {
        // may collect and refund rent, and edit bills; may not pay out, return a booking deposit or move due dates
        LoginFlow.signedIn("BILLFM_SK", "BILLFM_TK", "BILLFM_BJ")
    }

    @Test
    fun collectingPayingAndRefundingNeedTheirOwnCodes() {
        assertTrue(BillPermission.canOperate(isCollect = true, paymentType = 1))
        assertFalse(BillPermission.canOperate(isCollect = false, paymentType = 1))
        // refunds (4, 7) take the refund code whichever way the money goes
        assertTrue(BillPermission.canOperate(isCollect = false, paymentType = 4))
        assertTrue(BillPermission.canOperate(isCollect = true, paymentType = 7))
        // a booking deposit (11) has a code of its own
        assertFalse(BillPermission.canOperate(isCollect = true, paymentType = 11))
    }

    @Test
    fun editingAndMovingTheDueDateNeedABillType() {
        assertTrue(BillPermission.canEdit(2))
        assertFalse(BillPermission.canEdit(0))
        assertFalse(BillPermission.canEdit(null))
        assertFalse(BillPermission.canChangeDate(2))
    }
}
