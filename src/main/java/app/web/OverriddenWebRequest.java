/*
 * Wraps a WebView request so that only its URL changes. Method, headers, and the main-frame,
 * redirect and gesture flags are all read from the wrapped request. RouteRewritingWebClient uses
 * it to pass a rewritten path on to the bridge's normal request handling.
 */
package app.web;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

public final class OverriddenWebRequest implements WebResourceRequest {
    public final WebResourceRequest delegate;
    public final Uri url;

    public OverriddenWebRequest(WebResourceRequest delegate, Uri url) {
        this.delegate = delegate;
        this.url = url;
    }

    @Override
    public final Uri getUrl() {
        return url;
    }

    @Override
    public final boolean isForMainFrame() {
        return delegate.isForMainFrame();
    }

    @Override
    public final boolean isRedirect() {
        return delegate.isRedirect();
    }

    @Override
    public final boolean hasGesture() {
        return delegate.hasGesture();
    }

    @Override
    public final String getMethod() {
        return delegate.getMethod();
    }

    @Override
    public final Map<String, String> getRequestHeaders() {
        return delegate.getRequestHeaders();
    }
}
