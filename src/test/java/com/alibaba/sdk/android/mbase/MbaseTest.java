/*
 * Tests two parts of the bundled Alibaba SDK against the local Backend: the mobile config loader
 * and the session id manager. Each fetch must first reach the server, which records the device or
 * sid in its store. After the backend is stopped, a second call must return the same value without
 * the server.
 */
package com.alibaba.sdk.android.mbase;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfig;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfigType;
import com.alibaba.sdk.android.mbase.mconfig.impl.MobileConfigManagerImpl;
import com.alibaba.sdk.android.mbase.msid.SidManager;
import com.ut.device.UTDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MbaseTest {

    private Backend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The SDK calls take their Android context from AmsGlobalHolder, so it is set before the
        // backend starts and before any call.
        AmsGlobalHolder.setAndroidAppContext(context);
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void configFetchedAndSavedWhenNoneThenLoadedFromLocalFile() throws Exception {
        MobileConfig fetched = new MobileConfigManagerImpl().loadConfig(MobileConfigType.all);
        // The device id must be the one the backend stored for this device's utdid, so the server
        // assigned it on this fetch.
        assertEquals(backend.store.find("ams_devices", "utdid", UTDevice.getUtdid(context)).get("deviceId"), fetched.deviceId);
        assertNotNull(fetched.getPublicKeyObj());

        // With the backend stopped, the second load can only come from what the first load saved.
        backend.stop();
        MobileConfig local = new MobileConfigManagerImpl().loadConfig(MobileConfigType.all);
        assertEquals(fetched.deviceId, local.deviceId);
        assertEquals(fetched.getPublicKey(), local.getPublicKey());
    }

    @Test
    public void sidFetchedThenServedFromCache() {
        String sid = SidManager.getSid();
        assertNotNull(backend.store.find("ams_sids", "sid", sid));

        // The same check for the sid: with no server, the second getSid must return the first
        // value.
        backend.stop();
        assertEquals(sid, SidManager.getSid());
    }
}
