// Stand-in for R8's merge (by kind) of live-update's okhttp callback (kind 16) and core's
// TypefaceCompat$ResourcesCallbackAdapter (font callback).
package e1;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

import java.io.IOException;

public class h_2 extends FontsContractCompat.FontRequestCallback implements y4.d_2 {
    private final Object target;

    public h_2(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void c(d5.p_2 call, IOException e) {
        ((z2.d_2) target).h(new Exception(e));
    }

    @Override
    public void p(d5.p_2 call, y4.z_2 response) {
        ((z2.d_2) target).o(response);
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        ((ResourcesCompat.FontCallback) target).onFontRetrieved(typeface);
    }

    @Override
    public void onTypefaceRequestFailed(int reason) {
        ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(reason);
    }
}
