/*
 * Exercises address management: the manager list, the add and edit form with its area picker, the
 * default and delete rules, and pick mode, which returns an Address. Tests build the form from the
 * intent the manager started and fill it in. They then feed its result back into the manager with
 * receiveResult so the list reloads, and compare against the server's address list. The signed-in
 * user already has one default address, so new rows land after it.
 */
package com.dorranor.basket.gz.Fragment_My;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorranor.basket.gz.Fragment_My.MyActivity.MyAddAddressActivity;
import com.dorranor.basket.gz.Fragment_My.MyActivity.MyAddressManagerActivity;
import com.dorranor.basket.gz.JavaBean.Address;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class AddressTest extends MeTestCase {

    private static ListView list(MyAddressManagerActivity m) {
        // Returns only once the list shows rows, so callers can index its children straight away.
        ListView rows = m.findViewById(R.id.address_listView);
        waitUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    private static void save(MyAddAddressActivity f) {
        // Menu item 1 is the form's save action, which validates the fields before sending.
        shadowOf(f).clickMenuItem(1);
    }

    @Test
    public void addsADefaultAddressWithTheAreaPickerRefusingBadInput() throws Exception {
        MyAddressManagerActivity m = start(MyAddressManagerActivity.class, null);
        list(m);
        click(m, R.id.address_add);
        Intent add = opened(m, MyAddAddressActivity.class);
        MyAddAddressActivity f = start(MyAddAddressActivity.class, add);
        // Saving an empty form stops at the empty-fields check, before the phone format is ever
        // examined.
        save(f);
        assertEquals("输入内容不能为空", lastToast());
        type(f, R.id.add_address_name, "李四");
        type(f, R.id.add_address_telephone, "12345");
        type(f, R.id.add_address_address, "中山路8号");
        click(f, R.id.add_address_area_lay);
        // Confirming the area picker without scrolling keeps its initial area. The only error left
        // is then the five-digit phone number.
        press(OK);
        save(f);
        assertEquals("请输入正确的手机号码", lastToast());
        type(f, R.id.add_address_telephone, "13912345678");
        // Ticking default makes the server store is_moren 1 for this address.
        click(f, R.id.add_address_default);
        save(f);
        waitUntil(f::isFinishing);
        assertEquals("添加成功", lastToast());

        // The manager reloads for the returned result, whatever the form's result code is.
        shadowOf(m).receiveResult(add, shadowOf(f).getResultCode(), null);
        sees(m, "李四");
        String held = api("self/addres_list", "user_id", "1").toString();
        // The regex also checks order: the new address, with a non-empty province, its street and
        // is_moren 1, must come before the seeded address in the stored list.
        assertTrue(held, held.matches(".*\"李四\",\"mobile\":\"13912345678\",\"province\":\"[^\"]+\".*\"中山路8号\".*\"is_moren\":\"1\".*张三.*"));
    }

    @Test
    public void savesAMobileNumberWithANewerPrefix() throws Exception {
        MyAddAddressActivity f = start(MyAddAddressActivity.class, null);
        type(f, R.id.add_address_name, "李四");
        // The phone check must accept the 199 prefix.
        type(f, R.id.add_address_telephone, "19912345678");
        type(f, R.id.add_address_address, "中山路8号");
        click(f, R.id.add_address_area_lay);
        press(OK);
        save(f);
        waitUntil(f::isFinishing);
        assertTrue(api("self/addres_list", "user_id", "1").toString().contains("19912345678"));
    }

    @Test
    public void aReloadWithNoAddressesLeavesNoRows() throws Exception {
        MyAddressManagerActivity m = start(MyAddressManagerActivity.class, null);
        ListView rows = list(m);
        // The only address is deleted on the server, so the reload must drop the stale row and
        // show the empty image.
        api("self/addres_delete", "addres_id", "1");
        click(m, R.id.address_add);
        // No form is started here; the returned result on its own triggers the reload.
        shadowOf(m).receiveResult(opened(m, MyAddAddressActivity.class), Activity.RESULT_OK, null);
        waitUntil(() -> m.findViewById(R.id.address_empty_img).isShown() && rows.getChildCount() == 0);
    }

    @Test
    public void areaPickerOpensAgainAtTheFirstProvince() {
        MyAddAddressActivity f = start(MyAddAddressActivity.class, null);
        click(f, R.id.add_address_area_lay);
        WheelView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.personal_wheelView1);
        // Scrolling the province wheel by one row height and lifting the finger moves the
        // selection. Idling 200 ms lets the wheel settle before OK is pressed.
        provinces.scrollTo(0, ((ViewGroup) provinces.getChildAt(0)).getChildAt(0).getHeight());
        provinces.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        press(OK);
        sees(f, "北京市 东城区");
        // Reopening the picker shows the initial area again rather than the area chosen a moment
        // ago.
        click(f, R.id.add_address_area_lay);
        press(OK);
        sees(f, "广东省 广州市 天河区");
    }

    @Test
    public void editsSetsDefaultDeletesAndPicks() throws Exception {
        // is_moren 0 keeps the seeded default at row 0 and places this address at row 1.
        api("self/add_addres", "user_id", "1", "consigee", "李四", "mobile", "13912345678", "province", "广东省",
                "city", "深圳市", "district", "南山区", "street", "科技园1号", "is_moren", "0");
        MyAddressManagerActivity m = start(MyAddressManagerActivity.class, null);
        ListView rows = list(m);
        tap(rows.getChildAt(1).findViewById(R.id.address_edit));
        Intent edit = opened(m, MyAddAddressActivity.class);
        MyAddAddressActivity f = start(MyAddAddressActivity.class, edit);
        // The edit form is prefilled from the row's address, area included.
        sees(f, "广东省 深圳市 南山区");
        type(f, R.id.add_address_address, "科技园2号");
        save(f);
        waitUntil(f::isFinishing);
        assertEquals("修改成功", lastToast());
        shadowOf(m).receiveResult(edit, Activity.RESULT_OK, null);
        sees(m, "广东省深圳市南山区科技园2号");

        // Row 0 is the default address, so its delete is refused with a toast and no dialog opens.
        tap(rows.getChildAt(0).findViewById(R.id.address_delete));
        assertEquals("不可删除默认地址...", lastToast());
        // Making row 1 the default reorders the list, moving it above the old default.
        tap(rows.getChildAt(1).findViewById(R.id.address_radio));
        waitUntil(() -> texts(m).indexOf("李四") < texts(m).indexOf("张三"));
        // After the reorder, row 1 holds the old default, which can now be deleted once the dialog
        // is confirmed.
        tap(rows.getChildAt(1).findViewById(R.id.address_delete));
        press(OK);
        waitUntil(() -> !texts(m).contains("张三"));
        assertEquals("地址删除成功", lastToast());
        assertFalse(api("self/addres_list", "user_id", "1").toString().contains("张三"));

        // Pick mode finishes on a row tap with RESULT_OK, and puts the Address in the extra named
        // address.
        MyAddressManagerActivity pick = start(MyAddressManagerActivity.class, new Intent().putExtra("address_select", 1));
        ListView picks = list(pick);
        picks.performItemClick(picks.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("科技园2号", ((Address) shadowOf(pick).getResultIntent().getSerializableExtra("address")).getStreet());
    }
}
