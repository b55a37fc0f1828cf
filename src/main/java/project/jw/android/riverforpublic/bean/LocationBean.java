/*
 * Holds one location as Strings: an address, a lat/lon pair, a second pair in geoLatGCJ/geoLonGCJ,
 * and the province, city, district and poi names. It implements Serializable, so it can be passed
 * whole through an Intent extra or Bundle. Every field is a String, which serializes directly.
 */
package project.jw.android.riverforpublic.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {

    private String address;
    /**
     * Coordinates are stored as text, so any arithmetic or map use needs parsing. A value that is
     * not a number is kept without complaint.
     */
    private String lat;
    private String lon;
    private String city;
    private String district;
    private String geoLatGCJ;
    private String geoLonGCJ;
    private String poi;
    private String province;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getGeoLatGCJ() {
        return geoLatGCJ;
    }

    public void setGeoLatGCJ(String geoLatGCJ) {
        this.geoLatGCJ = geoLatGCJ;
    }

    public String getGeoLonGCJ() {
        return geoLonGCJ;
    }

    public void setGeoLonGCJ(String geoLonGCJ) {
        this.geoLonGCJ = geoLonGCJ;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
