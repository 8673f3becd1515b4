// Small replacement for LitePal 3.x (not served on Maven Central): only what this app calls.
package org.litepal

import android.content.Context
import org.litepal.crud.LitePalSupport
import org.litepal.crud.async.SaveExecutor
import org.litepal.crud.async.UpdateOrDeleteExecutor

/** Entry point: finds, deletes and saves models in the app's SQLite database. */
object LitePal {

    @JvmStatic
    fun initialize(context: Context) = Store.initialize(context)

    @JvmStatic
    fun select(vararg columns: String): FluentQuery = FluentQuery().select(*columns)

    @JvmStatic
    fun where(vararg conditions: String?): FluentQuery = FluentQuery().where(*conditions)

    @JvmStatic
    fun order(column: String?): FluentQuery = FluentQuery().order(column)

    @JvmStatic
    fun limit(value: Int): FluentQuery = FluentQuery().limit(value)

    @JvmStatic
    fun <T> findAll(modelClass: Class<T>, vararg ids: Long): MutableList<T> {
        if (ids.isEmpty()) return Store.query(modelClass, null, null, "id", null)
        return Store.query(modelClass, null, arrayOf("id in (" + ids.joinToString(",") { "?" } + ")",
            *ids.map { it.toString() }.toTypedArray()), "id", null)
    }

    @JvmStatic
    fun <T> findFirst(modelClass: Class<T>): T? = Store.query(modelClass, null, null, "id", "1").firstOrNull()

    @JvmStatic
    fun <T> find(modelClass: Class<T>, id: Long): T? =
        Store.query(modelClass, null, arrayOf("id = ?", id.toString()), null, "1").firstOrNull()

    @JvmStatic
    fun count(modelClass: Class<*>): Int = FluentQuery().count(modelClass)

    @JvmStatic
    fun isExist(modelClass: Class<*>, vararg conditions: String?): Boolean =
        FluentQuery().where(*conditions).count(modelClass) > 0

    @JvmStatic
    fun deleteAll(modelClass: Class<*>, vararg conditions: String?): Int = Store.delete(modelClass, conditions)

    /**
     * This stub runs the delete at once on the calling thread and wraps the finished count, while
     * LitePal's async call runs it on a background thread and hands the result to the executor's
     * listener.
     */
    @JvmStatic
    fun deleteAllAsync(modelClass: Class<*>, vararg conditions: String?): UpdateOrDeleteExecutor =
        UpdateOrDeleteExecutor(deleteAll(modelClass, *conditions))

    @JvmStatic
    fun delete(modelClass: Class<*>, id: Long): Int = Store.delete(modelClass, arrayOf("id = ?", id.toString()))

    /**
     * Saves each model, in one transaction; false (and nothing saved) if one fails. The transaction
     * holds Store's lock, which Store.ensureTable takes before it reaches the database.
     */
    @JvmStatic
    fun <T : LitePalSupport> saveAll(collection: Collection<T>): Boolean = synchronized(Store) {
        if (collection.isEmpty()) return true
        val db = Store.db()
        val saved = collection.map { it.baseObjId }
        db.beginTransaction()
        return try {
            collection.forEach { Store.save(it) }
            db.setTransactionSuccessful()
            true
        } catch (e: Exception) {
            collection.forEachIndexed { i, m -> m.baseObjId = saved[i] }
            false
        } finally {
            db.endTransaction()
        }
    }

    /**
     * This stub saves at once on the calling thread, while LitePal's async save runs on a
     * background thread and reports to the executor's listener.
     */
    @JvmStatic
    fun <T : LitePalSupport> saveAllAsync(collection: Collection<T>): SaveExecutor = SaveExecutor(saveAll(collection))
}
