/*
 * Event that MainActivity posts when a new intent arrives without a token; its extras carry the
 * isSwitchUser flag.
 */
package com.ralrinix.sharedparking.event;

import android.os.Bundle;

public class SwitchUserEvent {

    Bundle extras;

    /**
     * A boxed Boolean, so it can hold null.
     */
    Boolean switchUser;

    public Bundle getExtras() {
        return extras;
    }

    public SwitchUserEvent(Boolean switchUser, Bundle extras) {
        this.extras = extras;
        this.switchUser = switchUser;
    }
}
