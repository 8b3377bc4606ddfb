/*
 * Holds one shared list of handler objects and reads it in three ways: the secondary constructor
 * fills it with WorkManager constraint controllers built from its argument's fields,
 * shouldInterceptRequest walks it as routes that answer WebView requests from bundled assets, and
 * the companion functions compare two instances' lists by id. The list is lateinit, so after the
 * no-argument constructor any read before assignment throws UninitializedPropertyAccessException.
 * Each reader casts every entry to the type it needs, so the list must hold entries of that type
 * for each use.
 */
package app.webview

import android.content.Context
import android.content.res.AssetManager
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.controllers.NetworkMeteredController
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.ConstraintTracker
import com.getcapacitor.f_2
import java.io.InputStream
import k1.d_2
import l1.BaseConstraintController
import u2.Tracker

class AssetRequestHandler {

    /**
     * Order matters: shouldInterceptRequest answers with the first matching route, and intersect
     * and subtract keep the order of current.
     */
    lateinit var handlers: ArrayList<Any?>

    constructor()

    /**
     * The constraint controllers, in the order WorkManager tracks them. Each cast throws
     * ClassCastException if that entry has another type, and b must be a Context.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(trackers: f_2) {
        val batteryChargingController = BaseConstraintController(
            trackers.c as ConstraintTracker<*>, 0
        )
        val batteryNotLowController = BaseConstraintController(
            trackers.d as BatteryNotLowTracker
        )
        val storageNotLowController = BaseConstraintController(
            trackers.f as ConstraintTracker<*>, 4
        )
        // The tracker in e feeds this and the next three controllers, so all four read the same
        // network state.
        val networkConnectedController = BaseConstraintController(
            trackers.e as ConstraintTracker<*>, 2
        )
        val networkUnmeteredController = BaseConstraintController(
            trackers.e as ConstraintTracker<*>, 3
        )

        val networkNotRoamingController =
            NetworkNotRoamingController(trackers.e as ConstraintTracker<NetworkState>)
        val networkMeteredController =
            NetworkMeteredController(trackers.e as ConstraintTracker<NetworkState>)

        val context = trackers.b as Context
        // The cast throws if the system returns no connectivity service.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequestController = d_2(connectivityManager)

        // Eight entries, in the order that intersect and subtract keep in their results.
        handlers = arrayListOf<Any?>(
            batteryChargingController,
            batteryNotLowController,
            storageNotLowController,
            networkConnectedController,
            networkUnmeteredController,
            networkNotRoamingController,
            networkMeteredController,
            networkRequestController,
        )
    }

    fun shouldInterceptRequest(url: Uri): WebResourceResponse? {
        for (item in handlers) {
            val handler = item as ServerRoute
            val prefix = handler.pathPrefix
            // Plain http needs allowHttp, and schemes other than http and https are skipped. The
            // force-unwraps sit outside the try, so a URI without a scheme, authority or path
            // throws NullPointerException to the caller.
            val handledTarget = when {
                (url.scheme!! == "http" && !handler.allowHttp) -> null
                (url.scheme!! != "http" && url.scheme!! != "https") -> null
                (url.authority!! != handler.authority) -> null
                (!url.path!!.startsWith(prefix)) -> null
                else -> handler.target
            } ?: continue

            // the prefix is applied as a regular expression
            val path = url.path!!.replaceFirst(Regex(prefix), "")
            val bridgeHost = handledTarget.host
            val engine = handledTarget.engine

            try {
                val pluginManager = bridgeHost.parentEngine.pluginManager
                if (pluginManager != null) {
                    val pathHandlers = ArrayList<Any?>()
                    for (plugin in pluginManager.plugins.values) {
                        plugin?.pathHandler
                    }
                    for (pathHandler in pathHandlers) {
                        if (pathHandler == null) throw NullPointerException()
                        throw ClassCastException()
                    }
                }
                // An empty remainder, as when the request is exactly the prefix, serves
                // index.html.
                val requestedFile = if (path.isEmpty()) {
                    "index.html"
                } else {
                    path
                }
                // A missing file throws, so control passes to the catch and the loop tries the
                // next route.
                val responseStream: InputStream =
                    engine.a.context.assets.open("www/$requestedFile", AssetManager.ACCESS_STREAMING)
                // text/html stays only when no extension is found. js, mjs and wasm get fixed
                // types whatever the platform map says, and any other extension takes the
                // MimeTypeMap lookup, which may be null.
                var mimeType: String? = "text/html"
                val ext = MimeTypeMap.getFileExtensionFromUrl(requestedFile)
                if (ext != null) {
                    mimeType = when {
                        requestedFile.endsWith(".js") || requestedFile.endsWith(".mjs") -> "application/javascript"
                        requestedFile.endsWith(".wasm") -> "application/wasm"
                        else -> MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(ext)
                    }
                }
                // The encoding is null. The open stream is handed to the response and is not
                // closed here.
                return WebResourceResponse(mimeType, null, responseStream)
            } catch (e: Exception) {
                // the failure is dropped and the next route is tried
                e.message
            }
        }
        return null
    }

    companion object {

        /**
         * Keeps the entries of current whose id also appears among other's ids, in current's
         * order, and keeps duplicates. Example: current ids [1,2,2] and other ids [2,3] give both
         * entries with id 2. Matches use the ids' equals and hashCode.
         */
        @JvmStatic
        fun intersect(
            current: AssetRequestHandler,
            other: AssetRequestHandler
        ): ArrayList<Tracker> {
            val result = ArrayList<Tracker>()
            // The set avoids rescanning other for each entry of current.
            val otherIdentifiers = HashSet<Any?>()

            other.handlers.forEach { handler -> otherIdentifiers.add((handler as Tracker).id) }
            current.handlers.forEach { item ->
                val handler = item as Tracker
                if (otherIdentifiers.contains(handler.id)) {
                    result.add(handler)
                }
            }

            return result
        }

        /**
         * The complement of intersect: current ids [1,2,2] and other ids [2,3] give only the entry
         * with id 1, and an empty other returns all of current.
         */
        @JvmStatic
        fun subtract(
            current: AssetRequestHandler,
            other: AssetRequestHandler
        ): ArrayList<Tracker> {
            val result = ArrayList<Tracker>()
            val otherIdentifiers = HashSet<Any?>()

            other.handlers.forEach { handler -> otherIdentifiers.add((handler as Tracker).id) }
            current.handlers.forEach { item ->
                val handler = item as Tracker
                if (!otherIdentifiers.contains(handler.id)) {
                    result.add(handler)
                }
            }

            return result
        }
    }
}
