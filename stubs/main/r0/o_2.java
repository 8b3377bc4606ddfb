// Stand-in for Room's RoomSQLiteQuery (final, so wrapped): a pooled query with its bindings.
package r0;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class o_2 implements SupportSQLiteQuery, SupportSQLiteProgram {
    private final RoomSQLiteQuery real;

    private o_2(RoomSQLiteQuery real) {
        this.real = real;
    }

    /**
     * Takes the argument count first and the SQL second, the reverse of
     * RoomSQLiteQuery.acquire(sql, argCount).
     */
    public static o_2 e(int argCount, String sql) {
        return new o_2(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void g() {
        real.release();
    }

    @Override public String getSql() { return real.getSql(); }
    @Override public void bindTo(SupportSQLiteProgram program) { real.bindTo(program); }
    @Override public int getArgCount() { return real.getArgCount(); }
    @Override public void bindNull(int index) { real.bindNull(index); }
    @Override public void bindLong(int index, long value) { real.bindLong(index, value); }
    @Override public void bindDouble(int index, double value) { real.bindDouble(index, value); }
    @Override public void bindString(int index, String value) { real.bindString(index, value); }
    @Override public void bindBlob(int index, byte[] value) { real.bindBlob(index, value); }
    @Override public void clearBindings() { real.clearBindings(); }
    @Override public void close() { real.close(); }
}
