package com.brarato.net.converter

import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.QueryMap

/**
 * Values of a @QueryMap: whole numbers go out without a fraction ("2", not the "2.0" a Double
 * parsed by Gson would give); other values as their text.
 */
class QueryMapConverterFactory : Converter.Factory() {
    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? {
        if (annotations.none { it is QueryMap }) return null
        return Converter<Any, String> { value ->
            if ((value is Double || value is Float) && (value as Number).toDouble() % 1.0 == 0.0 && !value.toDouble().isInfinite()) {
                value.toLong().toString()
            } else {
                value.toString()
            }
        }
    }
}
