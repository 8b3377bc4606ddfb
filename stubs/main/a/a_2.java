// Stand-in for a merged static utility (minified Kotlin CollectionsKt and others); y is listOf(element),
// b SimpleSQLiteQuery.bind and D Room's DBUtil.query.
package a;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Collections;
import java.util.List;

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
}
