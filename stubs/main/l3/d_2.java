// Stand-in for the ContinuationInterceptor key.
package l3;

import kotlin.coroutines.ContinuationInterceptor;

public class d_2 {
    public static final ContinuationInterceptor.Key b = ContinuationInterceptor.Key;
}
