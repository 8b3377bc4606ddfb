package app.web;

import com.getcapacitor.JSObject;

public interface UpdateStateObserver {
    void onStateChanged(JSObject state);
}
