package com.dorranor.basket.gz.JavaBean;

/** A category kept in AppConstants.sortList. */
public class Sort {
}
