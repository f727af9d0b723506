/*
 * Covers phone login. The welcome screen leads to login, input is checked and formatted, and a
 * successful login stores the user, opens the four-tab main screen and makes the next start go
 * straight to main. The second test covers empty input, a bad username and a wrong password.
 */
package com.dorranor.basket.gz.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.dorranor.basket.gz.MainActivity;
import com.dorranor.basket.gz.PermissionsActivity;
import com.dorranor.basket.gz.R;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.os.Looper;

import java.time.Duration;

public class LoginTest extends AccountTestCase {

    /**
     * Grants every permission the welcome screen needs so it asks for none, then runs the main
     * looper for one second so anything it posted in that time runs.
     */
    private Activity start() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Activity welcome = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return welcome;
    }

    private static int border(Activity activity, int id) {
        // Returns the drawable resource the view's background was created from, for comparing with
        // R.drawable.edit_radius_*.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void logsInFromTheStartAndNextStartGoesToMain() {
        LoginActivity login = next(start());
        type(login, R.id.login_username, "13800138000");
        // The field groups the digits 3-4-4 as they are typed.
        assertEquals("138 0013 8000", ((EditText) login.findViewById(R.id.login_username)).getText().toString());
        type(login, R.id.login_password, "abc12345");
        click(login, R.id.login_password);
        assertEquals(R.drawable.edit_radius_correct, border(login, R.id.login_username));

        click(login, R.id.login);
        waitUntil(login::isFinishing);
        assertEquals("登录成功", lastToast());
        MainActivity main = next(login);
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabCount());
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        assertEquals("1", prefs.getString("user_id"));
        assertTrue(prefs.getBoolean("loginStats"));
        assertEquals("13800138000", prefs.getString("mobile"));
        // payPassword is stored as an int, so it is read with Integer.class.
        assertEquals(Integer.valueOf(1), prefs.get("payPassword", Integer.class));

        Activity again = start();
        // With the login saved, a fresh welcome screen opens MainActivity instead of
        // LoginActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesEmptyInputAndShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login);
        assertEquals("请输入用户名和密码", lastToast());

        type(login, R.id.login_username, "1234");
        click(login, R.id.loginLay);
        // A 4-digit username gets the error border once the layout is tapped, and the normal
        // border again when the field itself is tapped.
        assertEquals(R.drawable.edit_radius_error, border(login, R.id.login_username));
        click(login, R.id.login_username);
        assertEquals(R.drawable.edit_radius_normal, border(login, R.id.login_username));

        type(login, R.id.login_username, "13800138000");
        type(login, R.id.login_password, "wrong");
        click(login, R.id.login);
        waitUntil(() -> "密码错误".equals(lastToast()));
        // A failed login neither finishes the screen nor starts another one, and loginStats stays
        // false.
        assertTrue(!login.isFinishing() && shadowOf(login).getNextStartedActivity() == null);
        assertTrue(!PreferenceHelper.getInstance(app).getBoolean("loginStats"));
    }
}
