/*
 * Runs one of several suspend bodies in a single reusable coroutine class, with `bodyIndex`
 * choosing the body and `label` tracking how far that body has got across suspensions. `invoke`
 * builds a fresh copy through `create` and starts it with a `Unit` result. Each body resumes by
 * switching on `label`. Bodies use `receiver` either as their starting object or as a slot that
 * keeps state alive across a suspension. The bodies cover several jobs: streaming a file into a
 * collector, settling a completer from a block, starting a `Worker`, feeding a channel-backed
 * producer, registering for network changes, combining controller flows, answering a filesystem
 * `PluginCall`, and forwarding two values to a three-argument block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.work

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.k0_2
import androidx.work.Worker
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.getcapacitor.PluginCall
import e3.g0_2
import e3.h0_2
import e4.e1_2
import g1.e0_2
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * `receiver` changes during a run: body 0 replaces it with the open stream, and bodies 3 and the
 * final branch null it before suspending. So it only holds the starting object until the first
 * suspension.
 */
class SuspendBodyLambda(
    var receiver: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    completion: Continuation<Any?>?,
    val bodyIndex: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Starts at 0 and is set before each suspending call, so a resume enters the next state; any
     * value a body does not handle throws `IllegalStateException`.
     */
    var label = 0

    /**
     * Leaves `receiver` null; `create` supplies the real receiver when the coroutine is started
     * through `invoke`.
     */
    constructor(firstArg: Any?, secondArg: Any?, completion: Continuation<Any?>?, bodyIndex: Int) :
        this(null, firstArg, secondArg, completion, bodyIndex)

    /**
     * Stores the block as `firstArg` and the completer as `secondArg` for body 1; the block must
     * be a `SuspendLambda` at runtime or the cast throws.
     */
    constructor(block: Function2<Any?, Any?, Any?>, completer: r.i<Any?>, completion: Continuation<Any?>?) :
        this(null, block as SuspendLambda, completer, completion, 1)

    /**
     * `result` carries the value from the last suspension point; each body returns
     * `COROUTINE_SUSPENDED` whenever its awaited call suspends, and otherwise returns its final
     * value.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (bodyIndex) {
            0 -> {
                val path = firstArg as String
                val suspended = COROUTINE_SUSPENDED
                val closeable: Closeable
                when (label) {
                    0 -> {
                        a.a_2.L(result.value)
                        val collector = receiver as h4.h_2
                        val file = File(path)
                        // A missing file throws with the path before any stream exists, so this
                        // exit has nothing to close.
                        if (!file.exists()) throw e3.o_2(path, null)
                        val stream = FileInputStream(file)
                        val options = secondArg as e3.a0_2
                        val read = try {
                            val onChunk = FlowCollectorLambda(collector, null, 1)
                            // The stream is kept in `receiver` before suspending so that state 1
                            // can recover it on resume.
                            receiver = stream
                            label = 1
                            a.a_2.E(stream, options, DEFAULT_BUFFER_SIZE, onChunk, this)
                        } catch (e: Throwable) {
                            // Every exit passes the stream to `k5.g_2.p`: with the error here
                            // before rethrowing, or with null at the end on success.
                            k5.g_2.p(stream, e)
                            throw e
                        }
                        // While suspended the stream stays open; `closeable` is assigned here only
                        // when the read finished without suspending.
                        if (read === suspended) return suspended
                        closeable = stream
                    }

                    1 -> {
                        // On resume the stream comes back from `receiver`, where state 0 left it.
                        closeable = receiver as Closeable
                        try {
                            a.a_2.L(result.value)
                        } catch (e: Throwable) {
                            k5.g_2.p(closeable, e)
                            throw e
                        }
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                k5.g_2.p(closeable, null)
                Unit
            }

            1 -> {
                val completer = secondArg as r.i<Any?>
                val suspended = COROUTINE_SUSPENDED
                // Reading `label` once lets the same try block serve both the first entry and the
                // resume.
                val state = label
                if (state != 0 && state != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (state == 0) a.a_2.L(result.value)
                // The scope is needed only on first entry; on resume the block has already run.
                val coroutineScope = if (state == 0) receiver as e4.r_2 else null
                try {
                    var value = result.value
                    if (state == 0) {
                        // `label` becomes 1 before the block runs, so if the block suspends, the
                        // resume takes the else path and reports the resumed value.
                        label = 1
                        value = (firstArg as Function2<Any?, Any?, Any?>).invoke(coroutineScope, this)
                        if (value === suspended) return suspended
                    } else {
                        a.a_2.L(result.value)
                    }
                    // The completer gets the block's value whether it came back directly or
                    // through a resume.
                    completer.a(value)
                } catch (e: CancellationException) {
                    // cancel the future and drop the completer's references
                    completer.d = true
                    val future = completer.b
                    // References are cleared only when the future's cancel call returns true;
                    // otherwise `d` is set but the completer keeps them.
                    if (future != null && future.c.cancel(true)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                } catch (e: Throwable) {
                    // Any other failure is handed to `completer.b` instead of propagating out of
                    // the coroutine.
                    completer.b(e)
                }
                Unit
            }

            2 -> {
                val worker = firstArg as Worker
                val scope = receiver as e0_2
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        a.a_2.L(result.value)
                        val context: Context = scope.b
                        val spec = scope.a_3
                        val updater = secondArg as p1.n_2
                        val taskExecutor = scope.d
                        label = 1
                        var outcome: Any? = Unit
                        // The switch to the main-thread executor only happens when `spec.q` is
                        // true below API 31. Otherwise `outcome` stays `Unit` and control falls
                        // straight through to starting the work.
                        if (spec.q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            val mainThreadExecutor = taskExecutor.f as androidx.biometric.m_2
                            val switched = e4.u_2.p(
                                e4.u_2.f(mainThreadExecutor),
                                b3.i(worker, spec, updater, context, null),
                                this
                            )
                            // `label` is already 1, so a suspended switch resumes into state 1,
                            // which also falls through to starting the work.
                            if (switched === suspended) outcome = switched
                        }
                        if (outcome === suspended) return suspended
                    }

                    1 -> a.a_2.L(result.value)

                    // State 2 is the resume after the final awaited call; its value becomes the
                    // body's result.
                    2 -> {
                        a.a_2.L(result.value)
                        return result.value
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                f1.h_2.b()
                val backgroundExecutor = worker.backgroundExecutor
                val startWork = f1.w_2(worker, 1)
                // The start call runs on the worker's background executor, and the resulting
                // future is what the final call awaits.
                val future = o1.f_2.q(f1.y_2(backgroundExecutor, startWork))
                label = 2
                // As the branch's last expression, this call's return value is the body's return:
                // either the suspension marker or the finished value.
                g1.g0_2.a(future, worker, this)
            }

            3 -> {
                val suspended = COROUTINE_SUSPENDED
                var outcome: Any? = Unit
                when (label) {
                    0 -> {
                        a.a_2.L(result.value)
                        val coroutineScope = receiver as e4.r_2
                        val collector = firstArg as h4.h_2
                        val channelFlow = secondArg as i4.b_2
                        val context = channelFlow.a_3
                        val capacity = channelFlow.b
                        // A capacity of -3 is passed as -2 when the channel is built; any other
                        // value, for example 64, is passed unchanged.
                        val produceCapacity = if (capacity == -3) -2 else capacity
                        val overflow = channelFlow.c
                        val start = e4.s_2.ATOMIC
                        val block = i4.a_2(channelFlow, null, 0)
                        val channel = k5.g_2.c(produceCapacity, overflow, 4)
                        // Folds the scope's context with the flow's own context before the
                        // dispatcher check below.
                        val folded = e4.u_2.e(coroutineScope.f(), context, true)
                        val defaultDispatcher = e4.c0_2.a
                        // fall back to the default dispatcher when no interceptor is present
                        val newContext =
                            if (folded !== defaultDispatcher && folded.q(l3.d_2.b) == null) folded.e(defaultDispatcher)
                            else folded
                        val producer = g4.s_2(newContext, channel)
                        // The producer starts `ATOMIC` with `i4.a_2` as its block before any
                        // collection begins.
                        producer.V(start, producer, block)
                        // Cleared before suspending so the scope is not held while the collector
                        // runs.
                        receiver = null
                        label = 1
                        val emitted = a.a_2.k(collector, producer, true, this)
                        if (emitted === suspended) outcome = suspended
                    }

                    1 -> a.a_2.L(result.value)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Returns the marker if the emit suspended, otherwise `Unit`; a resume through
                // state 1 also yields `Unit`.
                outcome
            }

            4 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        a.a_2.L(result.value)
                        val producerScope = receiver as g4.t_2
                        val request: NetworkRequest? = (firstArg as f1.d_2).a()
                        // Without a request nothing is registered: the producer's `e_2.h(null,
                        // false)` runs and the body ends without suspending.
                        if (request == null) {
                            val producer = producerScope as g4.s_2
                            producer.e_2.h(null, false)
                            return Unit
                        }
                        val controller = secondArg as k1.d_2
                        // Launches a job in the producer scope that runs `i4.a_2` with the
                        // controller; it is then handed to the change callback.
                        val job: e1_2 = e4.u_2.k(producerScope, null, null, i4.a_2(controller, producerScope, null), 3)
                        val onChanged = g1.f0_2(1, job, producerScope)
                        val sharedCallback = k1.h_2.a
                        val connectivityManager: ConnectivityManager = controller.a
                        // The shared map is read and updated under the `k1.h_2.b` lock. The first
                        // request registers the shared callback, and later requests are only
                        // added. A repeated request replaces its map entry without registering
                        // again.
                        synchronized(k1.h_2.b) {
                            val requests = k1.h_2.c
                            val empty = requests.isEmpty()
                            requests.put(request, onChanged)
                            // the shared callback is registered with the first request only
                            if (empty) {
                                f1.h_2.b()
                                connectivityManager.registerDefaultNetworkCallback(sharedCallback)
                            }
                        }
                        // The unregister action is built from the same request, manager and
                        // callback that were just registered.
                        val unregister = k1.g_2(request, connectivityManager, sharedCallback)
                        val onClose = k0_2(1, unregister)
                        label = 1
                        // `onClose` wraps the unregister action; if `o1.f_2.d` suspends, the
                        // resume in state 1 ends with `Unit`.
                        if (o1.f_2.d(producerScope, onClose, this) === suspended) return suspended
                    }

                    1 -> a.a_2.L(result.value)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            5 -> {
                val spec = firstArg as o1.p_2
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        a.a_2.L(result.value)
                        val constraintsTracker = receiver as d1.b_2
                        val controllers = constraintsTracker.a
                        val matching = ArrayList<l1.e>()
                        for (controller in controllers) {
                            // Only controllers whose `b(spec)` returns true contribute a flow.
                            if ((controller as l1.e).b(spec)) matching.add(controller)
                        }
                        // Capacity is sized from the matching list, since the loop below adds one
                        // flow per match.
                        val flows = ArrayList<h4.g_2>(h3.l_2.R(matching))
                        for (controller in matching) {
                            // Each flow is built from `spec.j`, the same field for every
                            // controller.
                            flows.add(controller.c(spec.j))
                        }
                        val flowArray = h3.j_2.b0(flows).toTypedArray()
                        val combined = h4.t_2(flowArray)
                        // The combined flow is wrapped by `h4.f_2`, and that wrapper is what the
                        // collector below drives.
                        val distinct = h4.f_2(combined)
                        val collector = h4.s_2(secondArg as k1.f_2, spec)
                        label = 1
                        if (distinct.a(collector, this) === suspended) return suspended
                    }

                    1 -> a.a_2.L(result.value)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }

            6 -> {
                val pluginCall = secondArg as PluginCall
                val suspended = COROUTINE_SUSPENDED
                val outcome: Any?
                when (label) {
                    0 -> {
                        a.a_2.L(result.value)
                        val controller = (receiver as FilesystemPlugin).controller
                        val input = firstArg as h0_2
                        label = 1
                        // The value from `controller.d` is inspected below for `Result.Failure`,
                        // so success and failure travel in one value.
                        outcome = controller.d(input, this)
                        if (outcome === suspended) return suspended
                    }

                    1 -> {
                        a.a_2.L(result.value)
                        // On resume the value arrives wrapped in a `Result` and is unwrapped one
                        // level, so it matches what the direct path produces.
                        outcome = (result.value as Result<*>).value
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Success path: the response's `b0()` output goes through `k5.g_2.s` to
                // `o1.f_2.B`; a failure skips this and only reaches the branch below.
                if (outcome !is Result.Failure) {
                    val pluginResponse = outcome as g0_2
                    o1.f_2.B(pluginCall, k5.g_2.s(pluginResponse.b0()), 2)
                }
                val error = (outcome as? Result.Failure)?.exception
                if (error != null) {
                    val methodName = pluginCall.methodName
                    // The failure is combined with the call's method name before being sent back
                    // through `o1.f_2.A`.
                    o1.f_2.A(pluginCall, v5.b_2.U(methodName, error))
                }
                Unit
            }

            else -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        a.a_2.L(result.value)
                        val value = receiver as g0_2
                        // `block` receives `secondArg` first and the receiver value second, so the
                        // argument order is the reverse of storage order.
                        val block = firstArg as Function3<Any?, Any?, Any?, Any?>
                        val original = secondArg as g0_2
                        // Cleared before the block runs so the value is not held while the
                        // coroutine is suspended.
                        receiver = null
                        label = 1
                        if (block.invoke(original, value, this) === suspended) return suspended
                    }

                    1 -> a.a_2.L(result.value)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                Unit
            }
        }
    }

    /**
     * Each call runs on a new instance from `create` with `label` 0, so this instance's state is
     * never advanced; the run starts with `Result.success(Unit)`.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value, completion as Continuation<Any?>) as SuspendBodyLambda).invokeSuspend(Result.success(Unit))

    // bodies 2, 5 and 6 keep their own receiver instead of the value passed in
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SuspendBodyLambda(
            if (bodyIndex == 2 || bodyIndex == 5 || bodyIndex == 6) receiver else value,
            firstArg,
            secondArg,
            completion as Continuation<Any?>,
            bodyIndex
        )
}
