/*
 * Callback that receives several PopDownBean items together in one ArrayList.
 */
package com.obnolix.librarycarnumberinputer.pulldownpoper;

import java.util.ArrayList;

public interface OnItemsClickListener {

    void ItemsClick(ArrayList<PopDownBean> item);

}
