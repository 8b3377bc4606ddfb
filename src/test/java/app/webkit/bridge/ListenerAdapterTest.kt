/*
 * Exercises ListenerAdapter under Robolectric, mostly through constructors that take a leading
 * integer and a target object. After each call the test checks the target's state. The same method
 * name gives different results for different integers, so each test builds its adapter with the
 * integer its case needs. play makes interface proxies, and response builds a fixed OkHttp
 * response for the HTTP and live-update cases. Files is a content provider backed by the cache
 * directory, so file operations run against real content URIs.
 */
package app.webkit.bridge

import android.content.*
import android.content.res.AssetFileDescriptor
import android.database.MatrixCursor
import android.net.Uri
import android.os.*
import android.view.*
import android.webkit.*
import android.widget.TextView
import androidx.appcompat.widget.*
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.*
import d5.t_2
import java.io.*
import java.lang.reflect.*
import java.time.Duration
import javax.crypto.Cipher
import kotlinx.coroutines.runBlocking
import io.capawesome.capacitorjs.plugins.liveupdate.LiveUpdatePlugin
import okhttp3.*
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

private typealias LA = ListenerAdapter
private typealias A = Array<String>?

@RunWith(RobolectricTestRunner::class)
class ListenerAdapterTest {
    val ctx = RuntimeEnvironment.getApplication()
    val looper get() = shadowOf(Looper.getMainLooper())

    // The default handler returns null for every method, which suits proxies that only need to be
    // accepted or compared by identity.
    inline fun <reified T> play(h: InvocationHandler = InvocationHandler { _, _, _ -> null }) =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), h) as T

    fun response(code: Int, body: String) = y4.z_2(Response.Builder().request(Request.Builder().url("http://h/").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("m").body(body.toResponseBody()).build())

    class Files : ContentProvider() {
        fun f(u: Uri) = File(context!!.cacheDir, u.lastPathSegment!!)
        override fun onCreate() = true
        // A row exists only while the file exists, and datetaken is fixed at 1700 so the timestamp
        // mapping can be checked.
        override fun query(u: Uri, p: A, s: String?, a: A, o: String?) =
            MatrixCursor(arrayOf("_display_name", "_size", "datetaken")).apply {
                if (f(u).exists()) addRow(arrayOf(f(u).name, f(u).length().toString(), "1700"))
            }
        // Opening for read reports the file length; any other mode reports -1, an unknown length.
        override fun openAssetFile(u: Uri, m: String) =
            AssetFileDescriptor(ParcelFileDescriptor.open(f(u), ParcelFileDescriptor.parseMode(m)), 0, if (m == "r") f(u).length() else -1)
        override fun delete(u: Uri, s: String?, a: A) = if (f(u).delete()) 1 else 0
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: A) = 0
    }

    @Test fun dialogs() {
        val (plain, prompt, typed) = Triple(JsResult { }, JsPromptResult { }, JsPromptResult { })
        LA(25, plain).resolveDialog(null, true); LA(0, prompt).resolveDialog("abc", true); LA(0, typed).resolveDialog("t", false)
        // The confirm-only result is confirmed, the prompt receives its text, and resolving with
        // false cancels and leaves no text.
        assertEquals(listOf(true, "abc", true, null), listOf(plain.result, prompt.stringResult, shadowOf(typed).wasCancelled(), typed.stringResult))
    }

    @Test fun systemBars() {
        val w = Robolectric.buildActivity(android.app.Activity::class.java).setup().get().window
        val (la, calls) = LA(w, w.decorView) to mutableListOf<Any>()
        (la.target as o1.c_2).b = play<WindowInsetsController> { _, m, a -> calls += m.name.take(4) + a.toList(); null }
        la.hideSystemBars(15); la.showSystemBars(15)
        la.setLightStatusBar(true); la.setLightNavigationBar(true); la.setLightStatusBar(false)
        assertEquals(0x10, w.decorView.systemUiVisibility and 0x2010)
        // The mask 15 reaches the controller as 7 for both hide and show. Setting light status
        // true then false sets and then clears appearance 8 under mask 8. The decor view keeps
        // only the 0x10 bit from the navigation call.
        assertEquals("[hide[7], show[7], setS[8, 8], setS[16, 16], setS[0, 8]]", "$calls")
    }

    @Test fun pendingTransactions() {
        val host = w_2()
        var ran = 0
        host.e.a += Runnable { ran++ }
        LA(3, host).executePendingTransactions(); assertEquals(1, ran)
    }

    @Test fun contentUriFiles() = runBlocking {
        Robolectric.setupContentProvider(Files::class.java, "t")
        val (la, u) = LA(4, ctx.contentResolver) to Uri.parse("content://t/a")
        la.writeFile(u, "long text").getOrThrow()
        // The shorter second write replaces the first entirely: héllo is 6 UTF-8 bytes, since é
        // takes two, and nothing of the 9-byte long text remains.
        la.writeFile(u, "héllo").getOrThrow()
        assertEquals("héllo aMOpbGxv", la.readFile(u, e3.b0_2(Charsets.UTF_8)).getOrThrow().toString() + " " + la.readFile(u, e3.b0_2(null)).getOrThrow())
        val i = la.getFileInfo(u).getOrThrow() as c3.d_2.Metadata
        assertEquals("a 6 1700 1700 application/octet-binary",
            "${i.name} ${i.size} ${i.createdTimestamp} ${i.lastModifiedTimestamp} ${i.mime}")
        val c = MatrixCursor(arrayOf("_size", "datetaken", "date_added")).apply { addRow(arrayOf("abc", "x", "5")); addRow(arrayOfNulls(3)) }
        // Both rows, one holding unparsable values and one holding nulls, give size 6, the written
        // file's length, and date 0.
        repeat(2) { c.moveToPosition(it); assertEquals(listOf(6L, 0L), listOf(LA.readSize(la, c, u), LA.readDateTaken(c))) }
        la.deleteFile(u).getOrThrow()
        // A second delete fails with e3.t_2 once the provider reports nothing deleted.
        assertTrue(la.deleteFile(u).exceptionOrNull() is e3.t_2)
        assertTrue("$u" in la.getFileInfo(u).exceptionOrNull()!!.message!!)
        // After deletion, a read wraps the provider's FileNotFoundException in e3.o_2.
        assertTrue(la.readFile(u, e3.b0_2(null)).exceptionOrNull().let { it is e3.o_2 && it.cause is FileNotFoundException })
    }

    @Test fun hover() {
        val (popup, a, b) = Triple(k.h_2(), play<k.n_2>(), play<k.n_2>())
        popup.i.addAll(listOf(k.g_2(a), k.g_2(b)))
        val la = LA(5, popup)
        la.a(a, null)
        // The paused looper clock does not advance by itself, so the first call for a listed item
        // leaves a message exactly 200 ms ahead.
        assertEquals(SystemClock.uptimeMillis() + 200, looper.nextScheduledTaskTime.toMillis())
        // A call for the other item keeps a's message queued, a call for a removes it, and an item
        // absent from popup.i schedules nothing.
        la.d(b, null); assertTrue(popup.g.hasMessages(0, a))
        la.d(a, null); assertTrue(looper.isIdle)
        la.a(play(), null); assertTrue(looper.isIdle)
    }

    @Test fun contentInfo() {
        val la = LA(ClipData.newPlainText("l", "t"), 1)
        val (u, x) = Uri.EMPTY to Bundle()
        la.s(1); la.m(u); la.setExtras(x)
        val i = la.build().a.c as ContentInfo
        // The built ContentInfo carries source and flags of 1, the same empty link Uri and the
        // same Bundle instance.
        assertEquals(listOf(1, 1, u, x), listOf(i.source, i.flags, i.linkUri, i.extras))
    }

    @Test fun httpCallback() {
        val (got, r, e) = Triple(mutableListOf<Any?>(), response(200, ""), IOException())
        val la = LA(7, object : z2.d_2 { override fun o(r: Any?) { got += r }; override fun h(e: Exception) { got += e } })
        // The response and then the exception reach the callback in call order.
        la.p(null, r); la.c(null, e); assertEquals(listOf(r, e), got)
    }

    // The proxy answers e with the ready flag, g with an attempt failing with g, and b with an
    // attempt leading to n. Every other method, c included, returns the same d5.q_2 value.
    fun plan(ready: Boolean, g: Throwable? = null, n: t_2.Plan? = null) = d5.q_2(play()).let { c ->
        play<t_2.Plan> { _, m, _ -> mapOf("e" to ready, "g" to t_2.Attempt(null, g), "b" to t_2.Attempt(n, null))[m.name] ?: c }
    }

    @Test fun connectionLoop() {
        val (planner, next) = t_2() to plan(true)
        val la = LA(8, planner)
        // An unready plan whose attempt leads to next makes the loop return next's c() value.
        planner.d += plan(false, null, next); assertSame(next.c(), la.e())
        planner.d.addAll(listOf(plan(false, IOException("a")), plan(false, IOException("b"))))
        val e = assertThrows(IOException::class.java) { la.e() }
        // With two failing plans, the first IOException is thrown with the second attached as
        // suppressed.
        assertEquals("a b", e.message + " " + e.suppressed.single().message)
        planner.l.r = true; planner.d += next
        // With planner.l.r set, the loop throws Canceled even though a ready plan is queued.
        assertEquals("Canceled", assertThrows(IOException::class.java) { la.e() }.message)
    }

    @Test fun activityResult() {
        val (fm, f1, data) = Triple(k0_2(), k0_2.Frag("f1"), Intent())
        fm.c.a += f1; fm.F.addAll(listOf(g0_2("f1", 7), g0_2("gone", 8)))
        // Two calls with result -1 deliver 7, -1 and data to f1. They also leave F empty, so the
        // entry for the absent fragment gone is dropped too.
        repeat(2) { LA(9, fm).f(d.a_2(-1, data)) }
        assertEquals(listOf(7, -1, data), f1.d!!.toList()); assertTrue(fm.F.isEmpty())
    }

    @Test fun emojiExclusion() {
        val (la, w) = LA(10, "☺") to androidx.emoji2.text.w_2().apply { c = 8 }
        // The range 1..2 covering ☺ gives false, and w.c drops from 8 to 4.
        assertEquals(listOf(true, false, 4), listOf(la.g("a☺b", 0, 1, w), la.g("a☺b", 1, 2, w), w.c))
    }

    @Test fun liveUpdate() {
        val out = mutableListOf<String>()
        val h = com.getcapacitor.MessageHandler(null, null).apply { toPage = java.util.function.Consumer { out += it } }
        for ((code, body) in listOf(200 to """[{"id":"1","name":"p"},{"id":"2"}]""", 401 to "", 500 to "boom")) {
            LA(12, o1.u_2().apply { b = com.getcapacitor.PluginCall(h, "L", "m", "c", null); c = LiveUpdatePlugin() }).o(response(code, body))
        }
        // Messages arrive in request order. The 200 list fills the missing name with an empty
        // string, the 401 gives an unauthorized message, and the 500 body is passed through
        // quoted.
        for ((i, s) in listOf(""""channels":[{"id":"1","name":"p"},{"id":"2","name":""}]""", "Unauthorized. Channel", """"boom"""").withIndex()) {
            assertTrue(out[i], s in out[i])
        }
    }

    @Test fun cipher() {
        assertEquals("AES", (LA(13, q0.f_2()).j("AES") as Cipher).algorithm)
    }

    @Test fun insets() {
        val cl = CoordinatorLayout(ctx).apply { addView(View(ctx).apply { fitsSystemWindows = true }) }
        val la = LA(14, cl)
        fun insets(t: Int) = f0.b1_2(WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, t, 0, 0)).build())
        val top = insets(24)
        // The same insets object comes back, n is set, and the layout turns drawing on and
        // requests a new layout.
        assertSame(top, la.k(cl, top)); assertTrue(cl.n && !cl.willNotDraw() && cl.isLayoutRequested)
        // After layout, equal new insets leave the first instance in m and request no layout.
        cl.layout(0, 0, 0, 0); la.k(cl, insets(24)); assertTrue(cl.m === top && !cl.isLayoutRequested)
        // A zero top inset clears n and turns willNotDraw back on.
        la.k(cl, insets(0)); assertTrue(!cl.n && cl.willNotDraw())
    }

    @Test fun menus() {
        val (tb, fm, frag) = Triple(Toolbar(ctx), k0_2(), k0_2.Frag("x"))
        fm.c.a += frag; tb.H.d += c0_2(fm)
        val (mv, menu) = ActionMenuView(ctx) to play<k.n_2>()
        val (items, bar) = LA(18, mv) to LA(19, tb)
        val handled = { listOf(items.l(menu, null), bar.l(menu, null)) }
        assertEquals(listOf(false, false), handled())
        mv.A = y1.d_2(0).apply { c = tb }; assertEquals(listOf(false, false), handled())
        // Only after frag.b is set does the item view report the menu handled; the toolbar adapter
        // still reports false.
        frag.b = true; assertEquals(listOf(true, false), handled())
        mv.v = LA(18, ActionMenuView(ctx).apply { v = bar }); items.q(menu)
        tb.b.u = ActionMenuView.Presenter().apply { a = true }; bar.q(menu)
        // Across both q calls, frag.c rises only to 1.
        assertEquals(1, frag.c)
    }

    @Test fun helpText() {
        val frag = androidx.biometric.d0_2().apply { r0 = TextView(ctx) }
        val text = { ms: Long -> looper.idleFor(Duration.ofMillis(ms)); frag.r0.text.toString() }
        LA(16, frag).r("Try"); assertEquals("Try", text(1000))
        // Try is still shown at 1,000 ms, when Re replaces it. Re survives 1,999 ms and clears at
        // 2,000 ms, so the clear timing restarts from the latest call and the first call's timer
        // does not clear Re early.
        LA(16, frag).r("Re"); assertEquals("Re", text(1999)); assertEquals("", text(1))
    }
}
