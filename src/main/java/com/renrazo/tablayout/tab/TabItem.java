/*
 * Data for one tab: its title, its icon and an integer count.
 */
package com.renrazo.tablayout.tab;

import android.graphics.drawable.Drawable;

/**
 * tab 数据存储
 */

public interface TabItem {
    String getTitle();

    Drawable getIcon();

    int getCount();
}
