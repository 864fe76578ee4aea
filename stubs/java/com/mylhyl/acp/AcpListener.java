package com.mylhyl.acp;

import java.util.List;

/** Replacement written from the app's calls for Acp: the answer to a permission request. */
public interface AcpListener {

    void onGranted();

    void onDenied(List<String> permissions);
}
