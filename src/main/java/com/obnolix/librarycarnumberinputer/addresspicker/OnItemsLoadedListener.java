/*
 * Callback that receives a list of AddressBean items at once.
 */
package com.obnolix.librarycarnumberinputer.addresspicker;

import java.util.List;

public interface OnItemsLoadedListener {

    void OnLoaded(List<AddressBean> item);

}
