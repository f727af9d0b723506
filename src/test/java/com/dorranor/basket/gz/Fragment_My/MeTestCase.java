/*
 * Base class for the Me-area tests. It signs the seeded user in before each test and offers short
 * helpers to start screens, wait for text, check which screen was started, tap list rows and press
 * dialog buttons. All helpers are static and work through Robolectric shadows, so they can act on
 * any activity a test builds.
 */
package com.dorranor.basket.gz.Fragment_My;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorranor.basket.gz.ShopTestCase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Seeded user 1 (13800138000) is logged in, as LoginActivity leaves it. */
public abstract class MeTestCase extends ShopTestCase {
    /**
     * The positive button, which press uses to confirm dialogs.
     */
    protected static final int OK = AlertDialog.BUTTON_POSITIVE;

    @Before
    public void signedIn() {
        signIn();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void sees(Activity activity, String... texts) {
        // Waits until every given text shows on the screen at the same time. With no texts, the
        // condition holds at once.
        waitUntil(() -> Arrays.stream(texts).allMatch(texts(activity)::contains));
    }

    /** The screen {@code from} opened last, checked to be {@code screen}. */
    protected static Intent opened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so two calls to opened check two
        // different starts, in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void tapRow(Activity activity, int listId, int position, int id) {
        tap(((RecyclerView) activity.findViewById(listId)).getChildAt(position).findViewById(id));
    }

    protected static void press(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be a framework or a support AlertDialog, and the cast follows its
        // actual class. Any other dialog type throws ClassCastException.
        tap(d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.support.v7.app.AlertDialog) d).getButton(which));
    }
}
