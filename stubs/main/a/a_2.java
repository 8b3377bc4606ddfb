// Stand-in for a merged static utility (minified Kotlin CollectionsKt and others); y is listOf(element),
// b SimpleSQLiteQuery.bind, D Room's DBUtil.query, L throwOnFailure, E a chunked read, k emitAll.
package a;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Collections;
import java.util.List;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;
import java.util.Base64;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowKt;

public class a_2 {
    public static List y(Object element) {
        return Collections.singletonList(element);
    }

    public static void b(SupportSQLiteProgram statement, Object[] args) {
        SimpleSQLiteQuery.bind(statement, args);
    }

    public static Cursor D(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy) {
        return DBUtil.query(db, query, maybeCopy, null);
    }

    public static void L(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object E(InputStream in, e3.a0_2 opts, int minChunk, Function2<Object, Continuation<? super Unit>, Object> onChunk, Continuation<? super Unit> k) throws IOException {
        in.skip(opts.offset);
        return new Chunks(in, opts, minChunk, onChunk, k).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The consume flag is ignored: FlowKt.emitAll always cancels the channel when it ends, whereas
     * kotlinx.coroutines' internal emitAllImpl does so only when consume is true.
     */
    public static Object k(h4.h_2 collector, g4.s_2 channel, boolean consume, Continuation<? super Unit> k) {
        return FlowKt.emitAll(collector, channel, k);
    }

    // The read loop as a continuation, so it goes on after each suspended chunk.
    static final class Chunks extends ContinuationImpl {
        final InputStream in;
        final String encoding;
        final Function2<Object, Continuation<? super Unit>, Object> onChunk;
        final CharsetDecoder decoder;
        final byte[] buf;
        long left;
        int carry;

        Chunks(InputStream in, e3.a0_2 opts, int minChunk, Function2<Object, Continuation<? super Unit>, Object> onChunk, Continuation<? super Unit> k) {
            super((Continuation<Object>) k);
            this.in = in;
            this.onChunk = onChunk;
            encoding = opts.encoding;
            decoder = encoding == null ? null : Charset.forName(encoding).newDecoder()
                    .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
            int size = Math.max(opts.chunkSize, minChunk);
            buf = new byte[encoding == null ? size - size % 3 : size];
            left = opts.length < 0 ? Long.MAX_VALUE : opts.length;
        }

        @Override
        protected Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            try {
                int n;
                while (left > 0 && (n = in.readNBytes(buf, carry, (int) Math.min(buf.length - carry, left))) > 0) {
                    left -= n;
                    String chunk = encoding == null ? Base64.getEncoder().encodeToString(Arrays.copyOf(buf, n)) : decode(n, false);
                    if (onChunk.invoke(chunk, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                // Bytes of an unfinished character at the end come out as a replacement character.
                if (carry > 0 && onChunk.invoke(decode(0, true), this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return Unit.INSTANCE;
        }

        // Decodes the carried bytes and n new ones; a character cut at the chunk's end is carried to the next.
        private String decode(int n, boolean end) {
            ByteBuffer bytes = ByteBuffer.wrap(buf, 0, carry + n);
            CharBuffer chars = CharBuffer.allocate((int) ((carry + n) * decoder.maxCharsPerByte()) + 1);
            decoder.decode(bytes, chars, end);
            if (end) decoder.flush(chars);
            carry = bytes.remaining();
            System.arraycopy(buf, bytes.position(), buf, 0, carry);
            return chars.flip().toString();
        }
    }
}
