/*
 * Walks the four registration screens against the test server: phone and SMS code, the password
 * twice, an avatar chosen in the image picker and uploaded, then a region from the area dialog and
 * a street. Each step tries wrong input first, and the server's data is checked afterwards. A
 * second test fills step 4's region from a mocked device location instead.
 */
package com.dorranor.basket.gz.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorranor.basket.gz.PermissionsActivity;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.WheelView;
import com.dorranor.basket.gz.Util.LocationHelper;
import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/**
 * Native graphics, so Bitmap.compress writes a real PNG file for the picker to list.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest extends AccountTestCase {

    /**
     * Used only by registersInFourSteps, and the server's lastCode is looked up by this number.
     */
    private static final String PHONE = "13700137000";

    @Test
    public void registersInFourSteps() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_telephone_register);
        RegisterActivity step1 = next(login);

        // Step 1: phone check, the code with its countdown, code and phone checked by the server.
        type(step1, R.id.register_telephone, "1234");
        click(step1, R.id.register_get_verification);
        // A 4-digit number is refused at once, without any wait.
        assertEquals("手机号码格式不正确", lastToast());
        type(step1, R.id.register_telephone, PHONE);
        click(step1, R.id.register_get_verification);
        Button getCode = step1.findViewById(R.id.register_get_verification);
        assertFalse(getCode.isEnabled());
        // The button shows the seconds left, starting at 60. After 60 seconds of main-looper time
        // it is enabled again with its normal label.
        assertEquals("60", getCode.getText().toString());
        waitUntil(() -> "验证码已发送".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        type(step1, R.id.register_verification, "1");
        click(step1, R.id.register_next);
        // A one-character code is refused by the server with the 验证码错误 toast.
        waitUntil(() -> "验证码错误".equals(lastToast()));
        ((TextView) step1.findViewById(R.id.register_verification)).setText(server.lastCode(PHONE));
        // With the code the server last sent to PHONE filled in, step 1 starts step 2.
        click(step1, R.id.register_next);
        waitUntil(() -> shadowOf(step1).peekNextStartedActivity() != null);
        RegisterActivity2 step2 = next(step1);

        // Step 2: 8-16 letters or digits, twice.
        type(step2, R.id.register_pwd, "abc1234");
        click(step2, R.id.register_next);
        // abc1234 has 7 characters, one short of the minimum of 8.
        assertEquals("您输入的密码格式不正确,请重新输入", lastToast());
        type(step2, R.id.register_pwd, "abc12345");
        type(step2, R.id.register_pwd2, "abc12346");
        click(step2, R.id.register_next);
        // Two valid passwords that differ only in the last digit.
        assertEquals("两次密码不一致,请重新输入", lastToast());
        ((TextView) step2.findViewById(R.id.register_pwd2)).setText("abc12345");
        click(step2, R.id.register_next);
        waitUntil(() -> shadowOf(step2).peekNextStartedActivity() != null);
        String userId = PreferenceHelper.getInstance(app).getString("user_id");
        // Step 2 has already created the account: the user_id it stored equals the one the
        // server's login returns for PHONE and abc12345.
        assertEquals(userId, api("Login/login", "username", PHONE, "password", "abc12345").getAsJsonObject("user").get("user_id").getAsString());
        RegisterActivity3 step3 = next(step2);

        // Step 3: an avatar from the image picker, uploaded.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        // mkdirs creates DCIM if it does not exist; the picker then lists this 40x40 PNG.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(step3, R.id.iv_register3_default);
        ShadowActivity.IntentForResult pick = shadowOf(step3).getNextStartedActivityForResult();
        // The picker is built from the class named in the captured intent and started with that
        // intent, so the test never refers to the picker class directly.
        Activity picker = Robolectric.buildActivity(Class.forName(pick.intent.getComponent().getClassName()).asSubclass(Activity.class), pick.intent).setup().get();
        // The picker lists the pictures on the device; tick the first one, then 确定.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) pickerRoot.getChildAt(1)).performItemClick(null, 0, 0);
        pickerRoot.getChildAt(2).performClick();
        // Delivers the picker's result code and data to step 3 as the result of its request.
        shadowOf(step3).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> "上传成功".equals(lastToast()));
        assertTrue(step3.findViewById(R.id.iv_register3_icon).getVisibility() == View.VISIBLE);
        // The server now stores an avatar name that starts with avatar_.
        assertTrue(api("self/index", "user_id", userId).getAsJsonObject("user").get("headimg").getAsString().startsWith("avatar_"));
        click(step3, R.id.tv_register3_next);
        RegisterActivity4 step4 = next(step3);

        // Step 4: the region from the area picker, the street required.
        click(step4, R.id.btn_register4_finish);
        // The street is checked before the region, so with both empty the street message comes
        // first.
        assertEquals("请输入您的街道信息", lastToast());
        type(step4, R.id.et_register4_street, "天河路1号");
        click(step4, R.id.btn_register4_finish);
        // With a street filled in but no region, the region message follows.
        assertEquals("请选择所在地区", lastToast());
        click(step4, R.id.tv_register4_city);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Turn the province wheel one row on: 北京市, whose first city and district follow.
        WheelView provinces = dialog.findViewById(R.id.personal_wheelView1);
        // Scrolls by the height of one row, taken from the first child of the wheel's inner
        // layout.
        provinces.scrollTo(0, ((ViewGroup) provinces.getChildAt(0)).getChildAt(0).getHeight());
        // After the scroll, a touch release is sent, and the main looper then runs for one second
        // before the dialog is confirmed.
        provinces.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals("北京市", ((TextView) step4.findViewById(R.id.tv_register4_city)).getText().toString());
        // Confirming fills the city field with the province and the region button with that
        // province's first district.
        assertEquals("东城区", ((TextView) step4.findViewById(R.id.btn_register4_region)).getText().toString());
        type(step4, R.id.et_register4_street, "天河路1号");
        click(step4, R.id.btn_register4_finish);
        waitUntil(step4::isFinishing);
        assertEquals("注册成功", lastToast());
        // Finishing step 4 also finishes the three earlier screens.
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());
        String address = api("self/addres_list", "user_id", userId).toString();
        // The address string doubles as the assertion message, so a failure prints the server's
        // list.
        assertTrue(address, address.contains("东城区") && address.contains("天河路1号"));
    }

    @Test
    public void stepFourTakesTheRegionFromTheDeviceLocation() throws Exception {
        // The device's geocoder answers with this address; the helper keeps its own Geocoder.
        Field geocoder = LocationHelper.class.getDeclaredField("geocoder");
        // setAccessible lets the test read the helper's declared field whatever its access.
        geocoder.setAccessible(true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.15);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Only a last known location is set, and no location update is ever delivered.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        // The shadow of the helper's own Geocoder is set to return this one address.
        shadowOf((Geocoder) geocoder.get(LocationHelper.getInstance(app))).setFromLocation(Collections.singletonList(address));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The welcome screen runs with the location permissions granted, and the test then waits
        // until the helper holds an address.
        Robolectric.buildActivity(PermissionsActivity.class).setup();
        waitUntil(() -> LocationHelper.getInstance(app).getAddress() != null);
        // By this point the helper has no location update listener left registered.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        signIn("2", "13900139000");
        RegisterActivity4 step4 = Robolectric.buildActivity(RegisterActivity4.class).setup().get();
        // Step 4 opens with the geocoded city already filled in.
        assertEquals("杭州市", ((TextView) step4.findViewById(R.id.tv_register4_city)).getText().toString());
        type(step4, R.id.et_register4_street, "文三路2号");
        click(step4, R.id.btn_register4_finish);
        waitUntil(step4::isFinishing);
        String list = api("self/addres_list", "user_id", "2").toString();
        // The saved address carries the geocoded province and district along with the typed
        // street.
        assertTrue(list, list.contains("浙江省") && list.contains("西湖区") && list.contains("文三路2号"));
    }
}
