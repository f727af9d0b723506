package com.gartarex.ksbk.baseprojectlib.util;

/** The same stack as {@link com.gartarex.ksbk.baseprojectlib.app.ActivityStack}, under the package some callers import. */
public class ActivityStack extends com.gartarex.ksbk.baseprojectlib.app.ActivityStack {
}
