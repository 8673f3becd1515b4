// Small replacement for LitePal 3.x (not served on Maven Central): the SQLite work behind LitePal.
package org.litepal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import org.litepal.crud.LitePalSupport
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.Date

/**
 * Keeps models in one SQLite database. A class's table is named after the class and made (or
 * given the columns it lacks) on first use; its columns are the class's stored fields, "id"
 * being the row id. Values in conditions are bound as parameters.
 */
internal object Store {

    /**
     * LitePal takes the database name, version and mapped classes from litepal.xml, while this
     * stub always opens this one file and reads no such settings.
     */
    private const val DB_NAME = "litepal.db"

    private var context: Context? = null
    private var database: SQLiteDatabase? = null
    private val readyTables = HashSet<String>()

    fun initialize(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @Synchronized
    fun db(): SQLiteDatabase {
        database?.let { if (it.isOpen) return it }
        val ctx = context ?: throw IllegalStateException("LitePal.initialize(context) was not called")
        return ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null).also {
            database = it
            readyTables.clear()
        }
    }

    fun tableName(modelClass: Class<*>): String = modelClass.simpleName

    /** Stored fields: the instance fields of the class and its parents below LitePalSupport. */
    fun columns(modelClass: Class<*>): List<Field> {
        val fields = ArrayList<Field>()
        var c: Class<*>? = modelClass
        while (c != null && c != LitePalSupport::class.java && c != Any::class.java) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers) || f.isSynthetic) continue
                if (sqlType(f.type) == null) continue
                if (fields.any { it.name.equals(f.name, true) }) continue
                f.isAccessible = true
                fields.add(f)
            }
            c = c.superclass
        }
        return fields
    }

    private fun isIdField(f: Field) = f.name.equals("id", true)

    private fun sqlType(type: Class<*>): String? = when (type) {
        Int::class.javaPrimitiveType, Int::class.javaObjectType,
        Long::class.javaPrimitiveType, Long::class.javaObjectType,
        Short::class.javaPrimitiveType, Short::class.javaObjectType,
        Byte::class.javaPrimitiveType, Byte::class.javaObjectType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType,
        Date::class.java -> "integer"
        Float::class.javaPrimitiveType, Float::class.javaObjectType,
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> "real"
        String::class.java, Char::class.javaPrimitiveType, Char::class.javaObjectType -> "text"
        ByteArray::class.java -> "blob"
        else -> null
    }

    /** Makes the table of the class, or adds the columns it lacks. */
    @Synchronized
    fun ensureTable(modelClass: Class<*>, extraColumns: Collection<String> = emptyList()): String {
        // LitePal creates the tables of mapped classes when the database opens and reworks them
        // when the version rises, which can also drop or retype columns. This stub makes a table
        // when its class is first used and afterwards only ever adds missing columns.
        val table = tableName(modelClass)
        val key = table + extraColumns.joinToString(",", ":")
        if (key in readyTables) return table
        val db = db()
        val wanted = LinkedHashMap<String, String>()
        for (f in columns(modelClass)) if (!isIdField(f)) wanted[f.name] = sqlType(f.type)!!
        for (c in extraColumns) if (wanted.keys.none { it.equals(c, true) }) wanted[c] = "integer"
        db.execSQL("create table if not exists \"$table\" (id integer primary key autoincrement" +
                wanted.entries.joinToString("") { ", \"${it.key}\" ${it.value}" } + ")")
        val existing = HashSet<String>()
        db.rawQuery("pragma table_info(\"$table\")", null).use { c ->
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).lowercase())
        }
        for ((name, type) in wanted) {
            if (name.lowercase() !in existing) db.execSQL("alter table \"$table\" add column \"$name\" $type")
        }
        readyTables.add(key)
        return table
    }

    private fun put(values: ContentValues, name: String, value: Any?) {
        when (value) {
            null -> values.putNull(name)
            is Int -> values.put(name, value)
            is Long -> values.put(name, value)
            is Short -> values.put(name, value)
            is Byte -> values.put(name, value)
            is Boolean -> values.put(name, if (value) 1 else 0)
            is Float -> values.put(name, value)
            is Double -> values.put(name, value)
            is Char -> values.put(name, value.toString())
            is String -> values.put(name, value)
            is Date -> values.put(name, value.time)
            is ByteArray -> values.put(name, value)
        }
    }

    /** Inserts the model (or updates its row when saved) and links its saved one-to-many lists. */
    fun save(model: LitePalSupport) {
        val modelClass = model.javaClass
        val table = ensureTable(modelClass)
        val values = ContentValues()
        val fields = columns(modelClass)
        for (f in fields) if (!isIdField(f)) put(values, f.name, f.get(model))
        val db = db()
        if (model.baseObjId > 0) {
            db.update(table, values, "id = ?", arrayOf(model.baseObjId.toString()))
        } else {
            val id = db.insertOrThrow(table, null, values)
            model.baseObjId = id
            fields.firstOrNull { isIdField(it) }?.let { setValue(it, model, id) }
        }
        saveAssociations(model, table)
    }

    /** Each saved model in a List field gets the column <owner table>_id set to this row's id. */
    private fun saveAssociations(model: LitePalSupport, ownerTable: String) {
        // LitePal also keeps one-to-one, many-to-one and many-to-many links, the last through an
        // intermediate table. This stub follows only collection fields of models and stores each
        // as a one-to-many foreign key in the element's table.
        var c: Class<*>? = model.javaClass
        while (c != null && c != LitePalSupport::class.java) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || !Collection::class.java.isAssignableFrom(f.type)) continue
                val arg = (f.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
                val elementClass = (arg as? Class<*>) ?: ((arg as? java.lang.reflect.WildcardType)?.upperBounds?.firstOrNull() as? Class<*>)
                if (elementClass == null || !LitePalSupport::class.java.isAssignableFrom(elementClass)) continue
                f.isAccessible = true
                val list = f.get(model) as? Collection<*> ?: continue
                val column = ownerTable.lowercase() + "_id"
                val table = ensureTable(elementClass, listOf(column))
                for (e in list) {
                    val element = e as? LitePalSupport ?: continue
                    if (element.baseObjId <= 0) save(element)
                    val values = ContentValues().apply { put(column, model.baseObjId) }
                    db().update(table, values, "id = ?", arrayOf(element.baseObjId.toString()))
                    columns(elementClass).firstOrNull { it.name.equals(column, true) }?.let { setValue(it, element, model.baseObjId) }
                }
            }
            c = c.superclass
        }
    }

    /** SQL with each null value written as NULL in place of its '?', and the other values. */
    private fun bind(where: String?, args: List<String?>): Pair<String?, Array<String>> {
        if (where == null || args.none { it == null }) return where to args.map { it!! }.toTypedArray()
        val sb = StringBuilder()
        val kept = ArrayList<String>()
        var i = 0
        for (ch in where) {
            if (ch == '?' && i < args.size) {
                val a = args[i++]
                if (a == null) sb.append("NULL") else { sb.append('?'); kept.add(a) }
            } else sb.append(ch)
        }
        return sb.toString() to kept.toTypedArray()
    }

    fun delete(modelClass: Class<*>, conditions: Array<out String?>): Int {
        val table = ensureTable(modelClass)
        val (where, args) = bind(conditions.firstOrNull(), conditions.drop(1))
        return db().delete(table, where, args)
    }

    fun <T> query(
        modelClass: Class<T>, columns: Array<out String>?, conditions: Array<out String?>?,
        orderBy: String?, limit: String?
    ): MutableList<T> {
        val table = ensureTable(modelClass)
        val (where, args) = bind(conditions?.firstOrNull(), conditions?.drop(1) ?: emptyList())
        val selected = columns?.let { (listOf("id") + it).distinct().toTypedArray() }
        val result = ArrayList<T>()
        db().query(table, selected, where, args, null, null, orderBy, limit).use { cursor ->
            val fields = columns(modelClass)
            while (cursor.moveToNext()) result.add(read(modelClass, fields, cursor))
        }
        return result
    }

    private fun <T> read(modelClass: Class<T>, fields: List<Field>, cursor: Cursor): T {
        val model = newInstance(modelClass)
        val idIndex = cursor.getColumnIndex("id")
        for (i in 0 until cursor.columnCount) {
            val name = cursor.getColumnName(i)
            val f = fields.firstOrNull { it.name.equals(name, true) } ?: continue
            setValue(f, model as Any, cursorValue(cursor, i, f.type))
        }
        if (model is LitePalSupport && idIndex >= 0) model.baseObjId = cursor.getLong(idIndex)
        return model
    }

    private fun cursorValue(cursor: Cursor, i: Int, type: Class<*>): Any? {
        if (cursor.isNull(i)) return null
        return when (type) {
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(i)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(i)
            Short::class.javaPrimitiveType, Short::class.javaObjectType -> cursor.getShort(i)
            Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> cursor.getInt(i).toByte()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(i) != 0
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(i)
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(i)
            Char::class.javaPrimitiveType, Char::class.javaObjectType -> cursor.getString(i).firstOrNull()
            String::class.java -> cursor.getString(i)
            Date::class.java -> Date(cursor.getLong(i))
            ByteArray::class.java -> cursor.getBlob(i)
            else -> null
        }
    }

    private fun setValue(f: Field, target: Any, value: Any?) {
        if (value == null && f.type.isPrimitive) return
        val v = if (value is Number) when (f.type) {
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> value.toInt()
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> value.toLong()
            else -> value
        } else value
        f.set(target, v)
    }

    /** A new model: the no-argument constructor, else the shortest one given default values. */
    private fun <T> newInstance(modelClass: Class<T>): T {
        val constructors = modelClass.declaredConstructors.filter { !it.isSynthetic }
            .filter { c -> c.parameterTypes.none { it.name == "kotlin.jvm.internal.DefaultConstructorMarker" } }
            .sortedBy { it.parameterTypes.size }
        var last: Throwable? = null
        for (c in constructors) {
            try {
                c.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                return c.newInstance(*c.parameterTypes.map { defaultValue(it) }.toTypedArray()) as T
            } catch (e: Exception) {
                last = e
            }
        }
        throw IllegalStateException("cannot create ${modelClass.name}", last)
    }

    private fun defaultValue(type: Class<*>): Any? = when (type) {
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> 0
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> 0L
        Short::class.javaPrimitiveType, Short::class.javaObjectType -> 0.toShort()
        Byte::class.javaPrimitiveType, Byte::class.javaObjectType -> 0.toByte()
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> false
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> 0f
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> 0.0
        Char::class.javaPrimitiveType, Char::class.javaObjectType -> ' '
        String::class.java -> ""
        List::class.java, Collection::class.java -> ArrayList<Any>()
        else -> null
    }
}
