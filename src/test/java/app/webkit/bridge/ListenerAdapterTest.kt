package app.webkit.bridge

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsetsController
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.k0_2
import com.getcapacitor.b0_2
import d5.t_2
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Proxy
import java.security.NoSuchAlgorithmException
import java.time.Duration
import javax.crypto.Cipher
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListenerAdapterTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private inline fun <reified T> play(crossinline f: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a -> f(m.name, a) } as T

    private fun response(code: Int, body: String) = y4.z_2(Response.Builder().request(Request.Builder().url("https://h/").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("m").body(body.toResponseBody()).build())

    class Files : ContentProvider() {
        private fun f(u: Uri) = File(context!!.cacheDir, u.lastPathSegment!!)
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_display_name", "_size", "datetaken")).apply {
                if (f(u).exists()) addRow(arrayOf(f(u).name, f(u).length().toString(), "1700000000000"))
            }
        override fun openAssetFile(u: Uri, m: String) =
            AssetFileDescriptor(ParcelFileDescriptor.open(f(u), ParcelFileDescriptor.parseMode(m)), 0, if (m == "r") f(u).length() else -1)
        override fun delete(u: Uri, s: String?, a: Array<String>?) = if (f(u).delete()) 1 else 0
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test fun dialogs() {
        val seen = mutableListOf<String>()
        val receiver = JsResult.ResultReceiver { seen += "${it.result} ${(it as? JsPromptResult)?.stringResult}" }
        ListenerAdapter(25, JsResult(receiver)).resolveDialog(null, true)
        ListenerAdapter(0, JsPromptResult(receiver)).resolveDialog("abc", true)
        val typed = JsPromptResult(receiver)
        ListenerAdapter(0, typed).resolveDialog("typed", false)
        assertEquals(listOf("true null", "true abc"), seen)
        assertTrue(shadowOf(typed).wasCancelled() && typed.stringResult == null)
    }

    @Test fun systemBars() {
        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        val la = ListenerAdapter(window, window.decorView)
        val calls = mutableListOf<String>()
        (la.target as o1.c_2).b = play<WindowInsetsController> { n, a -> calls += n + a!!.toList(); null }
        la.hideSystemBars(15); la.showSystemBars(15); la.hideSystemBars(8)
        la.setLightStatusBar(true); la.setLightNavigationBar(true); la.setLightStatusBar(false)
        assertEquals(0x10, window.decorView.systemUiVisibility and 0x2010)
        assertEquals(listOf("hide[7]", "show[7]", "hide[0]", "setSystemBarsAppearance[8, 8]",
            "setSystemBarsAppearance[16, 16]", "setSystemBarsAppearance[0, 8]"), calls)
    }

    @Test fun pendingTransactionsRun() {
        val host = androidx.fragment.app.w_2()
        var ran = 0
        host.e.a += Runnable { ran++ }
        ListenerAdapter(3, host).executePendingTransactions()
        assertEquals(1, ran)
    }

    @Test fun contentUriFiles() = runBlocking {
        Robolectric.setupContentProvider(Files::class.java, "t")
        val la = ListenerAdapter(4, ctx.contentResolver)
        val u = Uri.parse("content://t/a.txt")
        assertTrue(la.writeFile(u, "héllo").isSuccess)
        assertEquals("héllo", la.readFile(u, e3.b0_2(Charsets.UTF_8)).getOrThrow())
        assertEquals("aMOpbGxv", la.readFile(u, e3.b0_2(null)).getOrThrow())
        val info = la.getFileInfo(u).getOrThrow() as c3.d_2.Metadata
        assertEquals("a.txt 6 1700000000000 1700000000000 application/octet-binary",
            "${info.name} ${info.size} ${info.createdTimestamp} ${info.lastModifiedTimestamp} ${info.mime}")
        val c = MatrixCursor(arrayOf("_size", "datetaken", "date_added")).apply { addRow(arrayOf("abc", "x", "5")); moveToFirst() }
        assertEquals(6L, ListenerAdapter.readSize(la, c, u))
        assertEquals(0L, ListenerAdapter.readDateTaken(c))
        assertTrue(la.deleteFile(u).isSuccess)
        assertTrue(la.deleteFile(u).exceptionOrNull() is e3.t_2)
        assertTrue(la.getFileInfo(u).exceptionOrNull()!!.message!!.contains("content://t/a.txt"))
        assertTrue(la.readFile(u, e3.b0_2(null)).exceptionOrNull().let { it is e3.o_2 && it.cause is FileNotFoundException })
    }

    @Test fun hoverPostsNextItemAhead() {
        val popup = k.h_2()
        val a = play<k.n_2>()
        val b = play<k.n_2>()
        popup.i.addAll(listOf(k.g_2(a), k.g_2(b)))
        val la = ListenerAdapter(5, popup)
        la.a(a, null)
        assertEquals(SystemClock.uptimeMillis() + 200, looper.nextScheduledTaskTime.toMillis())
        la.d(b, null)
        assertTrue(popup.g.hasMessages(0, a))
        la.d(a, null)
        la.a(play(), null)
        assertTrue(looper.isIdle)
    }

    @Test fun contentInfo() {
        val la = ListenerAdapter(ClipData.newPlainText("l", "t"), 1)
        val u = Uri.parse("https://x/")
        val extras = Bundle()
        la.s(1); la.m(u); la.setExtras(extras)
        val info = la.build().a.c as ContentInfo
        assertEquals(listOf(1, 1, u, extras), listOf(info.source, info.flags, info.linkUri, info.extras))
    }

    @Test fun httpCallback() {
        val got = mutableListOf<Any?>()
        val la = ListenerAdapter(7, object : z2.d_2 { override fun o(r: Any?) { got += r }; override fun h(e: Exception) { got += e } })
        val r = response(200, "")
        val e = IOException("x")
        la.p(null, r); la.c(null, e)
        assertEquals(listOf(r, e), got)
    }

    class Plan(val ready: Boolean, val first: t_2.Attempt? = null, val second: t_2.Attempt? = null) : t_2.Plan {
        val conn = d5.q_2()
        override fun e() = ready
        override fun g() = first!!
        override fun b() = second!!
        override fun c() = conn
    }

    @Test fun connectionLoop() {
        val planner = t_2()
        val la = ListenerAdapter(8, planner)
        val next = Plan(true)
        planner.d += Plan(false, t_2.Attempt(null, null), t_2.Attempt(next, null))
        assertSame(next.conn, la.e())
        planner.d.addAll(listOf(Plan(false, t_2.Attempt(null, IOException("a"))), Plan(false, t_2.Attempt(null, IOException("b")))))
        val e = assertThrows(IOException::class.java) { la.e() }
        assertEquals("a b", e.message + " " + e.suppressed.single().message)
        planner.l.r = true
        planner.d += next
        assertEquals("Canceled", assertThrows(IOException::class.java) { la.e() }.message)
        assertSame(planner, la.i())
    }

    @Test fun activityResultReachesFragment() {
        val fm = k0_2()
        val f1 = k0_2.Frag("f1")
        fm.c.a += f1
        fm.F.addAll(listOf(androidx.fragment.app.g0_2("f1", 7), androidx.fragment.app.g0_2("gone", 8)))
        val data = Intent()
        val la = ListenerAdapter(9, fm)
        la.f(d.a_2(-1, data))
        la.f(d.a_2(-1, data))
        assertEquals(listOf(7, -1, data), f1.d!!.toList())
        assertTrue(fm.F.isEmpty())
    }

    @Test fun emojiExclusion() {
        val la = ListenerAdapter(10, "☺")
        val w = androidx.emoji2.text.w_2().apply { c = 8 }
        assertTrue(la.g("a☺b", 0, 1, w))
        assertFalse(la.g("a☺b", 1, 2, w))
        assertEquals(4, w.c)
        assertSame(la, la.b())
    }

    @Test fun liveUpdateCallbacks() {
        val out = mutableListOf<String>()
        val handler = b0_2(null, null).apply { toPage = java.util.function.Consumer { out += it } }
        val plugin = io.capawesome.capacitorjs.plugins.liveupdate.LiveUpdatePlugin()
        fun cb() = o1.u_2().apply { b = com.getcapacitor.f0_2(handler, "LiveUpdate", "m", "c", null); c = plugin }
        ListenerAdapter(12, cb()).o(response(200, """[{"id":"1","name":"prod"},{"id":"2"}]"""))
        ListenerAdapter(12, cb()).o(response(401, ""))
        ListenerAdapter(12, cb()).o(response(500, "boom"))
        ListenerAdapter(12, cb()).o(response(200, "{}"))
        ListenerAdapter(14, cb()).h(Exception("direct"))
        val dir = File(ctx.cacheDir, "dl").apply { mkdirs() }
        val manager = io.capawesome.capacitorjs.plugins.liveupdate.c_2(File(ctx.cacheDir, "bundles"))
        repeat(2) {
            ListenerAdapter(2, com.getcapacitor.f_2().apply { b = dir; d = "b1"; e = o1.l_2(0, com.getcapacitor.f0_2(handler, "LiveUpdate", "m", "c", null), null); f = manager }).n()
        }
        assertTrue(File(manager.a, "b1").isDirectory)
        val expected = listOf("\"channels\":[{\"id\":\"1\",\"name\":\"prod\"},{\"id\":\"2\",\"name\":\"\"}]",
            "Unauthorized. Channel Discovery may not be enabled for this app.", "\"boom\"", "JSONArray", "direct",
            "\"success\":true", "Could not move")
        assertEquals(expected.size, out.size)
        expected.forEachIndexed { i, s -> assertTrue(out[i], out[i].contains(s)) }
    }

    @Test fun cipherByName() {
        val la = ListenerAdapter(13, q0.f_2())
        assertEquals("AES/GCM/NoPadding", (la.j("AES/GCM/NoPadding") as Cipher).algorithm)
        assertThrows(NoSuchAlgorithmException::class.java) { la.j("Nope/X/Y") }
    }

    @Test fun insetsChangeLayoutOnlyOnChange() {
        val layout = CoordinatorLayout(ctx).apply { addView(View(ctx).apply { fitsSystemWindows = true }) }
        val la = ListenerAdapter(14, layout)
        fun insets(top: Int) = f0.b1_2(WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build())
        val top = insets(24)
        assertSame(top, la.k(layout, top))
        assertTrue(layout.n && !layout.willNotDraw() && layout.isLayoutRequested)
        layout.measure(0, 0); layout.layout(0, 0, 0, 0)
        la.k(layout, insets(24))
        assertSame(top, layout.m)
        assertFalse(layout.isLayoutRequested)
        la.k(layout, insets(0))
        assertTrue(!layout.n && layout.willNotDraw())
    }

    @Test fun menuCallbacks() {
        val toolbar = Toolbar(ctx)
        val fm = k0_2()
        val frag = k0_2.Frag("x")
        fm.c.a += frag
        toolbar.H.d += androidx.fragment.app.c0_2(fm)
        val menuView = ActionMenuView(ctx)
        val menu = play<k.n_2>()
        val items = ListenerAdapter(18, menuView)
        assertFalse(items.l(menu, null))
        menuView.A = y1.d_2(0).apply { c = toolbar }
        assertFalse(items.l(menu, null))
        frag.b = true
        assertTrue(items.l(menu, null))
        val bar = ListenerAdapter(19, toolbar)
        assertFalse(bar.l(menu, null))
        var told: k.n_2? = null
        menuView.v = object : k.l_2 { override fun l(m: k.n_2?, i: android.view.MenuItem?) = false; override fun q(m: k.n_2?) { told = m } }
        items.q(menu)
        assertSame(menu, told)
        bar.q(menu)
        toolbar.b.u = ActionMenuView.Presenter().apply { a = true }
        bar.q(menu)
        assertEquals(1, frag.c)
    }

    @Test fun helpTextResetsAfterLatestCall() {
        val frag = androidx.biometric.d0_2().apply { r0 = TextView(ctx) }
        val la = ListenerAdapter(16, frag)
        la.r("Try again")
        looper.idleFor(Duration.ofMillis(1000))
        la.r("Again")
        looper.idleFor(Duration.ofMillis(1999))
        assertEquals("Again", frag.r0.text.toString())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals("", frag.r0.text.toString())
    }
}
