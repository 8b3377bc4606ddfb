// Stand-in for the content helper's withContext bodies: read (kind 1) or write (kind 0) a content URI.
package c3

import android.content.ContentResolver
import android.net.Uri
import android.util.Base64
import app.webkit.bridge.ListenerAdapter
import kotlin.coroutines.Continuation

class b_2(
    private val adapter: ListenerAdapter,
    private val uri: Uri,
    private val arg: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? = ListenerAdapter.mapFailure(adapter, runCatching<Any?> {
        val r = adapter.target as ContentResolver
        if (kind == 1) {
            val bytes = (r.openInputStream(uri) ?: throw e3.t_2(null)).use { it.readBytes() }
            val charset = (arg as e3.b0_2).a
            if (charset != null) String(bytes, charset) else Base64.encodeToString(bytes, Base64.NO_WRAP)
        } else {
            (r.openOutputStream(uri, "wt") ?: throw e3.t_2(null)).use { it.write((arg as String).toByteArray()); it.flush() }
        }
    }, uri)
}
