package org.belroto.automaticread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void pageMessageReachesPluginAndAnswerReachesPage() throws Exception {
        Page page = new Page();
        for (String name : new String[] {"NativeLaunch", "NativeFiles", "NativeAppearance", "NativeSession", "NativeUpdate"}) {
            assertNotNull(name, page.activity.getBridge().getPlugin(name));
        }
        assertEquals("https://localhost/", shadowOf(page.activity.getBridge().getWebView()).getLastLoadedUrl());
        // Only success is checked for the first claim; the second must report isColdStart false
        // with the same processId.
        JSONObject first = page.call("NativeLaunch", "claimColdStart", "{}");
        assertTrue(first.getBoolean("success"));
        JSONObject second = page.call("NativeLaunch", "claimColdStart", "{}");
        assertFalse(second.getJSONObject("data").getBoolean("isColdStart"));
        assertEquals(first.getJSONObject("data").getString("processId"), second.getJSONObject("data").getString("processId"));
    }
}
