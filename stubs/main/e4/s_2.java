// Stand-in for kotlinx CoroutineStart.
package e4;

import kotlinx.coroutines.CoroutineStart;

/**
 * Kotlin's LAZY and UNDISPATCHED starts are missing here.
 */
public enum s_2 {
    DEFAULT, ATOMIC;

    public CoroutineStart real() {
        return CoroutineStart.valueOf(name());
    }
}
