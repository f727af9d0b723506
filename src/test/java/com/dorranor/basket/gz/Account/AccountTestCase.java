/*
 * Base class for the account tests. Before each test it stores Robolectric's application in app,
 * the Context these tests pass to PreferenceHelper.getInstance.
 */
package com.dorranor.basket.gz.Account;

import android.app.Application;

import com.dorranor.basket.gz.ShopTestCase;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Account screens, with the application at hand. */
public abstract class AccountTestCase extends ShopTestCase {

    protected Application app;

    @Before
    public void application() {
        app = RuntimeEnvironment.getApplication();
    }
}
