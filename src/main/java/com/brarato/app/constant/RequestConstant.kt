/*
 * Groups string keys by business area, each area a nested class whose companion object holds const
 * vals that the compiler inlines at each use. Several areas repeat the same key names and texts,
 * so the nested class chosen at a call site often changes only how the code reads, not the string
 * it yields.
 */
package com.brarato.app.constant

object RequestConstant {

    /**
     * Holds the two paging keys, kept outside the per-area classes.
     */
    class Base {
        companion object {
            const val KEY_PAGE_SIZE = "pageSize"
            const val KEY_PAGE_NUM = "pageNum"
        }
    }

    /**
     * Repair, Clean and ViewOrder share the status, trackUserId, visitTime, comment and searchType
     * texts; only KEY_STATE, plus Clean's KEY_TIME, differ between them.
     */
    class Repair {
        companion object {
            //维修状态模型
            const val KEY_STATE = "repairState"
            //优先级
            const val KEY_STATUS = "status"
            //跟进人
            const val KEY_TRACK_USER = "trackUserId"
            //预约上门时间
            const val KEY_VISIT_TIME = "visitTime"
            //跟进内容（评论）
            const val KEY_COMMENT = "comment"
            //客户搜索字段
            const val KEY_SEARCH_TYPE = "searchType"
        }
    }


    class Clean {
        companion object {

            /**
             * Unlike Repair and ViewOrder, KEY_STATE here holds "priority", so code that uses the
             * same constant name gets a different key text.
             */
            const val KEY_STATE = "priority"

            const val KEY_STATUS = "status"

            //保洁时间
            const val KEY_TIME = "time"

            //跟进人
            const val KEY_TRACK_USER = "trackUserId"

            //预约上门时间
            const val KEY_VISIT_TIME = "visitTime"

            //跟进内容（评论）
            const val KEY_COMMENT = "comment"
            //客户搜索字段
            const val KEY_SEARCH_TYPE = "searchType"
        }
    }

    /**
     * Same keys as Repair, except that KEY_STATE is "viewState".
     */
    class ViewOrder {
        companion object {
            //看房状态模型
            const val KEY_STATE = "viewState"
            //优先级
            const val KEY_STATUS = "status"
            //跟进人
            const val KEY_TRACK_USER = "trackUserId"
            //预约上门时间
            const val KEY_VISIT_TIME = "visitTime"
            //跟进内容（评论）
            const val KEY_COMMENT = "comment"
            //客户搜索字段
            const val KEY_SEARCH_TYPE = "searchType"
        }
    }

    /**
     * KEY_ACTION_TYPE and KEY_NOTICE_ACTIONTYPE hold the same text, "actionType", so a map given
     * both keeps only the value put last.
     */
    class Bill {
        companion object {
            //租期开始时间
            const val KEY_RENT_START = "rentStart"
            //租期结束时间
            const val KEY_RENT_END = "rentEnd"
            //账单操作类型
            const val KEY_ACTION_TYPE = "actionType"

            //消息通知，用在的地方
            const val KEY_NOTICE_USEMODEL = "useModel"
            //消息类型字段
            const val KEY_NOTICE_ACTIONTYPE = "actionType"
            //通知的id
            const val KEY_NOTICE_IDS = "noticeIds"
        }
    }

}
