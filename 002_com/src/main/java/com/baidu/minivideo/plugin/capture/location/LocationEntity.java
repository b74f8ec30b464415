/*
 * Plain holder of a location: latitude and longitude as doubles, and city, province, district,
 * street and city code as strings.
 */
package com.baidu.minivideo.plugin.capture.location;

/**
 * A location as the capture plug-in reads it (the host copies it from its own location entity).
 */
public class LocationEntity {
    /**
     * Coordinates default to 0.0 and the text fields to null until set, so a fresh entity cannot
     * be told apart from a point at 0,0 by its coordinates.
     */
    private double latitude;
    private double longitude;
    private String city;
    private String province;
    private String district;
    private String street;
    /**
     * No setter validates its input; whatever the host copies in comes back unchanged.
     */
    private String cityCode;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
