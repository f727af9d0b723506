/*
 * An alias in the utils package. getInstance called through it returns the one PreferenceHelper,
 * not a SharedPrefUtil.
 */
package com.gartarex.ksbk.baseprojectlib.utils;

import com.gartarex.ksbk.baseprojectlib.util.PreferenceHelper;

/** The same store as {@link PreferenceHelper}, under the name some callers use. */
public class SharedPrefUtil extends PreferenceHelper {
    private SharedPrefUtil() {
        super(null);
    }
}
