// Stand-in for the AMap map SDK's downloaded offline-map city (the map is a renderer, not rebuilt).
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {

    private String city;

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
