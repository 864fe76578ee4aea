/*
 * Callback that receives the AddressPicker instance being cancelled.
 */
package com.obnolix.librarycarnumberinputer.addresspicker;

public interface OnCancelListener {
  void onCancel(AddressPicker dialog);
}
