/*
 * Compresses a Bitmap to JPEG at quality 85 and returns the bytes as a Base64 string, or null when
 * the bitmap is null or the stream throws.
 */
package com.dorranor.basket.gz.Util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtil {
    //将Bitmap转化成为Base64编码格式
    public static String encodeToBase64(Bitmap img) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (img != null) {

                baos = new ByteArrayOutputStream();
                // Quality 85 of 100 trades size for fidelity. Base64.DEFAULT also inserts line
                // breaks into long output.
                img.compress(Bitmap.CompressFormat.JPEG, 85, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again on every path; closing a ByteArrayOutputStream twice has no
            // effect.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
