package com.renrazo.uikit.indexbar;

import java.util.List;

/**
 * What an IndexBar indexes: the letters it shows, and the list position where a letter's section
 * starts (-1 when the letter has none).
 */
public interface IndexDataSource {
    List<String> getItems();

    /**
     * Called with entries of getItems. A return of -1 means the letter has no section to move to.
     */
    int getPosition(String item);
}
