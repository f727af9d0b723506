/*
 * An alias type with a private constructor, so inherited static calls such as getInstance are the
 * way to use it.
 */
package com.gartarex.ksbk.baseprojectlib.util;

/** The same store as {@link PreferenceHelper}, under the name some callers use. */
public class PreferenceUtil extends PreferenceHelper {
    private PreferenceUtil() {
        super(null);
    }
}
