/*
 * A plain bean with string fields and no logic. Every field starts null, and the coordinates are
 * kept as text rather than numbers.
 */
package common.lbs.location;

/**
 * One place of a location search or POI answer.
 */
public class LocationInfoModel {
    private String name;
    private String address;
    /**
     * Kept exactly as set; nothing here parses them, so null or non-numeric text passes through.
     */
    private String lng;
    private String lat;
    /**
     * Stored and returned as given, with no checks.
     */
    private String sn;
    private String tag;
    private String pid;
    /**
     * Unlike LocationEntity, this has no default and stays null until set.
     */
    private String cityCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
