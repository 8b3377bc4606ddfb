// Stand-in for R8's merge of emoji2's DefaultSpanFactory with a keyboard controller over a view.
package androidx.biometric;

import android.util.Log;
import android.view.View;

public class r_2 {
    public r_2(View view) {
    }

    public static void B() {
        Log.w("Capacitor", "Plugin execution is allowed in Main Frame only");
    }
}
