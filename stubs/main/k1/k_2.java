// Stand-in for NetworkRequestConstraintController's log tag.
package k1;

import androidx.work.Logger;

public class k_2 {
    public static final String a = Logger.tagWithPrefix("NetworkRequestConstraintController");
}
