// Stand-in for R8-merged suspend lambdas: ChannelFlow's { collectTo(it) } and the network constraint's timeout job.
package i4

import androidx.work.Logger
import androidx.work.impl.constraints.ConstraintsState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay

class a_2 private constructor(private val flow: b_2?, private val ctl: k1.d_2?, private val scope: SendChannel<Any?>?) :
    Function2<Any?, Continuation<Any?>, Any?> {
    constructor(flow: b_2, completion: Continuation<Any?>?, kind: Int) : this(flow, null, null)
    constructor(ctl: k1.d_2, scope: g4.t_2, completion: Continuation<Any?>?) : this(null, ctl, scope)

    override fun invoke(s: Any?, k: Continuation<Any?>): Any? =
        if (flow != null) flow.collectTo(s as g4.t_2, k)
        else timeout.startCoroutineUninterceptedOrReturn(k)

    private val timeout: suspend () -> Any? = {
        delay(ctl!!.b)
        Logger.get().debug(k1.k_2.a, "no network callback in ${ctl.b} ms")
        scope!!.trySend(ConstraintsState.ConstraintsNotMet(7))
    }
}
