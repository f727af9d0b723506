/*
 * Base for cart tests: signs the seeded user in before each test, and finds and taps views by
 * their exact text. A search runs within a screen or within the latest dialog. find walks the tree
 * depth-first and skips anything not visible, so a hidden view with the same text is never tapped.
 */
package com.dorranor.basket.gz.Fragment_Cart;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorranor.basket.gz.ShopTestCase;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** The seeded user signed in, and taps on texts and dialogs. */
public abstract class CartTestCase extends ShopTestCase {

    @Before
    public void signedIn() {
        signIn();
    }

    /** Clicks the view showing this text, as a person taps it. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            // The failure lists the visible texts, showing what was on screen instead.
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        }
        tap(view);
    }

    protected static View find(View view, String text) {
        // INVISIBLE and GONE both end the search of this subtree, its children included.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Whole-text match; the first in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog was shown or the latest one is no longer showing.
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        return dialog.getWindow().getDecorView();
    }
}
