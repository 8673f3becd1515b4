package faraday.bridge

/**
 * 返回属性 id和name
 */
fun <T> List<T>.mapIdName(convert: (T) -> Pair<*, *>): List<Map<*, *>> =
    map {
        val kv = convert(it)
        // Keys are fixed; null pair values pass through unchanged.
        mapOf("id" to kv.first, "name" to kv.second)
    }
