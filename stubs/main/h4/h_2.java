// Stand-in for kotlinx FlowCollector.
package h4;

import kotlinx.coroutines.flow.FlowCollector;

public interface h_2 extends FlowCollector<Object> {
    static h_2 of(FlowCollector<? super Object> c) {
        return c instanceof h_2 ? (h_2) c : c::emit;
    }
}
