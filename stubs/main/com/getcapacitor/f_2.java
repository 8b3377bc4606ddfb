// Stand-in for R8's merge of OkHttp's Request.Builder, WorkManager's Trackers and a live-update task holder.
package com.getcapacitor;

import okhttp3.HttpUrl;
import okhttp3.internal.http.HttpMethod;

public class f_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    /**
     * The method field b stays null until b() is called, while OkHttp's Request.Builder starts
     * with GET.
     */
    public f_2() {
        d = new t4.c_2();
    }

    public f_2 c(String url) {
        if (url.regionMatches(true, 0, "ws:", 0, 3)) url = "http:" + url.substring(3);
        else if (url.regionMatches(true, 0, "wss:", 0, 4)) url = "https:" + url.substring(4);
        a = HttpUrl.get(url);
        return this;
    }

    public f_2 a(String name, String value) {
        ((t4.c_2) d).real.set(name, value);
        return this;
    }

    public f_2 b(String method, y4.x_2 body) {
        if (method.isEmpty()) throw new IllegalArgumentException("method.isEmpty() == true");
        if (body == null && HttpMethod.requiresRequestBody(method))
            throw new IllegalArgumentException("method " + method + " must have a request body.");
        if (body != null && !HttpMethod.permitsRequestBody(method))
            throw new IllegalArgumentException("method " + method + " must not have a request body.");
        b = method;
        e = body;
        return this;
    }
}
