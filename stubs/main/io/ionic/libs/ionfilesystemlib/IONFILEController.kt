// Stand-in for the ionic filesystem controller: getMetadata as a suspend call giving a Result (Kotlin, to box it).
package io.ionic.libs.ionfilesystemlib

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IONFILEController {
    fun d(input: e3.h0_2, k: Continuation<Any?>): Any? {
        val op: suspend () -> Any? = { withContext(Dispatchers.IO) { metadata(input) } }
        op.startCoroutine(k)
        return COROUTINE_SUSPENDED
    }

    private fun metadata(input: e3.h0_2): Result<e3.g0_2> = runCatching {
        val f = File(input.a)
        if (!f.exists()) throw e3.o_2(input.a, null)
        e3.g0_2(mapOf("name" to f.name, "size" to f.length(), "mtime" to f.lastModified(), "type" to if (f.isDirectory) "directory" else "file", "uri" to f.toURI().toString()))
    }
}
