/*
 * Checks the signature parameter of a request that GalnotroHelper.requestHttp sends, as seen by
 * the local Backend that each test starts and stops. The echo route sends the decoded request
 * parameters back as data. The test requires sec to equal DESHelper.encryptToBase64 of the ticks
 * parameter, under the same key that was passed to requestHttp.
 */
package cn.galnotro.cloud.d002.util;

import static org.junit.Assert.assertEquals;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import cn.galnotro.cloud.d002.bean.ResponseResult;

/** How a request reaches the server: its parameters and signature as the server reads them. */
@RunWith(RobolectricTestRunner.class)
public class GalnotroHelperTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The handler's result becomes the reply's data field, so the client gets its own
        // parameters back.
        backend.route("sign/echo.json", req -> req.params);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void desSignatureArrivesAsSigned() throws Exception {
        ResponseResult<String> result = GalnotroHelper.requestHttp("sign/echo.json", null, "12345678", null, null, true);
        // The data arrives as JSON text, which is parsed here into a map of parameter names to
        // values.
        Map<?, ?> params = new ObjectMapper().readValue(result.getData(), Map.class);
        assertEquals(DESHelper.encryptToBase64((String) params.get("ticks"), "12345678"), params.get("sec"));
    }
}
