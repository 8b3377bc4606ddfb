// Stand-in for Capacitor's JSObject under its minified name.
package com.getcapacitor;

public class y_2 extends JSObject {
}
