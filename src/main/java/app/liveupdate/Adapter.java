/*
 * Wraps two untyped slots, primary and secondary, whose meaning is set by the constructor used.
 * Depending on that choice the object acts as a SQL query with bind arguments, a work-tag reader,
 * a pair of live-update plugin callbacks, an HTTP client holder, a pair of registries, an emoji
 * span builder or an action-mode bridge. Every method casts the slots to the types its own
 * constructor stored, so a method must only be called on an instance built by the matching
 * constructor. Otherwise a cast or a null slot fails at run time.
 */
package app.liveupdate;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.ActionMode;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.emoji2.text.w_2;
import androidx.emoji2.text.x_2;
import androidx.emoji2.text.y_2;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.work.impl.WorkDatabase_Impl;

import com.getcapacitor.PluginCall;

import f0.h0_2;
import f0.k0_2;

import h.d0_2;

import io.capawesome.capacitorjs.plugins.liveupdate.LiveUpdatePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import k.c0_2;

import okhttp3.brotli.BrotliInterceptor;

import q5.v_2;
import q5.z_2;

import y4.b0_2;

public final class Adapter implements androidx.emoji2.text.o_2, z2.d_2, SupportSQLiteQuery {

    /**
     * Left null by some constructors and not final, so it can be assigned later. The HTTP-client
     * constructor relies on this, leaving the device id unset.
     */
    public Object primary;
    public final Object secondary;

    /**
     * Builds a request for url, adds the device id header from primary if one is set, then creates
     * a call on the client held in secondary and passes it the wrapped callback before returning
     * it.
     */
    public d5.p_2 fetchWithDeviceId(String url, z2.d_2 callback) {
        com.getcapacitor.f_2 requestBuilder = new com.getcapacitor.f_2();
        requestBuilder.c(url);
        String deviceId = (String) this.primary;
        // The device id header is only sent when an id is set.
        if (deviceId != null) {
            t4.c_2 headers = (t4.c_2) requestBuilder.d;
            v5.b_2.A("X-Capawesome-Device-Id");
            v5.b_2.B(deviceId, "X-Capawesome-Device-Id");
            v5.b_2.j(headers, "X-Capawesome-Device-Id", deviceId);
        }

        m2.p_2 request = new m2.p_2(requestBuilder);
        y4.t_2 client = (y4.t_2) this.secondary;
        // getClass() throws NullPointerException here when no client was stored, before any call
        // is created.
        client.getClass();
        d5.p_2 call = new d5.p_2(client, request, false);
        call.e(new e1.h_2(16, callback));
        return call;
    }

    /**
     * The executor in secondary receives a failure task carrying the nonzero status, or, for
     * status 0, a task carrying the result's value a.
     */
    public void onTypefaceResult(c0.g_2 typefaceResult) {
        androidx.biometric.m_2 executor = (androidx.biometric.m_2) this.secondary;
        e1.h_2 callback = (e1.h_2) this.primary;

        int status = typefaceResult.b;
        if (status != 0) {
            executor.execute(new androidx.biometric.g_2(callback, status));
        } else {
            executor.execute(new androidx.biometric.f_2(callback, typefaceResult.a, 2, false));
        }
    }

    public Adapter(String query) {
        this(query, null);
    }

    /**
     * The one-argument constructor passes null for bindArgs, so a plain query carries no bind
     * arguments.
     */
    public Adapter(String query, Object[] bindArgs) {
        v3.g_2.e("query", query);
        this.primary = query;
        this.secondary = bindArgs;
    }

    @Override
    public void bindTo(androidx.sqlite.db.SupportSQLiteProgram statement) {
        // The array in secondary is passed as is, null when the query was built without arguments.
        a.a_2.b(statement, (Object[]) this.secondary);
    }

    @Override
    public int getArgCount() {
        // With Adapter("SELECT 1"), secondary is null and this gives 0 rather than throwing.
        return secondary == null ? 0 : ((Object[]) secondary).length;
    }

    @Override
    public String getSql() {
        return (String) this.primary;
    }

    /**
     * The delegate is stored before the tables argument is checked.
     */
    public Adapter(String[] tables, g4.e delegate) {
        this.secondary = delegate;
        v3.g_2.e("tables", tables);
        this.primary = tables;
    }

    public Adapter(WorkDatabase_Impl database) {
        // getTags reads this database from primary.
        this.primary = database;
        this.secondary = new b_2(database, 6);
        new h_2(database, 20);
    }

    /**
     * Runs a one-parameter query on the database in primary and returns each distinct tag for
     * workSpecId in cursor order. The cursor and the query object are released in the finally
     * block even when reading fails.
     */
    public ArrayList getTags(String workSpecId) {
        r0.o_2 query = r0.o_2.e(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        query.bindString(1, workSpecId);
        WorkDatabase_Impl database = (WorkDatabase_Impl) this.primary;
        // Called before the query runs, so misuse fails before any cursor is opened.
        database.assertNotSuspendingTransaction();
        Cursor cursor = a.a_2.D(database, query, false);
        try {
            // Sized from the row count, so the list does not grow while the rows are added.
            ArrayList tags = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0));
            }
            return tags;
        } finally {
            cursor.close();
            query.g();
        }
    }

    @Override
    public void o(Object object) {
        // Success path: the call in primary and the plugin in secondary are both handed to
        // LiveUpdatePlugin.f with result.a().
        y2.b_2 result = (y2.b_2) object;
        LiveUpdatePlugin liveUpdatePlugin = (LiveUpdatePlugin) this.secondary;
        PluginCall pluginCall = (PluginCall) this.primary;
        LiveUpdatePlugin.f(liveUpdatePlugin, pluginCall, result.a());
    }

    public Adapter(Object first, Object second) {
        this.primary = first;
        this.secondary = second;
    }

    /**
     * The boolean is ignored and only selects this overload, which stores the arguments in
     * reverse. For example, new Adapter(plugin, call, true) yields primary = call and secondary =
     * plugin, the layout that o and h expect.
     */
    public Adapter(Object first, Object second, boolean reversed) {
        this.secondary = first;
        this.primary = second;
    }

    /**
     * Builds the HTTP client kept in secondary and leaves primary null, so no device header is
     * sent until primary is assigned. config.f is read as milliseconds and applied to all three
     * timeouts w, x and y. For example, f = 30000 gives each a 30-second limit.
     */
    public Adapter(io.capawesome.capacitorjs.plugins.liveupdate.d_2 config) {
        int timeout = config.f;
        y4.l_2 dispatcher = new y4.l_2();
        synchronized (dispatcher) {
            // The dispatcher's field a is written while holding the dispatcher's own lock.
            dispatcher.a = 30;
        }
        y4.l_2.c(dispatcher, null, null, null, 7);
        y4.s_2 builder = new y4.s_2();
        BrotliInterceptor interceptor = BrotliInterceptor.INSTANCE;
        v3.g_2.e("interceptor", interceptor);
        // The Brotli interceptor is added to the builder's interceptor list before the client is
        // built, so it applies to every call made through this client.
        builder.c.add(interceptor);
        builder.a = dispatcher;
        long timeoutMillis = timeout;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        v3.g_2.e("unit", unit);
        builder.w = a5.g_2.b("timeout", timeoutMillis, unit);
        builder.x = a5.g_2.b("timeout", timeoutMillis, unit);
        builder.y = a5.g_2.b("timeout", timeoutMillis, unit);
        this.secondary = new y4.t_2(builder);
    }

    public Adapter(m2.o_2 source) {
        // Copying the maps keeps later registrations here from changing the maps of source, and
        // the reverse.
        this.primary = new HashMap<>(source.a);
        this.secondary = new HashMap<>(source.b);
    }

    /**
     * Kind 9 stores empty strings; any other kind stores the two empty maps that
     * registerConstructor and registerWrapper fill.
     */
    public Adapter(int kind) {
        switch (kind) {
            case 9:
                this.primary = "";
                this.secondary = "";
                break;
            default:
                this.primary = new HashMap();
                this.secondary = new HashMap();
                break;
        }
    }

    /**
     * Keys the constructor by its field a together with n2.f_2.class. Registering it again is
     * allowed only if the old and new objects are equal in both directions; otherwise it throws.
     * The first entry is never replaced.
     */
    public void registerConstructor(m2.m_2 primitiveConstructor) throws GeneralSecurityException {
        HashMap<m2.n_2, m2.m_2> map = (HashMap) this.primary;

        m2.n_2 key = new m2.n_2(primitiveConstructor.a, n2.f_2.class);
        if (map.containsKey(key)) {
            m2.m_2 existing = map.get(key);
            if (!existing.equals(primitiveConstructor) || !primitiveConstructor.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: " + key);
            }
        } else {
            map.put(key, primitiveConstructor);
        }
    }

    public void registerWrapper(f2.m_2 wrapper) throws GeneralSecurityException {
        HashMap<Class, f2.m_2> map = (HashMap) this.secondary;

        // Checked before the map lookup, since wrapper.b() gives the key.
        if (wrapper == null) {
            throw new NullPointerException("wrapper must be non-null");
        }
        Class primitiveClass = wrapper.b();
        if (map.containsKey(primitiveClass)) {
            f2.m_2 existing = map.get(primitiveClass);
            // Equality is tested both ways so that an asymmetric equals cannot let a different
            // wrapper pass.
            if (!existing.equals(wrapper) || !wrapper.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + primitiveClass);
            }
        } else {
            map.put(primitiveClass, wrapper);
        }
    }

    @Override
    public Object b() {
        // Still null when g has not yet added a span.
        return (y_2) this.primary;
    }

    /**
     * Marks the range start to end as one emoji by attaching a span built from rasterizer. If bit
     * 4 of rasterizer.c is set, no span is added. On the first span, the text is wrapped once: a
     * Spannable is used directly, and any other text is first copied into a SpannableString. The
     * method returns true in both branches.
     */
    @Override
    public boolean g(CharSequence charSequence, int start, int end, w_2 rasterizer) {
        if ((rasterizer.c & 4) > 0) {
            return true;
        }
        if ((y_2) this.primary == null) {
            this.primary = new y_2((charSequence instanceof Spannable)
                    ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        androidx.biometric.r_2 spanFactory = (androidx.biometric.r_2) this.secondary;
        // Throws NullPointerException if no span factory was given, before any span is set.
        spanFactory.getClass();
        // Text inserted at either edge stays outside the span.
        x_2 span = new x_2(rasterizer);
        ((y_2) this.primary).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return true;
    }

    @Override
    public void h(Exception exception) {
        // Failure path, mirroring o: the exception goes to the plugin with the pending call.
        LiveUpdatePlugin.d((LiveUpdatePlugin) this.secondary, (PluginCall) this.primary, exception);
    }

    /**
     * Translates the framework-side mode and menu to the wrapped callback's types. Each menu is
     * wrapped once and cached in wrapper.f keyed by the original menu, so later prepares reuse the
     * same wrapper object.
     */
    public boolean prepareActionMode(j.a_2 mode, Menu menu) {
        ViewGroup viewGroup = ((d0_2) this.secondary).B;
        f0.z_2.b(viewGroup);
        i wrapper = (i) this.primary;
        ActionMode.Callback callback = (ActionMode.Callback) wrapper.c;
        j.e actionMode = wrapper.u(mode);
        p.k_2 menus = (p.k_2) wrapper.f;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new c0_2((Context) wrapper.d, (k.n_2) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(actionMode, wrappedMenu);
    }

    /**
     * Tells the callback first, then tears down the delegate's action-mode state. A pending
     * callback y is removed if x is set. The mode view w, if present, gets a fade to alpha 0,
     * stored in z so a later call can reach it. The mode field is cleared and H() runs last.
     */
    public void finishActionMode(j.a_2 mode) {
        i wrapper = (i) this.primary;
        ActionMode.Callback callback = (ActionMode.Callback) wrapper.c;
        j.e actionMode = wrapper.u(mode);
        callback.onDestroyActionMode(actionMode);

        d0_2 delegate = (d0_2) this.secondary;

        if (delegate.x != null) {
            delegate.m.getDecorView().removeCallbacks(delegate.y);
        }
        if (delegate.w != null) {
            // b() is called on any earlier animator before z is replaced, so two fades are not
            // left running together.
            k0_2 currentAnimator = delegate.z;
            if (currentAnimator != null) {
                currentAnimator.b();
            }
            // Fade the action mode view out.
            k0_2 fadeOut = h0_2.a(delegate.w);
            fadeOut.a(0.0f);
            delegate.z = fadeOut;
            fadeOut.d(new h.t_2(2, this));
        }
        delegate.v_3 = null;
        ViewGroup viewGroup = delegate.B;
        f0.z_2.b(viewGroup);
        delegate.H();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Streams the response body into file, replacing its contents, and reports progress after each
     * read. Each pass reads up to 8192 bytes, writes them out at once and adds the count to the
     * running total. For example, reads of 8192, 8192 and 3616 bytes make the listener see 8192,
     * 16384 and 20000, each with the length from responseBody.a(). The listener may be null.
     */
    public static void copyWithProgress(b0_2 responseBody, File file, z2.b_2 progressListener) {
        FileOutputStream stream = null;
        try {
            long contentLength = responseBody.a();

            q5.i bodySource = responseBody.e();
            // Append is false, so an existing file is truncated rather than extended.
            stream = new FileOutputStream(file, false);
            v_2 fileSink = new q5.p_2(stream, new z_2());

            q5.g_2 buffer = new q5.g_2();
            long totalBytesRead = 0;
            long bytesRead;

            // k returns -1 at end of body; any other value is the number of bytes just added to
            // buffer.
            while ((bytesRead = bodySource.k(buffer, 8 * 1024)) != -1) {
                long size = buffer.c;
                if (size > 0) {
                    // Draining the buffer on every pass keeps at most one chunk in memory.
                    fileSink.d(buffer, size);
                }

                totalBytesRead += bytesRead;

                if (progressListener != null) progressListener.a(totalBytesRead, contentLength);
            }
            long size = buffer.c;
            if (size > 0) {
                fileSink.d(buffer, size);
            }
            fileSink.flush();

            // Write what is left, then close the sink, keeping the first failure.
            Throwable closeError;
            try {
                long remaining = buffer.c;
                if (remaining > 0) {
                    fileSink.d(buffer, remaining);
                }
                closeError = null;
            } catch (Throwable writeFailure) {
                closeError = writeFailure;
            }
            try {
                fileSink.close();
            } catch (Throwable closeFailure) {
                if (closeError == null) {
                    closeError = closeFailure;
                }
            }
            if (closeError != null) {
                throw closeError;
            }
            // The body source is closed only after the file sink has closed without error; on any
            // failure, the catch block closes responseBody instead.
            bodySource.close();
        } catch (Throwable thrown) {
            // Every failure, checked IOException included, closes the body and the file, then is
            // rethrown unchanged without a wrapper.
            responseBody.close();
            // The file stream is closed again on failure. Errors from that close are dropped so
            // they do not replace the original throwable.
            if (stream != null) try { stream.close(); } catch (Throwable ignored) {}
            throw sneakyRethrow(thrown);
        }
    }
}
