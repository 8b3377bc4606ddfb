package org.belroto.automaticread;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

// Plays the page in tests: starts MainActivity, posts messages to its bridge and reads what reaches the page.
final class Page {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();
    final List<JSONObject> received = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    Page() {
        activity.messageHandler.toPage = js -> {
            synchronized (received) {
                try {
                    received.add(new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))));
                } catch (JSONException e) {
                    throw new AssertionError(js, e);
                }
            }
        };
    }

    // Posts a call and returns its callback id.
    String post(String plugin, String method, String options) {
        String id = "cb" + ids.incrementAndGet();
        activity.messageHandler.postMessage("{\"type\":\"message\",\"pluginId\":\"" + plugin + "\",\"methodName\":\""
                + method + "\",\"callbackId\":\"" + id + "\",\"options\":" + options + "}");
        return id;
    }

    // Posts a call and waits for its first answer.
    JSONObject call(String plugin, String method, String options) {
        return await(post(plugin, method, options), 0);
    }

    // Waits for the n-th answer (from 0) to the given callback id.
    JSONObject await(String callbackId, int n) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (received) {
                int seen = 0;
                for (JSONObject answer : received) {
                    if (callbackId.equals(answer.optString("callbackId")) && seen++ == n) return answer;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer " + n + " to " + callbackId + " in " + received);
    }
}
