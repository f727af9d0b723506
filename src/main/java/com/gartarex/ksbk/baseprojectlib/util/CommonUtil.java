package com.gartarex.ksbk.baseprojectlib.util;

/** {@link MessageUtil} under the name some callers use. */
public class CommonUtil extends MessageUtil {
}
