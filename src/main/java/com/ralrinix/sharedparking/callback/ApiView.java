package com.ralrinix.sharedparking.callback;

/**
 * A screen that NetworkManager can attach to. It carries no methods: the results themselves arrive
 * through ResultCallback, which extends this.
 */
public interface ApiView {
}
