/*
 * Lets the cart switch the host's bottom tab by index.
 */
package com.dorranor.basket.gz.Fragment_Cart;

public interface MainTabListener {

    /**
     *  底部标签需要实现的方法
     * @param index 选择的标签位置
     */
    void selectTab(int index);
}
