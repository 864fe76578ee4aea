package com.mylhyl.acp;

import android.content.Context;

/** Replacement written from the app's calls for Acp: Acp under its scrambled name (a = getInstance, a(d, b_2) = request). */
public class a_2 extends Acp {

    private a_2(Context context) {
        super(context);
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public void a(d options, b_2 listener) {
        request(options, listener);
    }
}
