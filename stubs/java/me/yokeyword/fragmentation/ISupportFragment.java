package me.yokeyword.fragmentation;

import android.os.Bundle;

/** Replacement written from the app's calls for Fragmentation: what the stack asks of a fragment. */
public interface ISupportFragment {

    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
