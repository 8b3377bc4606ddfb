package app.liveupdate;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.*;
import android.text.*;
import android.view.*;
import android.widget.FrameLayout;
import androidx.biometric.r_2;
import androidx.core.content.res.ResourcesCompat;
import androidx.emoji2.text.*;
import androidx.work.SystemClock;
import androidx.work.impl.*;
import androidx.work.impl.model.*;
import com.getcapacitor.PluginCall;
import io.capawesome.capacitorjs.plugins.liveupdate.*;
import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import okhttp3.*;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final WorkDatabase_Impl db = (WorkDatabase_Impl) WorkDatabase.create(ctx, Runnable::run, new SystemClock(), true);

    @Test
    public void queryBindsItsArguments() {
        Adapter q = new Adapter("SELECT ?, ?", new Object[] {"t", 5L});
        try (Cursor c = db.query(q)) {
            assertTrue(c.moveToFirst());
            assertEquals(List.of(2, "t", 5L), List.of(q.getArgCount(), c.getString(0), c.getLong(1)));
        }
        assertEquals(0, new Adapter("SELECT 1").getArgCount());
    }

    @Test
    public void tagsOfAWorkSpec() {
        db.workSpecDao().insertWorkSpec(new WorkSpec("w1", "x.W"));
        Adapter dao = new Adapter(db);
        for (String tag : new String[] {"a", "b", "a"}) ((b_2) dao.secondary).insert(new WorkTag(tag, "w1"));
        assertEquals(List.of("a", "b"), dao.getTags("w1"));
        assertEquals(List.of(), dao.getTags("none"));
    }

    @Test
    public void liveUpdateClientGet() throws Exception {
        Backend.start();
        d_2 config = new d_2();
        config.f = 5000;
        Adapter a = new Adapter(config);
        OkHttpClient c = ((y4.t_2) a.secondary).real;
        assertEquals(List.of(5000, 5000, 5000, 30), List.of(c.connectTimeoutMillis(), c.readTimeoutMillis(),
                c.writeTimeoutMillis(), c.dispatcher().getMaxRequestsPerHost()));
        var got = new LinkedBlockingQueue<>();
        z2.d_2 cb = new z2.d_2() {
            public void o(Object r) { got.add(r); }
            public void h(Exception e) { got.add(e); }
        };
        List<String> ids = new CopyOnWriteArrayList<>();
        Backend.route("/liveupdate/", r -> {
            ids.add(r.getHeader("X-Capawesome-Device-Id") + " " + r.getHeader("Accept-Encoding"));
            // "ok" as one uncompressed brotli meta-block and an empty last one
            return new MockResponse().setHeader("Content-Encoding", "br").setBody(new Buffer().write(new byte[] {0x10, 0, 0x10, 'o', 'k', 3}));
        });
        for (String id : new String[] {"dev-1", null}) {
            a.primary = id;
            a.fetchWithDeviceId("https://localhost:18443/liveupdate/b", cb);
            assertEquals("ok", ((y4.z_2) got.take()).h.g());
        }
        assertEquals(List.of("dev-1 br,gzip", "null br,gzip"), ids);
    }

    @Test
    public void copyWithProgress() throws Exception {
        byte[] data = new byte[20000];
        new Random(1).nextBytes(data);
        File file = File.createTempFile("bod", "");
        Files.write(file.toPath(), new byte[30000]);
        List<Long> seen = new ArrayList<>();
        Adapter.copyWithProgress(new y4.b0_2(ResponseBody.create(data, null)), file, (n, length) -> seen.addAll(List.of(n, length)));
        assertEquals(List.of(8192L, 20000L, 16384L, 20000L, 20000L, 20000L), seen);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertThrows(FileNotFoundException.class, () -> Adapter.copyWithProgress(
                new y4.b0_2(ResponseBody.create(data, null)), new File(file, "x/y"), null));
    }

    @Test
    public void resultResolvesErrorRejects() {
        List<String> page = new ArrayList<>();
        var handler = new com.getcapacitor.MessageHandler(null, null);
        handler.toPage = page::add;
        new Adapter(new PluginCall(handler, "L", "m", "1", null), null)
                .o((y2.b_2) () -> new com.getcapacitor.JSObject().put("bundleId", "1.0.0"));
        new Adapter(new PluginCall(handler, "L", "m", "2", null), null).h(new Exception("Bundle not found."));
        assertTrue(page.get(0), page.get(0).contains("true,\"data\":{\"bundleId\":\"1.0.0\"}"));
        assertTrue(page.get(1), page.get(1).contains("false,\"error\":{\"message\":\"Bundle not found.\"}"));
    }

    @Test
    public void fontResultDispatch() {
        List<Object> got = new ArrayList<>();
        Adapter a = new Adapter(new e1.h_2(0, new ResourcesCompat.FontCallback() {
            public void onFontRetrieved(Typeface t) { got.add(t); }
            public void onFontRetrievalFailed(int reason) { got.add(reason); }
        }), new androidx.biometric.m_2(new Handler(Looper.getMainLooper())));
        c0.g_2 result = new c0.g_2();
        result.a = Typeface.DEFAULT;
        a.onTypefaceResult(result);
        result.b = -3;
        a.onTypefaceResult(result);
        assertEquals(List.of(), got);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Typeface.DEFAULT, -3), got);
    }

    @Test
    public void primitiveRegistry() throws Exception {
        Adapter reg = new Adapter(0);
        f2.m_2 w = () -> String.class;
        reg.registerWrapper(w);
        reg.registerWrapper(w);
        assertEquals(Map.of(String.class, w), reg.secondary);
        assertThrows(GeneralSecurityException.class, () -> reg.registerWrapper(() -> String.class));
        assertThrows(NullPointerException.class, () -> reg.registerWrapper(null));
        m2.m_2 c = new m2.m_2(Integer.class);
        reg.registerConstructor(c);
        reg.registerConstructor(c);
        assertThrows(GeneralSecurityException.class, () -> reg.registerConstructor(new m2.m_2(Integer.class)));
    }

    @Test
    public void emojiSpans() {
        Adapter e = new Adapter(null, new r_2(null));
        w_2 r = new w_2();
        r.c = 2;
        assertTrue(e.g("a😀b😀", 1, 3, r) && e.g("a😀b😀", 4, 6, r));
        Spannable s = (Spannable) e.b();
        Object span = s.getSpans(0, 2, x_2.class)[0];
        assertEquals(List.of(2, 1, 3, 33), List.of(s.getSpans(0, 6, x_2.class).length, s.getSpanStart(span), s.getSpanEnd(span), s.getSpanFlags(span)));
        SpannableString own = new SpannableString("ab");
        new Adapter(null, new r_2(null)).g(own, 0, 1, r);
        assertEquals(1, own.getSpans(0, 2, x_2.class).length);
        e = new Adapter(null, new r_2(null));
        r.c = 6;
        assertTrue(e.g("a😀", 1, 3, r));
        assertNull(e.b());
    }

    @Test
    public void actionModePrepareAndFinish() {
        List<Object> seen = new ArrayList<>();
        j.a_2 mode = new j.a_2() {
            public void setTitle(CharSequence t) {} public void setTitle(int t) {}
            public void setSubtitle(CharSequence t) {} public void setSubtitle(int t) {}
            public void setCustomView(View v) {} public void invalidate() {} public void finish() {}
            public Menu getMenu() { return null; } public CharSequence getTitle() { return null; }
            public CharSequence getSubtitle() { return null; } public View getCustomView() { return null; }
            public MenuInflater getMenuInflater() { return null; }
        };
        // One proxy is callback and menu; it records each call's last argument.
        Menu menu = (Menu) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ActionMode.Callback.class, k.n_2.class},
                (p, m, a) -> m.getName().equals("equals") ? a[0] == p : m.getName().equals("hashCode") ? 7 : seen.add(a[a.length - 1]));
        h.d0_2 d = new h.d0_2();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        act.setContentView(d.B = new FrameLayout(act));
        d.B.addView(d.w = new View(act));
        d.v_3 = mode;
        Adapter am = new Adapter(new i(ctx, (ActionMode.Callback) menu), d);
        assertTrue(am.prepareActionMode(mode, menu) && am.prepareActionMode(mode, menu));
        assertSame(seen.get(0), seen.get(1));
        assertSame(menu, ((k.c0_2) seen.get(0)).b);
        am.finishActionMode(mode);
        assertSame(mode, ((j.e) seen.get(2)).b);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(0f, View.GONE, null, null), Arrays.asList(d.w.getAlpha(), d.w.getVisibility(), d.z, d.v_3));
    }

    @Test
    public void pairHolders() {
        Adapter s = new Adapter("x", "y", false), nine = new Adapter(9);
        assertEquals(List.of("y", "x", "", ""), List.of(s.primary, s.secondary, nine.primary, nine.secondary));
        assertThrows(NullPointerException.class, () -> new Adapter((String[]) null, null));
    }
}
