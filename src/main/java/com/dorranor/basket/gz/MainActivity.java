/*
 * Hosts the app's four main pages as fragments in one container and switches between them with a
 * bottom TabLayout. It hides the other pages instead of replacing them, so each keeps its state.
 * The selected tab index drives the toolbar title and the options menu. Only on the cart tab does
 * the menu offer select-all or delete, depending on allSelected and on whether the cart has items.
 * allSelected changes from the menu itself or from a "menu_is_refresh" broadcast, and each change
 * is followed by invalidateOptionsMenu so onPrepareOptionsMenu rebuilds the menu.
 */
package com.dorranor.basket.gz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.gartarex.ksbk.baseprojectlib.utils.MessageUtil;
import com.dorranor.basket.gz.Found_Fragment.FoundFragment;
import com.dorranor.basket.gz.Fragment_Cart.CartFragment;
import com.dorranor.basket.gz.Fragment_Cart.MainTabListener;
import com.dorranor.basket.gz.Fragment_My.MyFragment;
import com.dorranor.basket.gz.Main_Fragment.MainFragment_copy;
import com.dorranor.basket.gz.Util.LocationHelper;

public class MainActivity extends ToolbarActivity implements MainTabListener {
    MainFragment_copy mainFragment;
    MyFragment myFragment;
    CartFragment cartFragment;
    FoundFragment foundFragment;
    TabLayout tabLayout;
    /**
     * Index of the selected tab: 0 home, 1 found, 2 cart, 3 my. onPrepareOptionsMenu reads it.
     */
    private int currentTab = 0;
    /**
     * A "flag" extra of 1 marks everything selected, and any other or missing value clears it.
     * Registered in onStart and unregistered in onDestroy.
     */
    BroadcastReceiver menuRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int flag = intent.getIntExtra("flag", 0);
                if (flag == 1) {
                    allSelected = true;
                } else {
                    allSelected = false;
                }
                invalidateOptionsMenu();
            }
        }
    };
    /**
     * False while the cart reports itself empty, which hides the cart menu entirely.
     */
    boolean cartSelectable = true;
    boolean allSelected = false;
    /**
     * True for the two seconds after a first back press; exitHandler clears it.
     */
    boolean exitPending = false;
    Handler exitHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            exitPending = false;
            return false;
        }
    });

    /**
     * Each case hides the other three fragments and shows the chosen one, adding it to main_fragme
     * only if it is not yet added. It then asks for the menu to be rebuilt, because the menu
     * depends on the tab. Positions outside 0 to 3 do nothing.
     */
    private void showFragment(int position) {
        switch (position) {
            case 0:
                if (mainFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().hide(foundFragment).hide(cartFragment).hide(myFragment).show(mainFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(foundFragment).hide(cartFragment).hide(myFragment).add(R.id.main_fragme, mainFragment).commit();
                }
                invalidateOptionsMenu();
                break;
            case 1:
                if (foundFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().hide(mainFragment).hide(cartFragment).hide(myFragment).show(foundFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(mainFragment).hide(cartFragment).hide(myFragment).add(R.id.main_fragme, foundFragment).commit();
                }
                invalidateOptionsMenu();
                break;
            case 2:
                if (cartFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().hide(foundFragment).hide(mainFragment).hide(myFragment).show(cartFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(foundFragment).hide(mainFragment).hide(myFragment).add(R.id.main_fragme, cartFragment).commit();
                }
                invalidateOptionsMenu();
                break;
            case 3:
                if (myFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().hide(foundFragment).hide(cartFragment).hide(mainFragment).show(myFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(foundFragment).hide(cartFragment).hide(mainFragment).add(R.id.main_fragme, myFragment).commit();
                }
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        setTitle(R.string.app_name);
        tabLayout = findViewById(R.id.tablayout_main);
        mainFragment = new MainFragment_copy();
        myFragment = new MyFragment();
        cartFragment = new CartFragment();
        foundFragment = new FoundFragment();

        tabLayout.addTab(tabLayout.newTab().setText(R.string.home_page).setIcon(R.drawable.home_icon), true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.find_page).setIcon(R.drawable.found_icon));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.shopcart_page).setIcon(R.drawable.cart_icon_s));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.my_page).setIcon(R.drawable.me_icon));

        // All four fragments are added at startup with only the home page visible, so later tab
        // switches normally take the show branch in showFragment.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fragme, myFragment).hide(myFragment)
                .add(R.id.main_fragme, cartFragment).hide(cartFragment)
                .add(R.id.main_fragme, foundFragment).hide(foundFragment)
                .add(R.id.main_fragme, mainFragment)
                .commit();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // currentTab is set before showFragment, so the menu rebuild that showFragment
                // triggers already sees the new tab.
                currentTab = tab.getPosition();
                showFragment(tab.getPosition());
                switch (currentTab) {
                    case 0:
                        setTitle(R.string.app_name);
                        break;
                    case 1:
                        setTitle(R.string.find_page);
                        break;
                    case 2:
                        setTitle(R.string.shopcart_page);
                        break;
                    case 3:
                        setTitle(R.string.my_page);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The select or delete entry disappears when the cart becomes empty and comes back when
        // items return.
        cartFragment.setEmptyListener(new CartFragment.EmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                invalidateOptionsMenu();
                cartSelectable = !isEmpty;
            }
        });
    }

    @Override
    public void selectTab(int position) {
        // Lets fragments switch tabs. Selecting the tab fires onTabSelected, which updates the
        // page, the title and the menu.
        tabLayout.getTabAt(position).select();
    }

    // 两秒内再次按返回键才退出
    @Override
    public void onBackPressed() {
        // Example: a back press at 0 s shows the toast, and another at 1.5 s exits. After 2 s the
        // flag resets, so the next press only shows the toast again.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            MessageUtil.toast(context, "再按一次退出程序");
            // exitHandler's callback returns false, so after clearing the flag the message falls
            // through to Handler's default handleMessage, which does nothing.
            exitHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        LocationHelper.getInstance(context).requestLocationPermission(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(menuRefreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Id 1 is the select-all item added in onPrepareOptionsMenu; the menu is rebuilt so
            // that it turns into the delete item.
            case 1:
                allSelected = true;
                if (cartFragment != null) {
                    cartFragment.handleBottomAction(1);
                    invalidateOptionsMenu();
                }
                break;
            // Id 2 is the delete item. allSelected is cleared so the next menu rebuild offers
            // select-all again.
            case 2:
                allSelected = false;
                if (cartFragment != null) {
                    cartFragment.handleBottomAction(2);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and rebuilt on each call, so it always matches currentTab,
        // cartSelectable and allSelected. For example, on the cart tab with items and nothing
        // selected, only item 1 is shown, always as an action.
        menu.clear();
        if (currentTab == 2 && cartSelectable) {
            if (!allSelected)
                menu.add(0, 1, 0, "全选").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            else
                menu.add(0, 2, 0, "删除").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("menu_is_refresh");
        registerReceiver(menuRefreshReceiver, filter);
    }
}
