/*
 * Declares an empty class: it has no fields, state or behaviour.
 */
package com.dorranor.basket.gz.JavaBean;

public class Collection {
}
