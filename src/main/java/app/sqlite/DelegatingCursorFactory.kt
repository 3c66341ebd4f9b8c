/*
 * Supplies SQLite cursors by handing every newCursor call to a callback given at construction.
 */
package app.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

import callbacks.Handler2

class DelegatingCursorFactory(callback: DatabaseWrapper.CursorFactoryCallback) : SQLiteDatabase.CursorFactory {
    /**
     * The callback is stored under the Handler2 type; the factory adds no behaviour of its own.
     */
    val delegate: Handler2 = callback

    // Builds the cursor through the wrapped callback.
    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?,
    ): Cursor {
        // All four arguments, nulls included, pass through unchanged, and the callback's cursor is
        // returned as is.
        return delegate.invoke(db, masterQuery, editTable, query)
    }
}
