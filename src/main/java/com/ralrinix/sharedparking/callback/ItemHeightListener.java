package com.ralrinix.sharedparking.callback;

/**
 * Told the measured height of a list row, so the host can resize its pager.
 */
public interface ItemHeightListener {
    void onCardDelete(int height);
}
