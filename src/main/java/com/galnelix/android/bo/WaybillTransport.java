/*
 * Records one dispatch leg of a waybill: start and end province, city and department, a leg type
 * code, and start and end times as strings. equals treats two legs as the same when their start
 * department and start time match, and getTypeString maps the type code to a Chinese label.
 */
package com.galnelix.android.bo;

import android.text.TextUtils;

/**
 * 运单调度记录
 */
public class WaybillTransport {
    private String WaybillNum;
    private String startPrvince;
    private String endPrvince;
    private String startCity;
    private String endCity;
    private String startdep;
    private String enddep;
    private String type;
    private String starttime;
    private String endtime;

    public String getWaybillNum() {
        return WaybillNum;
    }

    public void setWaybillNum(String waybillNum) {
        WaybillNum = waybillNum;
    }

    public String getStartPrvince() {
        return startPrvince;
    }

    public void setStartPrvince(String startPrvince) {
        this.startPrvince = startPrvince;
    }

    public String getEndPrvince() {
        return endPrvince;
    }

    public void setEndPrvince(String endPrvince) {
        this.endPrvince = endPrvince;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getStartdep() {
        return startdep;
    }

    public void setStartdep(String startdep) {
        this.startdep = startdep;
    }

    public String getEnddep() {
        return enddep;
    }

    public void setEnddep(String enddep) {
        this.enddep = enddep;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof WaybillTransport)) {
            return false;
        } else {
            // Only startdep and starttime are compared. TextUtils.equals treats two nulls as
            // equal, so legs with both fields unset match each other, and legs that differ only in
            // end point or type still count as equal.
            return TextUtils.equals(this.getStartdep(), ((WaybillTransport) o).getStartdep()) && TextUtils.equals(this.getStarttime(), ((WaybillTransport) o).getStarttime());
        }
    }

    public String getTypeString() {
        if (type == null) {
            return "未知";
        } else if (type.endsWith("short")) {
            return "短配交接";
        } else if (type.equals("auto")) {
            return "自动交接";
        } else if (type.equals("main")) {
            return "干线交接";
        } else if (type.equals("normalway")) {
            return "公路普件";
        } else if (type.equals("airway")) {
            return "航空件";
        } else if (type.equals("direct")) {
            return "直送";
        } else if (type.equals("airtoken")) {
            return "航空自提";
        } else {
            return "未知";
        }
    }
}
