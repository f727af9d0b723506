/*
 * Checks that PermissionManager, the singleton reached through getInstance, hands each system
 * result to the callbacks waiting for that permission. Requests are made from a plain activity and
 * answered by calling the manager's onRequestPermissionsResult directly, one permission at a time,
 * then running the main looper. Recorder keeps what each callback heard in order, so a wrong or
 * doubled call shows in the list. ShopTestCase clears the singleton after every test, so requests
 * still pending do not carry into the next test.
 */
package com.dorranor.basket.gz.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorranor.basket.gz.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Results from the system reach each callback that waits on them, and only those. */
public class PermissionManagerTest extends ShopTestCase {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static class Recorder extends PermissionCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAllGranted() {
            events.add("granted");
        }

        @Override
        public void onDenied(String permission) {
            events.add("denied " + permission);
        }
    }

    private static void answer(String permission, int result) {
        // This is the call the activity's onRequestPermissionsResult would make; the idle then
        // runs any callback the manager posts to the main looper.
        PermissionManager.getInstance().onRequestPermissionsResult(new String[]{permission}, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDenialGoesOnlyToTheCallbackThatAskedForIt() {
        Recorder storage = new Recorder();
        Recorder location = new Recorder();
        PermissionManager.getInstance().requestPermissions(activity, new String[]{STORAGE}, storage);
        PermissionManager.getInstance().requestPermissions(activity, new String[]{LOCATION}, location);
        // Both requests are pending when the answers come. Storage is answered first, so the
        // location callback must ignore it and still wait for its own answer.
        answer(STORAGE, PackageManager.PERMISSION_DENIED);
        answer(LOCATION, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("denied " + STORAGE), storage.events);
        assertEquals(List.of("granted"), location.events);
    }

    @Test
    public void aSecondRequestForAPendingPermissionGetsItsResult() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        PermissionManager.getInstance().requestPermissions(activity, new String[]{LOCATION}, first);
        PermissionManager.getInstance().requestPermissions(activity, new String[]{LOCATION}, second);
        // One answer for a permission asked for twice must reach both waiting callbacks, each
        // exactly once.
        answer(LOCATION, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("granted"), first.events);
        assertEquals(List.of("granted"), second.events);
    }
}
