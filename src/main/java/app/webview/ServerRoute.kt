package app.webview

import android.view.View

// Serves URLs of authority whose path starts with pathPrefix from the www/ assets of target.
class ServerRoute(
    @JvmField val pathPrefix: String,
    @JvmField val allowHttp: Boolean,
    @JvmField val authority: String,
    @JvmField val target: RouteTarget?,
)

class RouteTarget(@JvmField val host: RouteHost, @JvmField val engine: WebEngine)

class RouteHost(@JvmField val parentEngine: WebEngine)

// a is the view whose context opens the assets.
class WebEngine(@JvmField val pluginManager: PluginRegistry?, @JvmField val a: View)

class PluginRegistry(@JvmField val plugins: Map<String, RoutePlugin?>)

class RoutePlugin(@JvmField val pathHandler: Any?)
