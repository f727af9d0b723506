/*
 * Shared mutable static state: a broadcast action name, a cached category list, and two int
 * counters that screens read and write directly.
 */
package com.dorranor.basket.gz.Util;

import com.dorranor.basket.gz.JavaBean.Sort;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {
    public static String loginBroadcast = "login_broadcast";

    //保存分类列表
    public static List<Sort> sortList = new ArrayList<>();

    public static int followChanged = 0;
    public static int reviewsSubmitted = 0;
}
