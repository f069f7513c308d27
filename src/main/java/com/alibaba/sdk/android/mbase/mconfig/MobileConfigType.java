/*
 * Kinds of mobile config to load; all is the only one.
 */
package com.alibaba.sdk.android.mbase.mconfig;

public enum MobileConfigType {
    all
}
