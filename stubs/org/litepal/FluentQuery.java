// Stand-in for LitePal's FluentQuery: where(...) then find/findAsync over the model class's table.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.tablemanager.Tables;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    String[] conditions = new String[0];

    public FluentQuery where(String... conditions) {
        this.conditions = conditions == null ? new String[0] : conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = Tables.ensure(db, modelClass);
        List<T> result = new ArrayList<>();
        // Rows come back sorted by id here, while LitePal's find adds no ordering unless order()
        // was set.
        try (Cursor cursor = db.query(table, null, Tables.clause(conditions), Tables.args(conditions), null, null, "id")) {
            while (cursor.moveToNext()) {
                result.add(Tables.read(cursor, modelClass));
            }
        }
        return result;
    }

    public <T> FindMultiExecutor<T> findAsync(Class<T> modelClass) {
        FindMultiExecutor<T> executor = new FindMultiExecutor<>();
        LitePal.runAsync(() -> {
            List<T> list = find(modelClass);
            LitePal.postToMain(() -> executor.finish(list));
        });
        return executor;
    }
}
