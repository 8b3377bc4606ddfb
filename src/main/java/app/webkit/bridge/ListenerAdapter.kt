/*
 * Adapts one object to many callback interfaces: the kind number given to the constructor marks
 * which role an instance plays, and each override casts target to the type that role expects. The
 * roles include the WebView message listener that passes main-frame string messages to a Capacitor
 * MessageHandler, JavaScript dialog results, system bar appearance through a
 * WindowInsetsController, popup submenu timing, toolbar menu callbacks, a ContentInfo builder and
 * a live-update channel list response. The file helpers run suspending blocks on Dispatchers.IO,
 * and the companion object maps their errors and reads cursor columns. Calling a method that does
 * not match the instance's target fails with a ClassCastException, so callers must pair the right
 * kind with the right methods.
 */
package app.webkit.bridge

import android.content.ClipData
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.biometric.d0_2
import androidx.biometric.r_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.emoji2.text.o_2
import androidx.fragment.app.g0_2
import androidx.fragment.app.k0_2
import androidx.fragment.app.w_2
import androidx.lifecycle.a0_2
import androidx.work.impl.WorkDatabase

import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall

import d5.q_2

import e3.b0_2
import e3.t_2

import f0.b1_2
import f0.c1_2
import f0.h0_2

import io.capawesome.capacitorjs.plugins.liveupdate.LiveUpdatePlugin

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

import javax.crypto.NoSuchPaddingException

import k.n_2
import k.p_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import l.b2

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONArray
import org.json.JSONObject

import y4.z_2

// `kind` selects which of the wrapped callbacks this instance serves; `target` is the wrapped object.
class ListenerAdapter(
    @JvmField val kind: Int,
    @JvmField var target: Any?,
) : WebMessageListenerBoundaryInterface,
    a0_2, o_2, d.b_2, d5.i, f0.d_2, z2.d_2, z2.c_2, y4.d_2, b2,
    k.l_2, s2.i, f0.o_2 {

    /**
     * Leaves target null. Because target is a var, it can be set later, but every cast before that
     * point fails.
     */
    constructor(kind: Int) : this(kind, null)

    /**
     * Kind 21 keeps the WorkDatabase as target. None of the methods shown here cast target back to
     * WorkDatabase.
     */
    constructor(workDatabase: WorkDatabase) : this(21, workDatabase)

    constructor(view: TextView) : this(20, l0.g_2(view))

    /**
     * Kind 10 builds its target from the window and r_2(view). From VANILLA_ICE_CREAM onward it
     * wraps them in c1_2, and on older releases in o1.c_2. The system bar methods below cast
     * target to o1.c_2.
     */
    constructor(window: Window, view: View) : this(
        10,
        r_2(view).let { keyboardController ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                c1_2(window, keyboardController)
            } else {
                o1.c_2(window, keyboardController)
            }
        },
    )

    /**
     * Kind 9 keeps the result of f0.c_2.g as target. The methods build, m, s and setExtras all
     * cast target to ContentInfo.Builder.
     */
    constructor(data: ClipData, flags: Int) : this(9, f0.c_2.g(data, flags))

    /**
     * Kind 25 treats target as a JsResult and ignores value. Every other kind treats target as a
     * JsPromptResult, so value is handed back as the prompt's answer only when confirmed is true.
     */
    fun resolveDialog(value: String?, confirmed: Boolean) {
        when (kind) {
            25 -> {
                val result = target as JsResult
                if (confirmed) {
                    result.confirm()
                } else {
                    result.cancel()
                }
            }

            else -> {
                val result = target as JsPromptResult
                if (confirmed) {
                    result.confirm(value)
                } else {
                    result.cancel()
                }
            }
        }
    }

    /**
     * For example, passing statusBars() or ime() hides only the status bars, so this path never
     * hides the keyboard.
     */
    fun hideSystemBars(types: Int) {
        // the IME type bit is cleared
        ((target as o1.c_2).b as WindowInsetsController).hide(types and WindowInsets.Type.ime().inv())
    }

    fun executePendingTransactions() {
        val fragmentManager = this.target as w_2
        fragmentManager.e.Q()
    }

    /**
     * Runs c3.b_2 in mode 1 on the IO dispatcher and passes it this adapter. That lets the block
     * reach target, which readSize casts to ContentResolver. writeFile uses the same block class
     * with mode 0.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun readFile(uri: Uri, options: b0_2): Result<Any?> =
        withContext(Dispatchers.IO, c3.b_2(this, uri, options, null, 1) as suspend CoroutineScope.() -> Result<Any?>)

    /**
     * Sets the light navigation bar in two ways. The legacy View flag goes to t when turning on
     * and to u when turning off, and only when the controller holds a window. The insets
     * controller appearance is always updated. With the mask set to
     * APPEARANCE_LIGHT_NAVIGATION_BARS, passing that flag sets the bit and passing 0 clears it,
     * and all other appearance bits are left alone.
     */
    fun setLightNavigationBar(light: Boolean) {
        val controller = target as o1.c_2
        val insetsController = controller.b as WindowInsetsController
        val window = controller.c as Window?
        if (light) {
            if (window != null) {
                controller.t(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
            insetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
            )
            return
        }
        if (window != null) {
            controller.u(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }
        insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
    }

    /**
     * Follows the same steps as setLightNavigationBar, but for the status bar flag and the
     * APPEARANCE_LIGHT_STATUS_BARS mask.
     */
    fun setLightStatusBar(light: Boolean) {
        val controller = target as o1.c_2
        val insetsController = controller.b as WindowInsetsController
        val window = controller.c as Window?
        if (light) {
            if (window != null) {
                controller.t(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            insetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            )
            return
        }
        if (window != null) {
            controller.u(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
        insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    }

    /**
     * Clears the IME bit in the same way as hideSystemBars, so the keyboard is never shown through
     * this path either.
     */
    fun showSystemBars(types: Int) {
        // the IME type bit is cleared
        ((target as o1.c_2).b as WindowInsetsController).show(types and WindowInsets.Type.ime().inv())
    }

    /**
     * Handles a submenu opening in the popup's list of infos.
     */
    override fun a(menu: n_2?, item: p_2?) {
        val popup = target as k.h_2
        val handler = popup.g
        // A null token clears every pending callback on the handler. This happens even when the
        // menu is not found later.
        handler.removeCallbacksAndMessages(null)
        val infos = popup.i
        val size = infos.size
        var index = 0
        // Does a linear search for the info whose b is this menu, and leaves -1 when there is
        // none.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (infos[index] as k.g_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // Picks the info after the match, or null when the match is last. For example, with 3
        // infos and the match at index 2, the index becomes 3 and nextInfo is null.
        index++
        val nextInfo = if (index < infos.size) infos[index] as k.g_2 else null
        // Posts the k.f_2 runnable 200 ms ahead, using menu as the token so that d can cancel it.
        handler.postAtTime(k.f_2(this, nextInfo, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun b(): Any {
        return this
    }

    override fun build(): f0.g_2 {
        return f0.g_2(y1.d_2((target as ContentInfo.Builder).build()))
    }

    override fun c(call: d5.p_2?, e: IOException) {
        (target as z2.d_2).h(e)
    }

    /**
     * Unlike a, which clears every callback with a null token, this removes only the entries
     * posted for this menu.
     */
    override fun d(menu: n_2?, item: MenuItem?) {
        // drops the callbacks posted with this menu as token
        val popup = target as k.h_2
        popup.g.removeCallbacksAndMessages(menu)
    }

    /**
     * Loops until the target's l.r becomes true. Each pass takes a plan from b(). If plan.e() is
     * true, the plan's c() is returned at once. Otherwise the code tries g() and falls back to b()
     * when g() gives neither a candidate nor a failure. A failure is thrown, and a candidate is
     * pushed to the front of q before the loop retries. When neither appears, plan.c() is
     * returned.
     */
    override fun e(): q_2 {
        var firstFailure: IOException? = null
        while (!(target as d5.t_2).l.r) {
            try {
                val plan = (target as d5.t_2).b()
                if (!plan.e()) {
                    var result = plan.g()
                    if (result.b == null && result.c == null) {
                        result = plan.b()
                    }
                    val candidate = result.b
                    val failure = result.c
                    if (failure != null) {
                        throw failure
                    }
                    if (candidate != null) {
                        (target as d5.t_2).q.addFirst(candidate)
                        continue
                    }
                }
                return plan.c()
            } catch (e: IOException) {
                if (firstFailure == null) {
                    firstFailure = e
                } else {
                    firstFailure.addSuppressed(e)
                }
                if (!(target as d5.t_2).a(null)) {
                    throw firstFailure
                }
            }
        }
        // Reached only when the loop ends because l.r became true.
        throw IOException("Canceled")
    }

    /**
     * Takes the most recent pending request from the end of the F deque, so requests are answered
     * last-in first-out. If the deque is empty, or no fragment matches the request's b, the result
     * is dropped.
     */
    override fun f(value: Any?) {
        val result = value as d.a_2
        val fragmentManager = target as k0_2
        val request = fragmentManager.F.pollLast() as g0_2?
        if (request != null) {
            val who = request.b
            val requestCode = request.c
            val fragment = fragmentManager.c.t(who)
            if (fragment != null) {
                fragment.t(requestCode, result.b, result.c)
                return
            }
        }
    }

    /**
     * Compares the span from start to end with the target string. On a match, result.c keeps its
     * low two bits and gains bit 4. For example, 7 becomes 7 and 9 becomes 5. The method returns
     * false on a match and true otherwise.
     */
    override fun g(text: CharSequence, start: Int, end: Int, result: androidx.emoji2.text.w_2): Boolean {
        if (TextUtils.equals(text.subSequence(start, end), target as String)) {
            result.c = result.c and 3 or 4
            return false
        }
        return true
    }

    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * Kind 14 reports to an o1.u_2 target. Other kinds reach the o1.l_2 stored in the e field of a
     * com.getcapacitor.f_2 task, which is the same callback that n uses.
     */
    override fun h(exception: Exception) {
        when (kind) {
            14 -> (target as o1.u_2).h(exception)
            else -> ((target as com.getcapacitor.f_2).e as o1.l_2).h(exception)
        }
    }

    override fun i(): d5.t_2 {
        return target as d5.t_2
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun j(name: String): Any? {
        return (target as q0.f_2).z(name, null)
    }

    /**
     * Does work only when the insets differ from those stored in m, and Objects.equals also covers
     * the first call, when m is null. The view draws when d() is positive or it has a background.
     * Layout is requested only on a change, and the insets are returned unconsumed.
     */
    override fun k(view: View?, insets: b1_2): b1_2 {
        val coordinatorLayout = this.target as CoordinatorLayout
        if (!Objects.equals(coordinatorLayout.m, insets)) {
            coordinatorLayout.m = insets
            val hasInset = insets.d() > 0
            coordinatorLayout.n = hasInset
            coordinatorLayout.setWillNotDraw(!hasInset && coordinatorLayout.background == null)
            if (!insets.a.j()) {
                val childCount = coordinatorLayout.childCount
                for (index in 0 until childCount) {
                    val child = coordinatorLayout.getChildAt(index)
                    if (child.fitsSystemWindows) {
                        (child.layoutParams as t.c_2).javaClass
                    }
                }
            }
            coordinatorLayout.requestLayout()
        }
        return insets
    }

    /**
     * For kind 18, returns true as soon as any provider registered on the listener's toolbar
     * reports true from a.p(). It returns false when there is no listener or no provider claims
     * the item. Other kinds always return false.
     */
    override fun l(menu: n_2?, item: MenuItem?): Boolean {
        when (kind) {
            18 -> {
                val listener = (target as ActionMenuView).A
                if (listener != null) {
                    val providers = ((listener as y1.d_2).c as Toolbar).H.d as CopyOnWriteArrayList<*>
                    for (provider in providers) {
                        if ((provider as androidx.fragment.app.c0_2).a.p()) {
                            return true
                        }
                    }
                    return false
                }
                return false
            }

            else -> {
                (target as Toolbar).javaClass
                return false
            }
        }
    }

    override fun m(uri: Uri?) {
        f0.c_2.l(target as ContentInfo.Builder, uri)
    }

    /**
     * Reads the manager from f, the name from d and the directory from b, then calls
     * manager.e(directory, name). After that it signals completion through callback.n(). Any
     * Exception, including a failed cast inside the try, goes to callback.h. A failure while
     * casting e, outside the try, propagates to the caller.
     */
    override fun n() {
        val task = this.target as com.getcapacitor.f_2
        val callback = task.e as o1.l_2
        try {
            val manager = task.f as io.capawesome.capacitorjs.plugins.liveupdate.c_2
            val name = task.d as String
            val directory = task.b as File
            manager.e(directory, name)
            callback.n()
        } catch (e: Exception) {
            callback.h(e)
        }
    }

    /**
     * Reads the body once. When response.q is true, the body must be a JSON array of objects, and
     * a missing id or name becomes an empty string through optString. The result resolves as
     * {"channels": [...]}, built from each channel's a(). A status of 401 gets a dedicated
     * message. Any other status fails with the body as the message.
     */
    override fun o(value: Any?) {
        val response = value as z_2
        val callback = target as o1.u_2
        try {
            val body = response.h.g()
            if (response.q) {
                val jsonArray = JSONArray(body)
                val channels = arrayOfNulls<y2.a_2>(jsonArray.length())
                for (i in 0 until jsonArray.length()) {
                    val channelObject: JSONObject = jsonArray.getJSONObject(i)
                    val id = channelObject.optString("id")
                    val name = channelObject.optString("name")
                    channels[i] = y2.a_2(id, name)
                }
                val plugin = callback.c as LiveUpdatePlugin
                val call = callback.b as PluginCall
                val result = JSObject()
                val jsonChannels: JSONArray = JSArray()
                for (channel in channels) {
                    jsonChannels.put(channel!!.a())
                }
                result.put("channels", jsonChannels)
                LiveUpdatePlugin.f(plugin, call, result)
                return
            }
            if (response.e == 401) {
                callback.h(Exception("Unauthorized. Channel Discovery may not be enabled for this app."))
                return
            }
            callback.h(Exception(body))
        } catch (e: Exception) {
            callback.h(e)
        }
    }

    /**
     * Receives messages posted from the page. When e1.j_2.a.a() is true, the payload type is read:
     * 0 yields a string message, 1 yields a message of type 1, and any other type returns with no
     * message. Otherwise the message is built from the legacy data string.
     */
    override fun onPostMessage(
        webView: WebView?,
        webMessage: InvocationHandler?,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler?,
    ) {
        val boundary =
            v5.b_2.f(
                WebMessageBoundaryInterface::class.java,
                webMessage,
            ) as WebMessageBoundaryInterface
        val ports =
            boundary.ports
                .map { port ->
                    ListenerAdapter(
                        8,
                        v5.b_2.f(
                            WebMessagePortBoundaryInterface::class.java,
                            port,
                        ) as WebMessagePortBoundaryInterface,
                    )
                }.toTypedArray()
        val message: c0.i? =
            if (e1.j_2.a.a()) {
                val payload =
                    v5.b_2.f(
                        WebMessagePayloadBoundaryInterface::class.java,
                        boundary.messagePayload,
                    ) as WebMessagePayloadBoundaryInterface
                when (payload.type) {
                    0 -> {
                        c0.i(payload.asString)
                    }

                    1 -> {
                        val bytes = payload.asArrayBuffer
                        c0.i().also {
                            Objects.requireNonNull(bytes)
                            it.b = null
                            it.a = 1
                        }
                    }

                    else -> {
                        null
                    }
                }
            } else {
                c0.i(boundary.data)
            }
        if (message == null) {
            return
        }
        val proxyBoundary: IsomorphicObjectBoundaryInterface =
            v5.b_2.f(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy,
            ) as JsReplyProxyBoundaryInterface
        // getOrCreatePeer returns the peer already attached to this boundary object, and builds
        // one from e1.e only the first time, so repeated messages share one proxy.
        val proxy = proxyBoundary.getOrCreatePeer(e1.e(0, proxyBoundary)) as e1.f_2
        val messageHandler = (target as com.getcapacitor.l_2).c as com.getcapacitor.MessageHandler
        // In the main frame, only string messages are accepted, and any other type throws
        // IllegalStateException. The string goes to the MessageHandler, and the proxy is stored
        // for its replies. Messages from other frames only trigger r_2.B().
        if (isMainFrame) {
            val type = message.a
            if (type != 0) {
                val typeName =
                    when (type) {
                        0 -> "String"
                        1 -> "ArrayBuffer"
                        else -> "Unknown"
                    }
                throw IllegalStateException(
                    "Wrong data accessor type detected. " + typeName + " expected, but got String",
                )
            }
            messageHandler.postMessage(message.b as String)
            messageHandler.javaScriptReplyProxy = proxy
        } else {
            r_2.B()
        }
    }

    override fun p(call: d5.p_2?, response: z_2) {
        val callback = this.target as z2.d_2
        callback.o(response)
    }

    /**
     * For kind 18, forwards the menu to the view's v when it is set. For a toolbar, calls t() on
     * every registered provider when the presenter at b.u is absent or its h() returns false.
     */
    override fun q(menu: n_2?) {
        when (kind) {
            18 -> {
                val menuView = target as ActionMenuView
                menuView.v?.q(menu)
            }

            else -> {
                val toolbar = target as Toolbar
                val presenter = toolbar.b.u
                if (presenter == null || !presenter.h()) {
                    @Suppress("UNCHECKED_CAST")
                    for (provider in toolbar.H.d as CopyOnWriteArrayList<androidx.fragment.app.c0_2>) {
                        provider.a.t()
                    }
                }
            }
        }
    }

    /**
     * Cancels the pending m0 runnable, shows the text in r0 if that view exists, and reposts the
     * runnable 2000 ms later. Repeated calls push the reset back. For example, calls at 0 ms and
     * 1500 ms make m0 run at 3500 ms.
     */
    override fun r(value: Any?) {
        val text = value as CharSequence?
        val fragment = this.target as d0_2
        val handler = fragment.l0
        val resetRunnable = fragment.m0
        handler.removeCallbacks(resetRunnable)
        val textView = fragment.r0
        if (textView != null) {
            textView.text = text
        }
        handler.postDelayed(resetRunnable, 2000L)
    }

    override fun s(flags: Int) {
        f0.c_2.k(target as ContentInfo.Builder, flags)
    }

    override fun setExtras(extras: Bundle?) {
        f0.c_2.m(target as ContentInfo.Builder, extras)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun writeFile(uri: Uri, data: String): Result<Any?> =
        withContext(Dispatchers.IO, c3.b_2(this, uri, data, null, 0) as suspend CoroutineScope.() -> Result<Any?>)

    /**
     * Runs c3.d_2 in mode 0. getFileInfo uses the same block class with mode 1.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun deleteFile(uri: Uri): Result<Any?> =
        withContext(Dispatchers.IO, c3.d_2(this, uri, null, 0) as suspend CoroutineScope.() -> Result<Any?>)

    @Suppress("UNCHECKED_CAST")
    suspend fun getFileInfo(uri: Uri): Result<Any?> =
        withContext(Dispatchers.IO, c3.d_2(this, uri, null, 1) as suspend CoroutineScope.() -> Result<Any?>)

    companion object {
        // A FileNotFoundException becomes an e3.o_2 carrying the URI text, and an
        // UnsupportedOperationException becomes a t_2. Every other error is returned unchanged.
        @JvmStatic
        fun mapError(error: Throwable, uri: Uri): Throwable {
            if (error is FileNotFoundException) {
                return e3.o_2(uri.toString(), error)
            }
            if (error is UnsupportedOperationException) {
                return t_2(error)
            }
            return error
        }

        // Size from the "_size" column, else from the asset file descriptor, else 0.
        @JvmStatic
        @Throws(IOException::class)
        fun readSize(adapter: ListenerAdapter, cursor: Cursor, uri: Uri): Long {
            // The _size value is read as a string and parsed. A missing column, a null value or
            // non-numeric text falls through to the descriptor.
            val columnIndex = cursor.getColumnIndex("_size")
            val sizeFromColumn = if (columnIndex >= 0) cursor.getString(columnIndex)?.toLongOrNull() else null
            if (sizeFromColumn != null) {
                return sizeFromColumn
            }
            // Opens the URI read-only and closes the descriptor through use. A descriptor that
            // reports an unknown length returns -1 rather than 0. If the provider cannot open the
            // URI, a FileNotFoundException propagates.
            val length =
                (adapter.target as ContentResolver).openAssetFileDescriptor(uri, "r")?.use { descriptor ->
                    descriptor.length
                }
            if (length != null) {
                return length
            }
            return 0L
        }

        @JvmStatic
        fun mapFailure(adapter: ListenerAdapter, result: Result<Any?>, uri: Uri): Result<Any?> {
            // A success is returned as is, and only a failure's error is remapped through
            // mapError.
            val error = result.exceptionOrNull()
            if (error != null) {
                return Result.failure(mapError(error, uri))
            }
            return result
        }

        // Index of the first of the given columns that the cursor has, or null.
        @JvmStatic
        fun findColumn(cursor: Cursor, names: List<String>): Int? {
            // Names are tried in list order, so earlier names take priority. An empty list returns
            // null.
            for (name in names) {
                val columnIndex = cursor.getColumnIndex(name)
                if (columnIndex >= 0) {
                    return columnIndex
                }
            }
            return null
        }

        @JvmStatic
        fun readDateTaken(cursor: Cursor): Long {
            // Prefers datetaken over date_added. A missing column, a null value or text such as
            // "abc" gives 0.
            val columnIndex = findColumn(cursor, listOf("datetaken", "date_added"))
            if (columnIndex != null) {
                val date = cursor.getString(columnIndex)?.toLongOrNull()
                if (date != null) {
                    return date
                }
            }
            return 0L
        }
    }
}
