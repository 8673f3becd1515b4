package com.brarato.modules.promotion

import com.brarato.modules.promotion.data.PromotionFlavorEnum
import com.brarato.modules.promotion.data.response.PromotionOnlineOfflineRep
import com.brarato.modules.promotion.utils.PromotionFlavorUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The listing states the online/offline screen shows per channel: each channel reads its
 * own state field, and a row is operable exactly when no in-progress label is shown.
 */
class PromotionFlavorUtilTest {

    private fun rep(xianyu: Int? = null, lianjia: Int? = null, jingdong: Int? = null, tapp: Int? = null, tappAgent: Int? = null) =
        PromotionOnlineOfflineRep(
            xianyu, lianjia, jingdong, tapp, tappAgent, 1, 3, 0, null, null, null,
            "A栋101", null, null, 0, 1, 5, null, null
        )

    @Test
    fun eachChannelLabelsItsOwnState() {
        assertEquals("上架中", PromotionFlavorUtil.getStateStr(rep(xianyu = 2), PromotionFlavorEnum.XIANYU))
        assertEquals("下架中", PromotionFlavorUtil.getStateStr(rep(xianyu = 4), PromotionFlavorEnum.XIANYU))
        assertEquals("上架中", PromotionFlavorUtil.getStateStr(rep(lianjia = 2), PromotionFlavorEnum.BEIKE))
        assertEquals("下架中", PromotionFlavorUtil.getStateStr(rep(jingdong = 4), PromotionFlavorEnum.JINGDONG))
        assertEquals("上架中", PromotionFlavorUtil.getStateStr(rep(tapp = 2), PromotionFlavorEnum.TAPP))
        assertEquals("下架中", PromotionFlavorUtil.getStateStr(rep(tappAgent = 4), PromotionFlavorEnum.SHOP))
        // Another channel's state does not leak: BEIKE ignores xianyuState, SHOP ignores tappState.
        assertNull(PromotionFlavorUtil.getStateStr(rep(xianyu = 2), PromotionFlavorEnum.BEIKE))
        assertNull(PromotionFlavorUtil.getStateStr(rep(tapp = 2), PromotionFlavorEnum.SHOP))
        // Finished states (1 listed, 6 withdrawn) carry no in-progress label.
        assertNull(PromotionFlavorUtil.getStateStr(rep(xianyu = 1), PromotionFlavorEnum.XIANYU))
        assertNull(PromotionFlavorUtil.getStateStr(rep(xianyu = 6), PromotionFlavorEnum.XIANYU))
    }

    @Test
    fun rowIsOperableExactlyWhenNoLabelIsShown() {
        val flavors = PromotionFlavorEnum.values().toList() + listOf<PromotionFlavorEnum?>(null)
        for (flavor in flavors) {
            for (state in listOf(null, 1, 2, 3, 4, 5, 6)) {
                val r = rep(state, state, state, state, state)
                val label = PromotionFlavorUtil.getStateStr(r, flavor)
                assertEquals("$flavor state $state", label == null, PromotionFlavorUtil.isUseState(r, flavor))
            }
        }
        // Channels without a state field (58, 房天下) and no channel are always operable.
        assertNull(PromotionFlavorUtil.getStateStr(rep(2, 2, 2, 2, 2), PromotionFlavorEnum.WUBA))
        assertNull(PromotionFlavorUtil.getStateStr(rep(2, 2, 2, 2, 2), null))
    }
}
