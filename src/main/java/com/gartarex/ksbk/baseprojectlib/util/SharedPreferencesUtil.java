/*
 * An alias subclass that nothing outside it can construct, so callers use the inherited
 * getInstance.
 */
package com.gartarex.ksbk.baseprojectlib.util;

/** The same store as {@link PreferenceHelper}, under the name some callers use. */
public class SharedPreferencesUtil extends PreferenceHelper {
    private SharedPreferencesUtil() {
        super(null);
    }
}
