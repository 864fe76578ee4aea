/*
 * Callback with no arguments, invoked on dismissal of the pull-down view.
 */
package com.obnolix.librarycarnumberinputer.pulldownpoper;

public  interface OnDismissListener{
    void onDismiss();
}
