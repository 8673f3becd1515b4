package com.brarato.service.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that reads every response body with the one converter it is given (e.g. the
 * picture-code body as a Bitmap).
 */
public class MyGsononverterFactory extends Converter.Factory {

    private final Converter<ResponseBody, ?> converter;

    private MyGsononverterFactory(Converter<ResponseBody, ?> converter) {
        this.converter = converter;
    }

    public static MyGsononverterFactory create(Converter<ResponseBody, ?> converter) {
        return new MyGsononverterFactory(converter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return converter;
    }
}
