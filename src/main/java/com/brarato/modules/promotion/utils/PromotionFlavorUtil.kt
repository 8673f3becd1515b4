/*
 * Maps a promotion channel to its listing status, using a PromotionOnlineOfflineRep response. Each
 * enum value reads its own state field, so BEIKE reads lianjiaState and SHOP reads tappAgentState.
 * Both methods use the same two codes. Codes 2 and 4 give the listing-in-progress or
 * delisting-in-progress label and make the channel unusable. Any other code, or a null or
 * unhandled type, gives null from getStateStr and true from isUseState. The methods keep no state,
 * so they can be called in any order.
 */
package com.brarato.modules.promotion.utils

import com.brarato.modules.promotion.data.PromotionFlavorEnum
import com.brarato.modules.promotion.data.response.PromotionOnlineOfflineRep

/*
*
* 营销接口状态工具类
*
* */
class PromotionFlavorUtil {
    companion object {
        @JvmStatic
        fun getStateStr(
            data: PromotionOnlineOfflineRep,
            type: PromotionFlavorEnum?
        ): String? {
            // Example: XIANYU with xianyuState 4 returns the delisting label. With xianyuState 3
            // the inner when matches nothing, control leaves the outer when and the method returns
            // null.
            when (type) {
                PromotionFlavorEnum.XIANYU -> {
                    when (data.xianyuState) {
                        2 -> {
                            return "上架中"
                        }
                        4 -> {
                            return "下架中"
                        }
                    }
                }
                // BEIKE takes its status from lianjiaState; isUseState uses the same pairing, so
                // change both together.
                PromotionFlavorEnum.BEIKE -> {
                    when (data.lianjiaState) {
                        2 -> {
                            return "上架中"
                        }
                        4 -> {
                            return "下架中"
                        }
                    }
                }
                PromotionFlavorEnum.JINGDONG -> {
                    when (data.jingdongState) {
                        2 -> {
                            return "上架中"
                        }
                        4 -> {
                            return "下架中"
                        }
                    }
                }
                PromotionFlavorEnum.TAPP -> {
                    when (data.tappState) {
                        2 -> {
                            return "上架中"
                        }
                        4 -> {
                            return "下架中"
                        }
                    }
                }
                // SHOP reads tappAgentState, which is a separate field from the tappState used by
                // TAPP.
                PromotionFlavorEnum.SHOP ->{
                    when (data.tappAgentState) {
                        2 -> {
                            return "上架中"
                        }
                        4 -> {
                            return "下架中"
                        }
                    }
                }
                else -> {}
            }
            // Reached for a null type, for enum values not listed above, and for any state other
            // than 2 or 4.
            return null
        }


        @JvmStatic
        fun isUseState(data: PromotionOnlineOfflineRep, type: PromotionFlavorEnum?): Boolean {
            // Returns false in exactly the cases where getStateStr returns a label, so a non-null
            // status string always goes with an unusable channel. A change to the codes must be
            // made in both methods.
            when (type) {
                PromotionFlavorEnum.XIANYU -> {
                    when (data.xianyuState) {
                        2, 4 -> {
                            return false
                        }
                    }
                }
                PromotionFlavorEnum.BEIKE -> {
                    when (data.lianjiaState) {
                        2, 4 -> {
                            return false
                        }
                    }
                }
                PromotionFlavorEnum.JINGDONG -> {
                    when (data.jingdongState) {
                        2, 4 -> {
                            return false
                        }
                    }
                }
                PromotionFlavorEnum.TAPP -> {
                    when (data.tappState) {
                        2, 4 -> {
                            return false
                        }
                    }
                }
                PromotionFlavorEnum.SHOP ->{
                    when (data.tappAgentState){
                        2,4 ->{
                            return false
                        }
                    }
                }
                else -> {}
            }
            // Default case: a null type, an unlisted enum value, or any code other than 2 or 4
            // counts as usable. Example: TAPP with tappState 0 returns true.
            return true
        }
    }
}
