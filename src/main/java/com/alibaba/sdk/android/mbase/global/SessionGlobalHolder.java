/*
 * Gives out a fixed sid fetch URL as a constant.
 */
package com.alibaba.sdk.android.mbase.global;

public class SessionGlobalHolder {

    private static final String SID_FETCH_URL = "http://cloud.example/d002/api/mbase/sid.json";

    public static String getSidFetchUrl() {
        return SID_FETCH_URL;
    }
}
