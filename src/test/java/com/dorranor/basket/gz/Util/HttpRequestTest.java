/*
 * Feeds answers straight into a ResponseCallback and checks how each one ends. An answer that is
 * not JSON must reach showError with its error code. A request made through HttpRequest for an
 * activity must leave HttpRequest.loadingDialog closed once an error answer is handled and a
 * second of main looper time has run.
 */
package com.dorranor.basket.gz.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorranor.basket.gz.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Every answer ends the request: the caller hears of errors, and the loading dialog closes. */
public class HttpRequestTest extends ShopTestCase {

    private final List<String> errors = new ArrayList<>();

    private final HttpRequest.ResponseCallback callback = new HttpRequest.ResponseCallback() {
        @Override
        public void onData(String data) {
        }

        @Override
        public void showError(String error, String message) {
            // The default handling still runs first; the list only records which error code
            // arrived.
            super.showError(error, message);
            errors.add(error);
        }
    };

    @Test
    public void anAnswerThatIsNotJsonReachesShowError() {
        callback.onResponse("<html>502 Bad Gateway</html>");
        assertEquals(List.of("66966"), errors);
    }

    @Test
    public void notLoggedInClosesTheLoadingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpRequest.request("self/index", true, activity);
        callback.onResponse("{\"error\":\"301\",\"msg\":\"请先登录账号\"}");
        // Idling a whole second also runs tasks posted with a delay, so a dismissal that is posted
        // late still happens before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(HttpRequest.loadingDialog.isShowing());
    }
}
