/*
 * Empty marker event that MainActivity posts when a new intent arrives while a token is set.
 */
package com.ralrinix.sharedparking.event;

public class RestartEvent {

    public RestartEvent() {

    }
}
