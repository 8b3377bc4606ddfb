// Stand-in for androidx.webkit's WebViewFeatureInternal: the WEB_MESSAGE_ARRAY_BUFFER feature.
package e1;

import androidx.webkit.WebViewFeature;

public class j_2 {
    public static final j_2 a = new j_2();

    public boolean a() {
        try {
            return WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_ARRAY_BUFFER);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
