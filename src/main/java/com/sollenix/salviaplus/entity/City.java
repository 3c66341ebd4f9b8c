package com.sollenix.salviaplus.entity;

import java.io.Serializable;

/**
 * A city of a Person (hometown, current city).
 */
public class City implements Serializable {
    private String cityName = "";

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
