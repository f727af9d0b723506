package com.gartarex.ksbk.baseprojectlib.Base;

/** 页面状态，BaseActivity 为每个页面持有一个。 */
public class PageState {
}
