/*
 * Creates SQLite cursors for a SupportSQLiteQuery: each newCursor call lets the query bind its
 * arguments through a wrapper, then returns a standard SQLiteCursor over the compiled query.
 */
package app.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

import androidx.sqlite.db.SupportSQLiteQuery as QueryHandler

class QueryCursorFactory(val queryHandler: QueryHandler) : SQLiteDatabase.CursorFactory {
    // Lets the handler bind to the compiled query before the cursor is created.
    override fun newCursor(
        db: SQLiteDatabase?, masterQuery: SQLiteCursorDriver?, editTable: String?,
        query: SQLiteQuery?
    ): Cursor {
        // query must be non-null; the !! throws NullPointerException before any binding happens.
        val res = QueryCursor(query!!)
        queryHandler.bindTo(res)
        // The returned cursor is built over the original SQLiteQuery, not over res, which serves
        // only as the bind target.
        return SQLiteCursor(masterQuery, editTable, query)
    }
}
