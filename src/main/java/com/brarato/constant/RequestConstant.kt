/*
 * Holds the request parameter key names used for paged queries: the page number and the page size.
 */
package com.brarato.constant

/**
 * 所有参数Key值
 */
object RequestConstant {
    /**
     * 分页参数
     */
    class Page {
        companion object {
            /*当前页数的key*/
            const val KEY_PAGE_NUM = "pageNum"
            /*页面的key*/
            const val KEY_PAGE_SIZE = "pageSize"
        }
    }
}
