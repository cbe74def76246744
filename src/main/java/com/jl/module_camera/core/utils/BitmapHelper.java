/*
 * Reads an image file's format without decoding its pixels, and decodes a whole file into a
 * bitmap.
 */
package com.jl.module_camera.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {
    /** The format of the image file: PNG and WEBP keep theirs, anything else is JPEG. */
    public static Bitmap.CompressFormat getBmpFormat(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outMimeType without allocating pixels. An unreadable file
        // leaves it null, which falls through to JPEG.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if ("image/png".equals(options.outMimeType)) return Bitmap.CompressFormat.PNG;
        if ("image/webp".equals(options.outMimeType)) return Bitmap.CompressFormat.WEBP;
        return Bitmap.CompressFormat.JPEG;
    }

    public static Bitmap getBitmap(String path) {
        // Returns null when the file can't be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
