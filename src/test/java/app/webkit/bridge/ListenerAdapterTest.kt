package app.webkit.bridge

import android.app.Activity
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
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

private typealias LA = ListenerAdapter

@RunWith(RobolectricTestRunner::class)
class ListenerAdapterTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private inline fun <reified T> play(h: InvocationHandler = InvocationHandler { _, _, _ -> null }) =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), h) as T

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
        val (plain, prompt, typed) = Triple(JsResult { }, JsPromptResult { }, JsPromptResult { })
        LA(25, plain).resolveDialog(null, true)
        LA(0, prompt).resolveDialog("abc", true)
        LA(0, typed).resolveDialog("typed", false)
        assertEquals(listOf(true, "abc", true, null), listOf(plain.result, prompt.stringResult, shadowOf(typed).wasCancelled(), typed.stringResult))
    }

    @Test fun systemBars() {
        val w = Robolectric.buildActivity(Activity::class.java).setup().get().window
        val la = LA(w, w.decorView)
        val calls = mutableListOf<Any>()
        (la.target as o1.c_2).b = play<WindowInsetsController> { _, m, a -> calls += m.name + a.toList(); null }
        la.hideSystemBars(15); la.showSystemBars(15); la.hideSystemBars(8)
        la.setLightStatusBar(true); la.setLightNavigationBar(true); la.setLightStatusBar(false)
        assertEquals(0x10, w.decorView.systemUiVisibility and 0x2010)
        assertEquals("[hide[7], show[7], hide[0], A[8, 8], A[16, 16], A[0, 8]]", calls.toString().replace("setSystemBarsAppearance", "A"))
    }

    @Test fun pendingTransactions() {
        val host = w_2()
        var ran = 0
        host.e.a += Runnable { ran++ }
        LA(3, host).executePendingTransactions()
        assertEquals(1, ran)
    }

    @Test fun contentUriFiles() = runBlocking {
        Robolectric.setupContentProvider(Files::class.java, "t")
        val la = LA(4, ctx.contentResolver)
        val u = Uri.parse("content://t/a.txt")
        assertTrue(la.writeFile(u, "héllo").isSuccess)
        assertEquals("héllo", la.readFile(u, e3.b0_2(Charsets.UTF_8)).getOrThrow())
        assertEquals("aMOpbGxv", la.readFile(u, e3.b0_2(null)).getOrThrow())
        val i = la.getFileInfo(u).getOrThrow() as c3.d_2.Metadata
        assertEquals("a.txt 6 1700000000000 1700000000000 application/octet-binary",
            "${i.name} ${i.size} ${i.createdTimestamp} ${i.lastModifiedTimestamp} ${i.mime}")
        val c = MatrixCursor(arrayOf("_size", "datetaken", "date_added")).apply { addRow(arrayOf("abc", "x", "5")); moveToFirst() }
        assertEquals(listOf(6L, 0L), listOf(LA.readSize(la, c, u), LA.readDateTaken(c)))
        assertTrue(la.deleteFile(u).isSuccess)
        assertTrue(la.deleteFile(u).exceptionOrNull() is e3.t_2)
        assertTrue(la.getFileInfo(u).exceptionOrNull()!!.message!!.contains("$u"))
        assertTrue(la.readFile(u, e3.b0_2(null)).exceptionOrNull().let { it is e3.o_2 && it.cause is FileNotFoundException })
    }

    @Test fun hover() {
        val popup = k.h_2()
        val (a, b) = listOf(play<k.n_2>(), play())
        popup.i.addAll(listOf(k.g_2(a), k.g_2(b)))
        val la = LA(5, popup)
        la.a(a, null)
        assertEquals(SystemClock.uptimeMillis() + 200, looper.nextScheduledTaskTime.toMillis())
        la.d(b, null)
        assertTrue(popup.g.hasMessages(0, a))
        la.d(a, null)
        la.a(play(), null)
        assertTrue(looper.isIdle)
    }

    @Test fun contentInfo() {
        val la = LA(ClipData.newPlainText("l", "t"), 1)
        val (u, x) = Uri.parse("https://x/") to Bundle()
        la.s(1); la.m(u); la.setExtras(x)
        val i = la.build().a.c as ContentInfo
        assertEquals(listOf(1, 1, u, x), listOf(i.source, i.flags, i.linkUri, i.extras))
    }

    @Test fun httpCallback() {
        val got = mutableListOf<Any?>()
        val la = LA(7, object : z2.d_2 { override fun o(r: Any?) { got += r }; override fun h(e: Exception) { got += e } })
        val (r, e) = response(200, "") to IOException()
        la.p(null, r); la.c(null, e)
        assertEquals(listOf(r, e), got)
    }

    class Plan(val ready: Boolean, val g: Throwable? = null, val next: t_2.Plan? = null) : t_2.Plan {
        val conn = d5.q_2()
        override fun e() = ready
        override fun g() = t_2.Attempt(null, g)
        override fun b() = t_2.Attempt(next, null)
        override fun c() = conn
    }

    @Test fun connectionLoop() {
        val planner = t_2()
        val la = LA(8, planner)
        val next = Plan(true)
        planner.d += Plan(false, null, next)
        assertSame(next.conn, la.e())
        planner.d.addAll(listOf(Plan(false, IOException("a")), Plan(false, IOException("b"))))
        val e = assertThrows(IOException::class.java) { la.e() }
        assertEquals("a b", e.message + " " + e.suppressed.single().message)
        planner.l.r = true
        planner.d += next
        assertEquals("Canceled", assertThrows(IOException::class.java) { la.e() }.message)
    }

    @Test fun activityResult() {
        val (fm, f1) = k0_2() to k0_2.Frag("f1")
        fm.c.a += f1
        fm.F.addAll(listOf(g0_2("f1", 7), g0_2("gone", 8)))
        val data = Intent()
        repeat(2) { LA(9, fm).f(d.a_2(-1, data)) }
        assertEquals(listOf(7, -1, data), f1.d!!.toList())
        assertTrue(fm.F.isEmpty())
    }

    @Test fun emojiExclusion() {
        val la = LA(10, "☺")
        val w = androidx.emoji2.text.w_2().apply { c = 8 }
        assertEquals(listOf(true, false, 4), listOf(la.g("a☺b", 0, 1, w), la.g("a☺b", 1, 2, w), w.c))
    }

    @Test fun liveUpdateChannels() {
        val out = mutableListOf<String>()
        val h = com.getcapacitor.b0_2(null, null).apply { toPage = java.util.function.Consumer { out += it } }
        for ((code, body) in listOf(200 to """[{"id":"1","name":"p"},{"id":"2"}]""", 401 to "", 500 to "boom")) {
            LA(12, o1.u_2().apply { b = com.getcapacitor.f0_2(h, "L", "m", "c", null); c = LiveUpdatePlugin() }).o(response(code, body))
        }
        assertTrue(out[0].contains("\"channels\":[{\"id\":\"1\",\"name\":\"p\"},{\"id\":\"2\",\"name\":\"\"}]"))
        assertTrue(out[1].contains("Unauthorized. Channel Discovery may not be enabled for this app."))
        assertTrue(out[2].contains("\"message\":\"boom\""))
    }

    @Test fun cipher() {
        val la = LA(13, q0.f_2())
        assertEquals("AES/GCM/NoPadding", (la.j("AES/GCM/NoPadding") as Cipher).algorithm)
        assertThrows(java.security.NoSuchAlgorithmException::class.java) { la.j("Nope/X/Y") }
    }

    @Test fun insets() {
        val cl = CoordinatorLayout(ctx).apply { addView(View(ctx).apply { fitsSystemWindows = true }) }
        val la = LA(14, cl)
        fun insets(top: Int) = f0.b1_2(WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build())
        val top = insets(24)
        assertSame(top, la.k(cl, top))
        assertTrue(cl.n && !cl.willNotDraw() && cl.isLayoutRequested)
        cl.layout(0, 0, 0, 0)
        la.k(cl, insets(24))
        assertTrue(cl.m === top && !cl.isLayoutRequested)
        la.k(cl, insets(0))
        assertTrue(!cl.n && cl.willNotDraw())
    }

    @Test fun menus() {
        val (tb, fm, frag) = Triple(Toolbar(ctx), k0_2(), k0_2.Frag("x"))
        fm.c.a += frag
        tb.H.d += c0_2(fm)
        val (mv, menu) = ActionMenuView(ctx) to play<k.n_2>()
        val (items, bar) = LA(18, mv) to LA(19, tb)
        val handled = { listOf(items.l(menu, null), bar.l(menu, null)) }
        assertEquals(listOf(false, false), handled())
        mv.A = y1.d_2(0).apply { c = tb }
        assertEquals(listOf(false, false), handled())
        frag.b = true
        assertEquals(listOf(true, false), handled())
        mv.v = LA(18, ActionMenuView(ctx).apply { v = bar })
        items.q(menu)
        tb.b.u = ActionMenuView.Presenter().apply { a = true }
        bar.q(menu)
        assertEquals(1, frag.c)
    }

    @Test fun helpText() {
        val frag = androidx.biometric.d0_2().apply { r0 = TextView(ctx) }
        val la = LA(16, frag)
        val text = { ms: Long -> looper.idleFor(Duration.ofMillis(ms)); frag.r0.text.toString() }
        la.r("Try again")
        assertEquals("Try again", text(1000))
        la.r("Again")
        assertEquals("Again", text(1999))
        assertEquals("", text(1))
    }
}
