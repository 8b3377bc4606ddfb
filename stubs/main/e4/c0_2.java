// Stand-in for kotlinx Dispatchers.
package e4;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public class c0_2 {
    public static final CoroutineDispatcher a = Dispatchers.getDefault();
}
