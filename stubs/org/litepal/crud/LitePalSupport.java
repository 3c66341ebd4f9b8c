// Stand-in for LitePal's LitePalSupport: the base of model classes; saves and updates its row in the class's table.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.tablemanager.Tables;

public class LitePalSupport {
    protected long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = Tables.ensure(db, getClass());
        ContentValues values = Tables.values(this);
        if (isSaved()) {
            if (db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) return false;
        assignBaseObjId(id);
        Tables.setIdField(this, id);
        return true;
    }

    /** Updates the rows matching the conditions with this object's values, or inserts it when none match. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        SQLiteDatabase db = LitePal.getDatabase();
        String table = Tables.ensure(db, getClass());
        // One UPDATE writes this object's values to every matching row, leaving baseObjId
        // unchanged, whereas LitePal finds the matches and saves into each one by id.
        int rows = db.update(table, Tables.values(this), Tables.clause(conditions), Tables.args(conditions));
        return rows > 0 || save();
    }

    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        SaveExecutor executor = new SaveExecutor();
        LitePal.runAsync(() -> {
            boolean ok = saveOrUpdate(conditions);
            LitePal.postToMain(() -> executor.finish(ok));
        });
        return executor;
    }
}
