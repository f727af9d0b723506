/*
 * Checks where the welcome screen, PermissionsActivity, leads by stepping the main looper's clock
 * and building the activity it started. With the permissions granted, nothing is started at 900
 * ms; by 1000 ms the welcome is finishing and has started login, or the main screen when login
 * state was written to preferences before the welcome was built. A denied storage answer is fed in
 * directly and must still lead to login after the same second.
 */
package com.dorranor.basket.gz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;

import com.dorranor.basket.gz.Account.LoginActivity;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start: the welcome page, then login or the main screen after one second. */
public class StartTest extends ShopTestCase {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private Activity afterWelcome() {
        Activity welcome = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // Idling 900 ms and then 100 more pins the start between them: starting before 900 ms
        // fails the peek, and not starting by 1000 ms fails the isFinishing check.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(welcome).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        return next(welcome);
    }

    @Test
    public void loggedOutOpensLogin() {
        Activity login = afterWelcome();
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.login).isShown());
    }

    @Test
    public void deniedStorageStillOpensLogin() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        Activity welcome = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // Robolectric shows no permission dialog, so the denial is handed to the activity
        // directly, with request code 1 and both permissions denied.
        welcome.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(next(welcome) instanceof LoginActivity);
    }

    @Test
    public void loggedInOpensMainWithFourTabs() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).put("loginStats", true);
        // This second call passes null after the first one has already been given the application.
        PreferenceHelper.getInstance(null).put("user_id", "1");
        Activity main = afterWelcome();
        assertTrue(main instanceof MainActivity);
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabCount());
    }
}
