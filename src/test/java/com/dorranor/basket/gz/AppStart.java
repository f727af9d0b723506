/*
 * Drives the app from its launcher screen for a person to watch, not to assert anything. It grants
 * permissions, starts PermissionsActivity and passes each screen it reaches to show, which waits,
 * prints the screen's class and texts and saves a drawn picture. The login branch runs only when
 * start.mobile is set. That branch treats the screen after the welcome one as the login form.
 */
package com.dorranor.basket.gz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start: the host's part. Starts the backend replacement (ShopTestCase), then the app
 * from its launcher as Android would, printing each screen it reaches and saving a screenshot under
 * target/screens. With -Dstart.mobile and -Dstart.password it types them into the login screen and
 * logs in, as a person would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ShopTestCase {

    /**
     * Counts show calls, so output is numbered in order; e.g. the second screen is saved as
     * 2-<SimpleName>.png.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any screen starts, so permission checks made by
        // the screens find them already given.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Activity welcome = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        show(welcome);
        // Runs main-looper tasks due within one second of its clock, so work the welcome screen
        // posted with a delay runs before its successor is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity next = next(welcome);
        show(next);
        String mobile = System.getProperty("start.mobile");
        if (mobile != null) {
            ((EditText) next.findViewById(R.id.login_username)).setText(mobile);
            ((EditText) next.findViewById(R.id.login_password)).setText(System.getProperty("start.password"));
            next.findViewById(R.id.login).performClick();
            Activity login = next;
            // Either a started screen or a toast ends the wait; the toast is printed even when
            // null.
            waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || lastToast() != null);
            System.out.println("toast: " + lastToast());
            show(next(login));
        }
    }

    private void show(Activity activity) throws Exception {
        // a moment for the screen's answers and pictures to arrive
        long settled = System.currentTimeMillis() + 1500;
        // Waits on wall-clock time, so answers coming from other threads have real time to arrive.
        waitUntil(() -> System.currentTimeMillis() > settled);
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + (++screens) + ": " + activity.getClass().getName());
        System.out.println("  texts: " + visibleTexts(root));
        // A decor view not yet laid out has zero size, which Bitmap.createBitmap rejects, so such
        // a screen gets texts but no picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + screens + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + file.getAbsolutePath());
        }
    }
}
