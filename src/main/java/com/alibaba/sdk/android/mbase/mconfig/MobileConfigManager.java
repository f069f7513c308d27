/*
 * Declares loading a MobileConfig by type; MOBILE_CONFIG_MANAGER is a single shared
 * MobileConfigManagerImpl.
 */
package com.alibaba.sdk.android.mbase.mconfig;

import com.alibaba.sdk.android.mbase.mconfig.impl.MobileConfigManagerImpl;

public interface MobileConfigManager {

    MobileConfigManager MOBILE_CONFIG_MANAGER = new MobileConfigManagerImpl();

    MobileConfig loadConfig(MobileConfigType type);
}
