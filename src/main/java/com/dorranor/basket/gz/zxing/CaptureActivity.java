/*
 * Opens the camera only when the activity is resumed and its SurfaceView surface exists, whichever
 * comes last, and releases the camera on pause. Each preview frame goes to onPreviewFrame, which
 * wraps the luminance bytes for zxing and tries to decode them. The first success stops the frame
 * callback, returns the text and finishes. hasSurface carries the surface state across pause and
 * resume.
 */
package com.dorranor.basket.gz.zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gartarex.ksbk.baseprojectlib.util.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫码：相机预览铺满屏幕，逐帧用 zxing 解码，解出后把文本放在 "result" 里返回。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView preview;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether onResume opens the camera
     * at once or waits for the callback.
     */
    private boolean hasSurface = false;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = new SurfaceView(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 预览画面建好后才能打开相机
        if (hasSurface) {
            openCamera(preview.getHolder());
        } else {
            preview.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The frame callback is cleared before release, so no frame is delivered for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // When a surface exists, the callback stays registered so that surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            preview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Returns null on a device with no back-facing camera; the exception that follows ends
            // the activity like any other open failure.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtil.error(e);
            // No result is set, so the caller receives RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for every frame; it tells how many bytes at the start of the
        // frame are luminance.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 预览帧的前 width*height 字节就是亮度
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // Throws ReaderException when this frame holds no readable code.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Removed at once, so frames that arrive before finish completes do not decode again
            // and set a second result.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
            finish();
        } catch (ReaderException e) {
            // 这一帧没有码，等下一帧
        } finally {
            // Runs after every attempt, whether or not it found a code.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A repeated surfaceCreated while the flag is already set does not open a second camera.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; onPause does that.
        hasSurface = false;
    }
}
