// Stand-in for R8's merge of utility classes: SimpleSQLiteQuery.bind and Room's DBUtil.query.
package a;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class a_2 {
    public static void b(SupportSQLiteProgram statement, Object[] args) {
        SimpleSQLiteQuery.bind(statement, args);
    }

    public static Cursor D(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy) {
        return DBUtil.query(db, query, maybeCopy, null);
    }
}
