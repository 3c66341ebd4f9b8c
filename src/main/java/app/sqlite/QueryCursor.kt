/*
 * Forwards every SupportSQLiteProgram bind, clear and close call unchanged to the wrapped platform
 * SQLiteProgram, so a support-library query binds its arguments onto a statement the framework
 * compiled.
 */
package app.sqlite

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

/** The compiled program of a query, as a SupportSQLiteQuery binds its arguments to it. */
class QueryCursor(private val program: SQLiteProgram) : SupportSQLiteProgram {
    /**
     * Bind indices start at 1, following SQLiteProgram.
     */
    override fun bindNull(index: Int) = program.bindNull(index)

    override fun bindLong(index: Int, value: Long) = program.bindLong(index, value)

    override fun bindDouble(index: Int, value: Double) = program.bindDouble(index, value)

    override fun bindString(index: Int, value: String) = program.bindString(index, value)

    override fun bindBlob(index: Int, value: ByteArray) = program.bindBlob(index, value)

    override fun clearBindings() = program.clearBindings()

    override fun close() = program.close()
}
