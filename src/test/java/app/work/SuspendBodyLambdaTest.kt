/*
 * Runs SuspendBodyLambda through its raw invoke and checks what each job produces. The constructor
 * arguments pick the job, mostly with a trailing integer. call hands the current continuation
 * straight to invoke, so a body that finishes at once returns its value, and one that suspends
 * resumes the caller later. run wraps call in runBlocking for non-suspending tests. The cases
 * cover chunked file reads, completing a future, running a worker and collecting a channel flow.
 * They also cover tracking network constraints through ConnectivityManager, reporting constraint
 * states and finishing a Filesystem plugin call.
 */
package app.work

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.getcapacitor.PluginCall
import com.getcapacitor.MessageHandler
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class SuspendBodyLambdaTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val cm = ctx.getSystemService(ConnectivityManager::class.java)

    private suspend fun call(body: SuspendBodyLambda, value: Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { body.invoke(value, it) }

    private fun run(body: SuspendBodyLambda, value: Any?) = runBlocking { call(body, value) }

    /**
     * Only the network request varies; every other constraint argument is a literal.
     */
    private fun cons(req: NetworkRequest?) = f1.d_2(p1.d_2(req), 2, false, false, false, false, -1, -1, emptySet<Any>())

    @Test
    fun readsFileInChunks() {
        // One ASCII byte plus 10,000 two-byte é gives 20,001 bytes.
        val text = "a" + "é".repeat(10000)
        val file = File.createTempFile("chunks", ".txt").apply { writeText(text) }
        val got = ArrayList<String>()
        val collector = object : h4.h_2 {
            override suspend fun emit(value: Any?) {
                // yield makes every emit suspend, so the body must resume correctly after each
                // chunk.
                yield()
                got.add(value as String)
            }
        }
        assertEquals(Unit, run(SuspendBodyLambda(file.path, e3.a0_2("UTF-8", 8192, 0, -1), null, 0), collector))
        // These lengths fit 8192-byte reads that carry a split é into the next chunk. First, a
        // plus 4,095 é decode with one byte held. The next read adds 4,096 é with one byte held
        // again, and 1,809 é remain.
        assertEquals(listOf(4096, 4096, 1809), got.map { it.length })
        assertEquals(text, got.joinToString(""))
        got.clear()
        run(SuspendBodyLambda(file.path, e3.a0_2(null, 100, 0, -1), null, 0), collector)
        assertEquals(text, String(got.map { java.util.Base64.getDecoder().decode(it) }.reduce(ByteArray::plus)))
        // With no charset, the first two chunks hold 8,190 bytes each, a multiple of three. Each
        // encodes to 10,920 characters without padding, so the decoded pieces join back into the
        // text.
        assertEquals(listOf(8190 * 4 / 3, 8190 * 4 / 3), got.take(2).map { it.length })
        got.clear()
        // A missing file raises e3.o_2 before anything is emitted.
        assertThrows(e3.o_2::class.java) { run(SuspendBodyLambda(file.path + "-none", e3.a0_2("UTF-8", 8192, 0, -1), null, 0), collector) }
        assertTrue(got.isEmpty())
    }

    @Test
    fun finishesFutureWithBlock() {
        fun future(block: suspend (Any?) -> Any?): Pair<r.i<Any?>, r.i.F<Any?>> {
            val completer = r.i<Any?>()
            val future = completer.b
            // The block runs with the runBlocking scope wrapped by e4.r_2.of, and the future is
            // taken from the completer before the run.
            runBlocking { call(SuspendBodyLambda(block as Function2<Any?, Any?, Any?>, completer, null), e4.r_2.of(this)) }
            return completer to future
        }
        assertEquals(42, future { 6 * 7 }.second.get())
        val failed = future { throw IOException("x") }.second
        assertEquals("x", assertThrows(ExecutionException::class.java) { failed.get() }.cause!!.message)
        val (completer, cancelled) = future { throw CancellationException() }
        // A CancellationException cancels the future instead of failing it, sets completer.d and
        // clears completer.b.
        assertTrue(cancelled.isCancelled && completer.d && completer.b == null)
    }

    @Test
    fun runsWorkerOnItsBackgroundExecutor() {
        var ranOn: Thread? = null
        val bg = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            bg, WorkManagerTaskExecutor(bg), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, p1.n_2())
        val worker = object : Worker(ctx, params) {
            override fun doWork(): Result {
                ranOn = Thread.currentThread()
                return Result.success()
            }
        }
        val wrapper = g1.e0_2().apply { b = ctx; a_3 = o1.p_2() }
        assertEquals(ListenableWorker.Result.success(), run(SuspendBodyLambda(wrapper, worker, p1.n_2(), null, 2), null))
        // This proves only that doWork did not run on the test thread.
        assertNotSame(Thread.currentThread(), ranOn)
    }

    @Test
    fun collectsChannelFlow() {
        val flow = object : i4.b_2(EmptyCoroutineContext, -3, BufferOverflow.SUSPEND) {
            val items: suspend g4.t_2.() -> Unit = { for (i in 1..3) send(i) }
            // items starts directly on the producer scope and continuation, so the three sends
            // reach toList in order.
            override fun collectTo(scope: g4.t_2, k: Continuation<in Unit>) = items.startCoroutineUninterceptedOrReturn(scope, k as Continuation<Unit>)
        }
        assertEquals(listOf(1, 2, 3), runBlocking { flow.toList() })
    }

    @Test
    fun tracksNetworkRequestWithSharedCallback() = runBlocking {
        val ctl = k1.d_2(cm, 50)
        // A null request yields an empty flow and registers no callback.
        assertEquals(emptyList<Any>(), ctl.c(cons(null)).toList())
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
        val open = launch { ctl.c(cons(NetworkRequest.Builder().build())).toList() }
        val other = ctl.c(cons(NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()))
        // first() stops collecting after one state, so only the open collector stays registered,
        // which is why the shared set then holds one entry.
        assertEquals(ConstraintsNotMet(7), other.first())
        // Both requests share the single callback k1.h_2.a, which is registered with the manager
        // only once.
        assertEquals(setOf(k1.h_2.a), shadowOf(cm).networkCallbacks)
        assertEquals(1, k1.h_2.c.size)
        open.cancelAndJoin()
        // Cancelling the last collector empties the set and unregisters the callback.
        assertTrue(k1.h_2.c.isEmpty() && shadowOf(cm).networkCallbacks.isEmpty())
    }

    @Test
    fun feedsCombinedStatesToListener() = runBlocking {
        val states = ArrayList<Any>()
        val listener = k1.f_2 { _, state -> states.add(state) }
        val rejecting = object : l1.e {
            override fun b(spec: o1.p_2) = false
            // Because b returns false, c must never be reached; the AssertionError would fail the
            // test if it were.
            override fun c(constraints: f1.d_2): h4.g_2 = throw AssertionError()
        }
        val spec = o1.p_2().apply { j = cons(NetworkRequest.Builder().clearCapabilities().build()) }
        // With only the rejecting controller there is nothing to watch, and the call returns Unit
        // at once.
        assertEquals(Unit, call(SuspendBodyLambda(d1.b_2(listOf(rejecting)), spec, listener, null, 5), null))
        val job = launch { call(SuspendBodyLambda(d1.b_2(listOf(rejecting, k1.d_2(cm, 50))), spec, listener, null, 5), null) }
        // Polling with delay lets the launched collector register the shared callback and report
        // its first state.
        while (states.isEmpty()) delay(10)
        k1.h_2.a.onLost(ShadowNetwork.newInstance(1))
        // After the lost network, capabilities with nothing set satisfy the request built with
        // clearCapabilities, so the state turns to met.
        k1.h_2.a.onCapabilitiesChanged(ShadowNetwork.newInstance(1), NetworkCapabilities.Builder().build())
        while (states.size < 2) delay(10)
        job.cancelAndJoin()
        assertEquals(listOf(ConstraintsNotMet(7), ConstraintsMet), states)
    }

    @Test
    fun finishesFilesystemCall() {
        val sent = ArrayList<String>()
        val handler = MessageHandler(null, null).apply { toPage = Consumer { sent.add(it) } }
        val file = File.createTempFile("files", ".txt").apply { writeText("hello") }
        for (path in listOf(file.path, file.path + "-none")) {
            run(SuspendBodyLambda(FilesystemPlugin(), e3.h0_2(path), PluginCall(handler, "Filesystem", "stat", "cb", null), null, 6), null)
        }
        assertEquals(2, sent.size)
        // hello is five bytes, hence size 5; the missing path sends a failure carrying the
        // plugin's message.
        assertTrue(sent[0], sent[0].contains("\"success\":true") && sent[0].contains("\"size\":5"))
        assertTrue(sent[1], sent[1].contains("\"success\":false") && sent[1].contains("File does not exist."))
    }

    @Test
    fun handsValueToBlock() {
        val seen = ArrayList<Any?>()
        val block = { original: Any?, value: Any?, _: Any? -> seen.addAll(listOf(original, value)) }
        val original = e3.g0_2(null)
        val value = e3.g0_2(1)
        assertEquals(Unit, run(SuspendBodyLambda(block, original, null, 7), value))
        // The block sees the stored original first and the value passed to invoke second.
        assertEquals(listOf(original, value), seen)
    }
}
