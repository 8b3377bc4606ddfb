// Stand-in for kotlinx CoroutineStart.
package e4;

import kotlinx.coroutines.CoroutineStart;

public enum s_2 {
    DEFAULT, LAZY, ATOMIC, UNDISPATCHED;

    public CoroutineStart real() {
        return CoroutineStart.valueOf(name());
    }
}
