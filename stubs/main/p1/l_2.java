// Stand-in for WorkForegroundRunnable's log tag.
package p1;

import androidx.work.Logger;

public class l_2 {
    public static final String a = Logger.tagWithPrefix("WorkForegroundRunnable");
}
