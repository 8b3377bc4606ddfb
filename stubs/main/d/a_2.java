// Stand-in for activity's ActivityResult: the result code and the data.
package d;

import android.content.Intent;

public class a_2 {
    public final int b;
    public final Intent c;

    public a_2(int resultCode, Intent data) {
        b = resultCode;
        c = data;
    }
}
