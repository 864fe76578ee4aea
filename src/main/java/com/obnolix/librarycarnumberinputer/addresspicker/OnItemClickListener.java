/*
 * Callback that receives one chosen AddressBean from the picker.
 */
package com.obnolix.librarycarnumberinputer.addresspicker;

public interface OnItemClickListener {
    void ItemClick(AddressBean item);
}
