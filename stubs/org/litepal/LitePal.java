// Stand-in for LitePal's LitePal entry point: a small ORM over Android's SQLite (a table per model class).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.async.UpdateOrDeleteExecutor;
import org.litepal.tablemanager.Tables;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LitePal {
    private static Context context;
    private static LiteDatabaseHelper helper;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "litepal");
        t.setDaemon(true);
        return t;
    });

    private LitePal() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Tables appear here only when a model class is first queried or saved, while LitePal builds
     * the tables listed in litepal.xml as soon as the database opens.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal is not initialized: call LitePal.initialize(context) first");
        }
        if (helper == null) {
            helper = new LiteDatabaseHelper(context);
        }
        return helper.getWritableDatabase();
    }

    /** Runs the work off the main thread, then delivers its result on the main thread. */
    public static void runAsync(Runnable work) {
        worker.execute(work);
    }

    public static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        String table = Tables.ensure(db, modelClass);
        return db.delete(table, Tables.clause(conditions), Tables.args(conditions));
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(Class<?> modelClass, String... conditions) {
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        runAsync(() -> {
            int rows = deleteAll(modelClass, conditions);
            postToMain(() -> executor.finish(rows));
        });
        return executor;
    }
}
