// Stand-in for Capacitor's web-message listener lambda: holds the bridge's MessageHandler.
package com.getcapacitor;

public class l_2 {
    public Object c;
}
