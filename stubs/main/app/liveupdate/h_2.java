// Stand-in for WorkManager's WorkTagDao_Impl$2 (R8-merged by kind): deletes a work spec's tags.
package app.liveupdate;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class h_2 extends SharedSQLiteStatement {
    public h_2(RoomDatabase db, int kind) {
        super(db);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM worktag WHERE work_spec_id=?";
    }
}
