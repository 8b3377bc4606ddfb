// Stand-in for R8's merge of OkHttp's Request.Builder, WorkManager's Trackers and a live-update task holder.
package com.getcapacitor;

public class f_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public f_2() {
    }
}
