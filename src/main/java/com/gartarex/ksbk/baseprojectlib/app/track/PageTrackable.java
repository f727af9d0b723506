/*
 * One method, which gives the name a page is tracked under.
 */
package com.gartarex.ksbk.baseprojectlib.app.track;

/** 需要页面打点的 Activity。 */
public interface PageTrackable {
    String getPageName();
}
