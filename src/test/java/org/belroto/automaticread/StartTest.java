package org.belroto.automaticread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void pageMessageReachesPluginAndAnswerReachesPage() throws Exception {
        Page page = new Page();
        JSONObject first = page.call("NativeLaunch", "claimColdStart", "{}");
        assertTrue(first.getBoolean("success"));
        JSONObject second = page.call("NativeLaunch", "claimColdStart", "{}");
        assertFalse(second.getJSONObject("data").getBoolean("isColdStart"));
        assertEquals(first.getJSONObject("data").getString("processId"), second.getJSONObject("data").getString("processId"));
    }
}
