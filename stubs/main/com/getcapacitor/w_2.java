// Stand-in for Capacitor's JSArray.
package com.getcapacitor;

import org.json.JSONArray;

public class w_2 extends JSONArray {
}
