// Small replacement for LitePal 3.x (not served on Maven Central): only what this app calls.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
