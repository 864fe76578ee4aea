/*
 * Carries one int code, fixed at construction and read back through getCode.
 */
package com.ralrinix.sharedparking.event;

public class CodeHolder {
    int code;

    public CodeHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
