/*
 * Tests how AssetRequestHandler and the app's WebView client decide which requests to serve from
 * local content. It also checks the handler's list helpers and the constraint-controller list it
 * builds from a tracker holder. get builds a fixed WebResourceRequest whose headers are always the
 * shared HEADERS map, and read drains a response body into a String. A request that matches no
 * route gets null, which lets the WebView load it normally.
 */
package app.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.*;
import android.webkit.*;

import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.trackers.*;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.getcapacitor.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import l1.BaseConstraintController;
import u2.Tracker;

@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
    static final Map<String, String> HEADERS = Map.of();
    static final String L = "https://localhost/";

    static WebResourceRequest get(String url, String method, boolean main) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return main; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return HEADERS; }
        };
    }

    static String read(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes());
    }

    @Test
    public void routes() throws Exception {
        var engine = new WebEngine(null, new android.view.View(RuntimeEnvironment.getApplication()));
        var target = new RouteTarget(new RouteHost(engine), engine);
        var h = new AssetRequestHandler();
        // The /app/ route is listed ahead of the catch-all / route, and only the / route has its
        // flag set.
        h.setHandlers(new ArrayList<>(List.of(new ServerRoute("/app/", false, "localhost", target), new ServerRoute("/", true, "localhost", target))));
        assertEquals("application/javascript", h.shouldInterceptRequest(Uri.parse(L + "app/main.js")).getMimeType());
        assertTrue(read(h.shouldInterceptRequest(Uri.parse(L + "app/"))).contains("home"));
        // Plain http is served here through the flagged / route. Below, http under /app/ gets
        // null, as do a missing asset and a non-http scheme.
        assertTrue(read(h.shouldInterceptRequest(Uri.parse("http://localhost/book/index.html"))).contains("book"));
        for (String url : new String[] {"http://localhost/app/main.js", L + "app/x.js", "ftp://localhost/main.js"})
            assertNull(url, h.shouldInterceptRequest(Uri.parse(url)));
    }

    @Test
    public void controllers() {
        var context = RuntimeEnvironment.getApplication();
        f_2 t = new f_2();
        t.b = context;
        var executor = new WorkManagerTaskExecutor(Runnable::run);
        t.c = new BatteryChargingTracker(context, executor);
        t.d = new BatteryNotLowTracker(context, executor);
        t.e = NetworkStateTrackerKt.NetworkStateTracker(context, executor);
        t.f = new StorageNotLowTracker(context, executor);
        var list = new AssetRequestHandler(t).getHandlers();
        // Tracker e appears twice because the network tracker backs two controllers. The kinds
        // come from the digit string: index 2 reads '4', so the storage controller has kind 4.
        Object[] tracked = {t.c, t.d, t.f, t.e, t.e};
        for (int i = 0; i < 5; i++)
            assertTrue(((BaseConstraintController) list.get(i)).tracker == tracked[i] && ((BaseConstraintController) list.get(i)).kind == "01423".charAt(i) - '0');
        assertTrue(list.get(5) instanceof NetworkNotRoamingController && list.get(6) instanceof NetworkMeteredController);
        assertSame(context.getSystemService(ConnectivityManager.class), ((k1.d_2) list.get(7)).a);
    }

    @Test
    public void intersect() {
        Tracker one = new Tracker(1), two = new Tracker(2), twoAgain = new Tracker(2), three = new Tracker(3);
        AssetRequestHandler current = new AssetRequestHandler(), other = new AssetRequestHandler();
        current.setHandlers(new ArrayList<>(List.of(one, two, twoAgain, three)));
        other.setHandlers(new ArrayList<>(List.of(new Tracker(2), new Tracker(4))));
        // Matching is by equality, so a fresh Tracker(2) matches both two and twoAgain. Both
        // results keep the order and duplicates from current.
        assertEquals(List.of(two, twoAgain), AssetRequestHandler.intersect(current, other));
        assertEquals(List.of(one, three), AssetRequestHandler.subtract(current, other));
    }

    @Test
    public void cleanRoutes() throws Exception {
        // The real MainActivity is launched so the client under test is the one its bridge
        // installs on the WebView.
        var web = Robolectric.buildActivity(org.belroto.automaticread.MainActivity.class).setup().get().getBridge().getWebView();
        var client = shadowOf(web).getWebViewClient();
        for (String route : new String[] {"book?id=7", "author/", "read"})
            assertTrue(read(client.shouldInterceptRequest(web, get(L + route, "GET", true))).contains("id=\"" + route.substring(0, 4)));
        // A POST, a subframe request and a request to another host all get null.
        for (var r : List.of(get(L + "book", "POST", true), get(L + "book", "GET", false),
                get("https://a.b/book", "GET", true)))
            assertNull(client.shouldInterceptRequest(web, r));
    }

    @Test
    public void overridden() {
        Uri url = Uri.parse(L + "read/index.html");
        var o = new app.web.OverriddenWebRequest(get(L + "read", "GET", true), url);
        // Only the URL is replaced. The other getters answer as the wrapped request does, and the
        // headers are the same map instance.
        assertTrue(o.getUrl() == url && "GET".equals(o.getMethod()) && o.isForMainFrame() && o.hasGesture() && !o.isRedirect()
                && o.getRequestHeaders() == HEADERS);
    }
}
