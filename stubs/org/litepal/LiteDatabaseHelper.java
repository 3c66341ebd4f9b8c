// Stand-in for LitePal's database helper: the SQLiteOpenHelper behind the LitePal stand-in; tables are made on first use.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LiteDatabaseHelper extends SQLiteOpenHelper {
    static final String NAME = "litepal.db";

    LiteDatabaseHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
