/*
 * Carries no data; posting it alone signals an accepted location update.
 */
package com.obnolix.librarybaidumap;

public class LocationEvent {

    public LocationEvent() {
    }


}
