package app.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import callbacks.Handler2

/** An SQLiteDatabase whose raw queries make their cursors through a [CursorFactoryCallback]. */
class DatabaseWrapper(val database: SQLiteDatabase) {
    fun interface CursorFactoryCallback : Handler2

    fun query(sql: String, callback: CursorFactoryCallback): Cursor =
        database.rawQueryWithFactory(DelegatingCursorFactory(callback), sql, null, null)
}
