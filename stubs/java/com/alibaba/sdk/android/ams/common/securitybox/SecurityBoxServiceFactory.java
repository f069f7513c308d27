/*
 * Stand-in for SecurityBoxServiceFactory of Alibaba's AMS common SDK (not served by any
 * registry): the security box of the app context held by AmsGlobalHolder.
 */
package com.alibaba.sdk.android.ams.common.securitybox;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;

public class SecurityBoxServiceFactory {

    public static SecurityBoxService getSecurityBoxService() {
        return new SecurityBoxService(AmsGlobalHolder.getAndroidAppContext());
    }
}
