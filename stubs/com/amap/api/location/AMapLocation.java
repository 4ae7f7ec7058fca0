// Stand-in for the com.amap.api.location SDK: a fix with its address names, failed with the code in system property amap.errorCode when set.
package com.amap.api.location;

public class AMapLocation {
    private String province;
    private String city;
    private String district;

    AMapLocation(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return Integer.getInteger("amap.errorCode", 0);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
