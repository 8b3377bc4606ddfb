// Stand-in for WorkManager's WorkTagDao_Impl$1 (R8-merged by kind): inserts WorkTag rows.
package app.liveupdate;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkTag;

public class b_2 extends EntityInsertionAdapter<Object> {
    public b_2(RoomDatabase db, int kind) {
        super(db);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement st, Object entity) {
        WorkTag tag = (WorkTag) entity;
        st.bindString(1, tag.getTag());
        st.bindString(2, tag.getWorkSpecId());
    }
}
