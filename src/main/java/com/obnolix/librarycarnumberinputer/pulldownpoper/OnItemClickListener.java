/*
 * Callback that receives a single chosen PopDownBean from the pull-down list.
 */
package com.obnolix.librarycarnumberinputer.pulldownpoper;

public interface OnItemClickListener {
    void ItemClick(PopDownBean item);
}
