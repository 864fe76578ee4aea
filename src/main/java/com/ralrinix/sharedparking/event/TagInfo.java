/*
 * Pairs a tag string with an int level; only the level has a getter.
 */
package com.ralrinix.sharedparking.event;

public class TagInfo {
    String tag;
    int level;

    public TagInfo(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
