// Stand-in for kotlinx ProducerScope.
package g4;

import kotlinx.coroutines.channels.ProducerScope;

public interface t_2 extends ProducerScope<Object>, e4.r_2 {
}
