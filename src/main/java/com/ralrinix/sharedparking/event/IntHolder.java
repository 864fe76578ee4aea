/*
 * Wraps a single int value supplied at construction.
 */
package com.ralrinix.sharedparking.event;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
