package com.mylhyl.acp;

import java.util.List;

/** Replacement written from the app's calls for Acp: AcpListener under its scrambled name (a() = onGranted, a(List) = onDenied). */
public abstract class b_2 implements AcpListener {

    public abstract void a();

    public abstract void a(List<String> permissions);

    @Override
    public final void onGranted() {
        a();
    }

    @Override
    public final void onDenied(List<String> permissions) {
        a(permissions);
    }
}
