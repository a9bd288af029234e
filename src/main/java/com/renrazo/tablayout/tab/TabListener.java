/*
 * Callbacks for a tab being selected, unselected or clicked; the click callback returns a boolean.
 */
package com.renrazo.tablayout.tab;

public interface TabListener {
    void onTabSelected(int position);

    void onTabUnselected(int position);

    boolean onTabClick(int position);
}
