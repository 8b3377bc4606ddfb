// Stand-in for the content helper's withContext bodies: delete (kind 0) or read the metadata of (kind 1) a content URI.
package c3

import android.content.ContentResolver
import android.net.Uri
import app.webkit.bridge.ListenerAdapter
import kotlin.coroutines.Continuation

class d_2(
    private val adapter: ListenerAdapter,
    private val uri: Uri,
    completion: Continuation<*>?,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    class Metadata(
        @JvmField val name: String, @JvmField val size: Long, @JvmField val mime: String, @JvmField val createdTimestamp: Long, @JvmField val lastModifiedTimestamp: Long,
    )

    override fun invoke(scope: Any?, continuation: Any?): Any? = ListenerAdapter.mapFailure(adapter, runCatching<Any?> {
        val r = adapter.target as ContentResolver
        if (kind == 0) {
            if (r.delete(uri, null, null) <= 0) throw e3.t_2(null) else Unit
        } else {
            (r.query(uri, null, null, null, null) ?: throw e3.t_2(null)).use { c ->
                if (!c.moveToFirst()) throw e3.o_2(uri.toString(), null)
                val name = ListenerAdapter.findColumn(c, listOf("_display_name"))?.let { c.getString(it) } ?: throw e3.t_2(null)
                val size = ListenerAdapter.readSize(adapter, c, uri)
                val created = ListenerAdapter.readDateTaken(c)
                val modified = ListenerAdapter.findColumn(c, listOf("date_modified", "last_modified"))
                    ?.let { c.getString(it)?.toLongOrNull() } ?: created
                Metadata(name, size, r.getType(uri) ?: "application/octet-binary", created, modified)
            }
        }
    }, uri)
}
