// Small replacement for LitePal 3.x (not served on Maven Central): only what this app calls.
package org.litepal.crud

import org.litepal.Store

/**
 * Base of a stored model: its fields are the columns of the table named after the class
 * (made on first use); baseObjId is the row id once saved.
 */
abstract class LitePalSupport {

    @Transient
    @JvmField
    internal var baseObjId: Long = 0

    fun getBaseObjId(): Long = baseObjId

    fun isSaved(): Boolean = baseObjId > 0

    /** Inserts the row (or updates it when already saved); true on success. */
    open fun save(): Boolean = try {
        Store.save(this)
        true
    } catch (e: Exception) {
        false
    }

    /** Deletes the saved row; the count of rows deleted. */
    open fun delete(): Int {
        if (!isSaved()) return 0
        val rows = Store.delete(javaClass, arrayOf("id = ?", baseObjId.toString()))
        baseObjId = 0
        return rows
    }
}
