package com.gartarex.ksbk.baseprojectlib.util;

/** {@link MessageUtil#show} under the name some callers use. */
public class ToastUtil extends MessageUtil {
}
