/*
 * Reads an image response body as a Bitmap.
 */
package com.brarato.service.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads the picture-code response body (an image) as a Bitmap.
 */
public class GsonResponseBodyConverterPicCode implements Converter<ResponseBody, Bitmap> {

    @Override
    public Bitmap convert(ResponseBody value) throws IOException {
        try {
            // decodeStream returns null when the bytes are not an image, and finally closes the
            // body in every case.
            return BitmapFactory.decodeStream(value.byteStream());
        } finally {
            value.close();
        }
    }
}
