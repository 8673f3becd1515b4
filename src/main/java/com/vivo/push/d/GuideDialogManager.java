/*
 * A single manager queues guide-dialog work for an activity through
 * com.vivo.push.util.g.a().execute. One entry point queues it directly, and another is throttled
 * by the time of its last accepted call. checkShowCondition returns a numeric verdict on whether
 * an activity can host the dialog.
 */
package com.vivo.push.d;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.push.IPushActionListener;
import com.vivo.push.m;
import com.vivo.push.restructure.a_2;
import com.vivo.push.util.t;

public final class GuideDialogManager {
    private static final String TAG = "NotifyGuideDialogManage";
    private long lastShowTime;

    private static final class InstanceHolder {
        private static final GuideDialogManager INSTANCE = new GuideDialogManager();
    }

    private GuideDialogManager() {
        this.lastShowTime = 0;
    }

    public static GuideDialogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void showGuideDialog(Activity activity, IPushActionListener listener) {
        if (listener == null) {
            return;
        }
        com.vivo.push.util.g.a().execute(new c(this, activity, listener));
    }

    /**
     * Only a call that passes m.a(lastShowTime) updates lastShowTime, using
     * SystemClock.elapsedRealtime; a rejected call gets state 1002 on the listener and queues
     * nothing, and a null listener returns before any check.
     */
    public final void showGuideDialogThrottled(Activity activity, IPushActionListener listener, long type) {
        if (listener == null) {
            return;
        }
        m.a();
        if (!m.a(this.lastShowTime)) {
            t.c(TAG, "tryShowGuideDialog: isCallingTooQuick, return");
            listener.onStateChanged(1002);
            return;
        }
        this.lastShowTime = SystemClock.elapsedRealtime();
        com.vivo.push.util.g.a().execute(new e(this, activity, listener, type));
    }

    // Returns 0 when the guide dialog may be shown on the activity, otherwise an error code.
    static int checkShowCondition(Activity activity) {
        // Checks run in order: a null or finishing activity, one with no window, or one whose
        // decor view is not VISIBLE (0) returns 8105 before a_2 is consulted; 8106 and then 8107
        // follow from the two a_2 checks.
        if (activity != null && !activity.isFinishing() && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null
                && activity.getWindow().getDecorView().getVisibility() == 0) {
            if (!a_2.a().g().a(16384)) {
                return 8106;
            }
            if (a_2.a().f().b(activity)) {
                return 8107;
            }
            return 0;
        }
        return 8105;
    }
}
