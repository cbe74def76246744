/*
 * Shrinks a bitmap until its encoded size fits a byte budget. The path overload checks that the
 * file exists and decodes it through BitmapHelper in the format chosen for that path. The
 * single-argument overload assumes PNG. All three end in the main overload, which encodes at full
 * quality and, while the result exceeds THUMB_SIZE, scales the bitmap down and encodes it again.
 */
package com.jl.module_camera.core.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class CompressHelper {
    /**
     * Budget of 5 × 1024 × 1024 = 5,242,880 encoded bytes.
     */
    public static final int THUMB_SIZE = (1024 * 1024 * 5);

    public static Bitmap getThumb(String filePath) throws Throwable {
        File file = new File(filePath);
        if (!file.exists()) throw new FileNotFoundException();

        Bitmap.CompressFormat bmpFormat = BitmapHelper.getBmpFormat(filePath);
        return getThumb(BitmapHelper.getBitmap(filePath), bmpFormat);
    }

    public static Bitmap getThumb(Bitmap bitmap) throws Throwable {
        return getThumb(bitmap, Bitmap.CompressFormat.PNG);
    }

    public static Bitmap getThumb(Bitmap bitmap, Bitmap.CompressFormat format) throws Throwable {
        if (null == bitmap) throw new RuntimeException("checkArgs fail, thumbData is null");
        if (bitmap.isRecycled()) throw new RuntimeException("checkArgs fail, thumbData is recycled");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, 100, baos);

        baos.flush();
        baos.close();

        int bytes = baos.toByteArray().length;
        // Scaling only approximates the target, so each pass re-measures the new bitmap before
        // deciding whether to shrink again.
        while (bytes > THUMB_SIZE) {
            bitmap = getResizedBitmap(bitmap, (double) bytes / (double) THUMB_SIZE);
            baos = new ByteArrayOutputStream();
            bitmap.compress(format, 100, baos);
            baos.flush();
            baos.close();
            bytes = baos.toByteArray().length;
        }
        CMLog.show("最终压缩的图片大小：" + bytes);
        return bitmap;
    }

    //除法开根号，结果再除
    private static Bitmap getResizedBitmap(Bitmap bm, double newSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Pixel count, and roughly the encoded size, falls with the square of the sides, so each
        // side is divided by the square root of the ratio. At 4× the budget, sizeDiv is 2 and a
        // 4000×3000 bitmap becomes 2000×1500.
        double sizeDiv = Math.sqrt(newSize);
        //计算缩放比例
        double scaleWidth = width / sizeDiv;
        double scaleHeight = height / sizeDiv;
        return Bitmap.createScaledBitmap(bm, (int) scaleWidth, (int) scaleHeight, true);
    }
}
