// Stand-in for LitePal's UpdateOrDeleteCallback: receives the row count of an asynchronous update or delete.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
