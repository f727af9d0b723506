/*
 * Tests the QR scanner and the web page screen. openCamera plays the surface callbacks the system
 * would send so the scanner opens its camera. frame builds preview frames that are fed through the
 * shadow camera's preview callback. The scanner must ignore a blank frame and finish with the
 * decoded text for a QR frame. The web test starts the page with a title and URL and checks both.
 */
package com.dorranor.basket.gz.Main_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorranor.basket.gz.MyWebActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.ShopTestCase;
import com.dorranor.basket.gz.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

public class ScanAndWebTest extends ShopTestCase {

    /** Opens the scanner, lets the system create its preview surface, and returns the camera it opened. */
    private static Camera openCamera(CaptureActivity activity) {
        // The preview surface is expected as the first child of the content view.
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // A copy is iterated so a callback that changes the holder's list during surfaceCreated
        // cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** An NV21 preview frame whose luminance holds the QR code of text (blank when text is null). */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane followed by interleaved chroma, half as large
        // again in total. A 640×480 preview takes 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        // Chroma 128 is neutral, and the luminance plane starts as a light 220 background.
        Arrays.fill(data, 0, size.width * size.height, (byte) 220);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // The 300-pixel code is centred, so a 640×480 preview gives left 170 and top 90. The
            // preview must be at least 300 pixels in each dimension.
            int left = (size.width - 300) / 2, top = (size.height - 300) / 2;
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    // Dark modules become 20 and light ones 220, written into the luminance plane
                    // only.
                    data[(top + y) * size.width + left + x] = (byte) (qr.get(x, y) ? 20 : 220);
                }
            }
        }
        return data;
    }

    @Test
    public void scanDecodesThePreviewFrameAndReturnsItsText() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera camera = openCamera(activity);

        // A frame without a code must leave the scanner open.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertFalse(activity.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame(camera, "http://basket-api.example/goods/7"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://basket-api.example/goods/7", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void webPageLoadsTheUrlUnderItsTitle() {
        Intent intent = new Intent().putExtra("title", "活动详情").putExtra("url", "http://basket-api.example/home/appInfo/help.html");
        MyWebActivity activity = Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web);
        assertEquals("http://basket-api.example/home/appInfo/help.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("活动详情"));
    }
}
