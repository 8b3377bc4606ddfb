/*
 * Maps directory-style navigations to the book, author and read pages onto their index.html files,
 * then lets BridgeWebViewClient serve the result; every other request passes through unchanged.
 */
package app.web;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeWebViewClient;

public final class RouteRewritingWebClient extends BridgeWebViewClient {
    public final Uri baseUri;

    public RouteRewritingWebClient(Bridge bridge) {
        super(bridge);
        baseUri = Uri.parse(bridge.getAppUrl());
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        // Only these exact paths match. A null path becomes empty and, like /book/extra, yields
        // null.
        String rewrittenPath = switch (url.getPath() == null ? "" : url.getPath()) {
            case "/book", "/book/" -> "/book/index.html";
            case "/author", "/author/" -> "/author/index.html";
            case "/read", "/read/" -> "/read/index.html";
            default -> null;
        };
        // Rewriting applies only to top-level GET loads on the app's own scheme and authority.
        // Uri.Builder.path replaces just the path, so /read/?id=7 becomes /read/index.html?id=7.
        if (request.isForMainFrame()
                && "GET".equals(request.getMethod())
                && rewrittenPath != null
                && baseUri.getScheme().equals(url.getScheme())
                && baseUri.getAuthority().equals(url.getAuthority())) {
            return super.shouldInterceptRequest(view,
                    new OverriddenWebRequest(request, url.buildUpon().path(rewrittenPath).build()));
        }
        return super.shouldInterceptRequest(view, request);
    }
}
