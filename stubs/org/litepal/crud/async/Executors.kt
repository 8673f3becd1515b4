// Small replacement for LitePal 3.x (not served on Maven Central): only what this app calls.
package org.litepal.crud.async

import org.litepal.crud.callback.SaveCallback
import org.litepal.crud.callback.UpdateOrDeleteCallback

/** The result of a save done when the executor was made; listen hands it on. */
class SaveExecutor(private val success: Boolean) {
    fun listen(callback: SaveCallback?) {
        callback?.onFinish(success)
    }
}

/** The row count of an update/delete done when the executor was made; listen hands it on. */
class UpdateOrDeleteExecutor(private val rowsAffected: Int) {
    fun listen(callback: UpdateOrDeleteCallback?) {
        callback?.onFinish(rowsAffected)
    }
}
