// Stand-in for kotlinx ProducerCoroutine: a coroutine that sends into its channel and closes it when done.
package g4;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.ChannelCoroutine;

public class s_2 extends ChannelCoroutine<Object> implements t_2 {
    public final k5.g_2.Box e_2;

    public s_2(CoroutineContext ctx, k5.g_2.Box ch) {
        super(ctx, ch.channel, true, true);
        e_2 = ch;
    }

    public void V(e4.s_2 start, Object receiver, Function2 block) {
        start(start.real(), receiver, block);
    }

    @Override
    protected void onCompleted(Unit value) {
        e_2.channel.close(null);
    }

    @Override
    protected void onCancelled(Throwable cause, boolean handled) {
        e_2.channel.close(cause);
    }
}
