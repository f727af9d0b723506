package com.gartarex.ksbk.baseprojectlib.utils;

/** The same as {@link com.gartarex.ksbk.baseprojectlib.util.MessageUtil}, under the package some callers import. */
public class MessageUtil extends com.gartarex.ksbk.baseprojectlib.util.MessageUtil {
}
