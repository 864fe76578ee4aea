/*
 * Wraps one CityBean, stored as given, so it can travel as a single event object.
 */
package com.ralrinix.sharedparking.event;

import com.ralrinix.sharedparking.bean.CityBean;

public class CityHolder {
    CityBean city;

    public CityHolder(CityBean city) {
        this.city = city;
    }

    public CityBean getCity() {
        return city;
    }
}
