// Small replacement for LitePal 3.x (not served on Maven Central): only what this app calls.
package org.litepal

/** A query built in steps (select, where, order, limit) then run by find/findFirst/count. */
class FluentQuery internal constructor() {

    private var columns: Array<out String>? = null
    private var conditions: Array<out String?>? = null
    private var orderBy: String? = null
    private var limit: String? = null
    private var offset: Int = 0

    fun select(vararg columns: String): FluentQuery = apply { this.columns = columns }

    fun where(vararg conditions: String?): FluentQuery = apply { this.conditions = conditions }

    fun order(column: String?): FluentQuery = apply { this.orderBy = column }

    fun limit(value: Int): FluentQuery = apply { this.limit = value.toString() }

    fun offset(value: Int): FluentQuery = apply { this.offset = value }

    private fun limitClause(): String? = when {
        offset > 0 -> "$offset," + (limit ?: "-1")
        else -> limit
    }

    fun <T> find(modelClass: Class<T>): MutableList<T> =
        Store.query(modelClass, columns, conditions.takeIf { !it.isNullOrEmpty() }, orderBy, limitClause())

    fun <T> findFirst(modelClass: Class<T>): T? {
        val saved = limit
        limit = "1"
        return try {
            find(modelClass).firstOrNull()
        } finally {
            limit = saved
        }
    }

    fun count(modelClass: Class<*>): Int =
        Store.query(modelClass, arrayOf("id"), conditions.takeIf { !it.isNullOrEmpty() }, null, null).size
}
