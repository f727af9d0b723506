/*
 * Read-only bean: the code here never assigns its fields, so they stay null or 0 unless something
 * outside fills them.
 */
package com.dorranor.basket.gz.JavaBean;

/**
 * A banner or ad: thumb is the picture, status says what a tap opens (1 web page, 2 product list,
 * 3 product detail) and value is its url, category id or product id.
 */
public class Banner {

    private String thumb;
    private int status;
    private String value;

    public String getThumb() {
        return thumb;
    }

    public int getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }
}
