package org.belroto.automaticread;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

import app.web.RouteRewritingWebClient;

public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerPlugin(NativeLaunchPlugin.class);
        registerPlugin(NativeFilesPlugin.class);
        registerPlugin(NativeAppearancePlugin.class);
        registerPlugin(NativeSessionPlugin.class);
        registerPlugin(NativeUpdatePlugin.class);
        super.onCreate(savedInstanceState);
        bridge.setWebViewClient(new RouteRewritingWebClient(bridge));
    }
}
