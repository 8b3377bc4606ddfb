package app.web;

import java.util.function.Consumer;

final class CallCanceller implements Consumer<d5.p_2> {
    @Override
    public void accept(d5.p_2 call) {
        call.d();
    }
}
