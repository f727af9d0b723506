// Stand-in for Facebook's Stetho debugging bridge, which is not served here. It does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
