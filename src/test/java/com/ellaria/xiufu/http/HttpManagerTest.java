package com.ellaria.xiufu.http;

import static com.ellaria.xiufu.TestSupport.call;
import static com.ellaria.xiufu.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @Test
    public void versionAnswersTheAndroidRelease() throws Exception {
        JsonObject version = call(HttpManager.getInstance()::version, params());
        assertEquals("1.1", version.get("version_android").getAsString());
        assertTrue(version.get("down_android").getAsString().startsWith("http"));
        assertTrue(version.get("update_content_android").getAsString().length() > 0);
    }
}
