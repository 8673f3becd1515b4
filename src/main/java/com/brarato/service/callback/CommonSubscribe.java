/*
 * Wraps caller callbacks in an RxJava Observer that shows a waiting dialog while a request runs
 * and reports failures to the user. The factories pick between a progress dialog with dialog error
 * messages, no progress with dialog errors, or no progress with toast errors. onSubscribe shows
 * the dialog; onNext, onError and onComplete dismiss it, and the last two also dispose the
 * subscription. UI work is done on the main thread through one Handler per instance, whose queue
 * is cleared three seconds after a terminal event.
 */
package com.brarato.service.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.app.LocalApplication;
import com.brarato.utils.NetworkThrowableUtil;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CommonSubscribe<T> implements Observer<T> {

    /**
     * Built only when a dialog is requested, and set to null once dismissed, so a later
     * showWaiting shows nothing.
     */
    private MaterialDialog progressDialog;

    private Disposable disposable;

    private Consumer<T> onNext;

    private Consumer<? super Throwable> onError;

    private Context context;

    /**
     * Read only by showErrorMessage; the toast factories switch it after construction.
     */
    private int presentType = PRESENT_TYPE_DIALOG;

    private static final int PRESENT_TYPE_DIALOG = 1;

    private static final int PRESENT_TYPE_TOAST = 2;

    /**
     * Bound to the main looper so posts from a background observer thread still touch views on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private CommonSubscribe(Context context, Consumer<T> onNext,
                            Consumer<? super Throwable> onError, boolean needDialog) {
        this.context = context;
        this.onNext = onNext;
        this.onError = onError;
        initProgressDialog(context, needDialog);
    }

    private CommonSubscribe(Context context, Consumer<T> onNext, boolean needDialog) {
        this(context, onNext, null, needDialog);
    }

    private void initProgressDialog(Context context, boolean needDialog) {
        if (needDialog) {
            progressDialog = new MaterialDialog.Builder(context).content("请稍等...")
                    .canceledOnTouchOutside(false).progress(true, 0).build();
        }
    }

    public static <U> CommonSubscribe<U> newInstance(Context context, Consumer<U> onNext) {
        return new CommonSubscribe<>(context, onNext, true);
    }

    public static <U> CommonSubscribe<U> newInstance(Context context, Consumer<U> onNext,
                                                     Consumer<? super Throwable> onError) {
        return new CommonSubscribe<>(context, onNext, onError, true);
    }

    public static <U> CommonSubscribe<U> newInstanceWithOutProgress(Context context,
                                                                    Consumer<U> onNext) {
        return new CommonSubscribe<>(context, onNext, false);
    }

    public static <U> CommonSubscribe<U> newInstanceWithOutProgress(Context context,
                                                                    Consumer<U> onNext,
                                                                    Consumer<? super Throwable> onError) {
        return new CommonSubscribe<U>(context, onNext, onError, false);
    }

    public static <U> CommonSubscribe<U> newInstanceWithToast(Context context, Consumer<U> onNext) {
        // Reuses the no-progress factory, because toast mode never shows a waiting dialog.
        CommonSubscribe<U> subscribe = newInstanceWithOutProgress(context, onNext);
        subscribe.presentType = PRESENT_TYPE_TOAST;
        return subscribe;
    }

    public static <U> CommonSubscribe<U> newInstanceWithToast(Context context,
                                                              Consumer<U> onNext,
                                                              Consumer<? super Throwable> onError) {
        CommonSubscribe<U> subscribe = newInstanceWithOutProgress(context, onNext, onError);
        subscribe.presentType = PRESENT_TYPE_TOAST;
        return subscribe;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // No dialog is shown when the subscription was disposed before it arrived.
        if (!d.isDisposed()) {
            showWaiting();
        }
    }

    private void showWaiting() {
        // Only an Activity context that is not finishing can show the dialog; any other context
        // skips the dialog with no error.
        if (progressDialog != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                // Shows the dialog right away on the main thread; from any other thread the show
                // is posted to the handler.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    progressDialog.show();
                } else {
                    handler.post(() -> progressDialog.show());
                }
            }
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog goes away on the first item but the subscription stays live until a terminal
        // event.
        dismissProgressDialog();
        if (onNext != null) {
            try {
                // Exceptions thrown by the caller's consumer are printed and swallowed, so they
                // never reach onError.
                onNext.accept(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The caller's handler runs before the built-in message, and its exceptions are swallowed
        // too.
        if (onError != null) {
            try {
                onError.accept(e);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        dismissWaiting();
        dealError(e);
        // Called after dealError so the message it posts is queued before the delayed queue clear.
        moveHandler();
    }

    private void dealError(Throwable throwable) {
        // Network faults and HTTP 502 or 404 all get the same timeout toast; any other error shows
        // the text NetworkThrowableUtil extracts.
        if (throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || NetworkThrowableUtil.getHttpCode(throwable) == 502
                || NetworkThrowableUtil.getHttpCode(throwable) == 404) {
            showToastTimeOut();
        } else {
            dealError(NetworkThrowableUtil.getMessage(throwable));
        }
    }

    private void showToastTimeOut() {
        // Uses the application context, so this toast shows even when the activity is finishing.
        handler.post(() -> ToastUtils.showShort(LocalApplication.getContext(), "网络连接超时,请稍后重试!"));
    }

    @Override
    public void onComplete() {
        dismissWaiting();
        moveHandler();
    }

    private void dismissWaiting() {
        dismissProgressDialog();
        dispose();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            // Dismissal needs a showing dialog inside a live activity; otherwise the reference is
            // kept.
            if (progressDialog.isShowing()) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        }
    }

    private void dispose() {
        // Skips a disposable that is already disposed, so onError and onComplete may both reach
        // here.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void dealError(String error) {
        // With a non-Activity or finishing context the error is dropped with no dialog and no
        // toast.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                handler.post(() -> showErrorMessage(error));
            }
        }
    }

    private void showErrorMessage(String error) {
        // Dialog mode builds on the stored context; toast mode uses the application context.
        if (presentType == PRESENT_TYPE_DIALOG) {
            new MaterialDialog.Builder(context).title("错误").content(error).positiveText("确定").show();
        } else if (presentType == PRESENT_TYPE_TOAST) {
            ToastUtils.showShort(LocalApplication.getContext(), error);
        }
    }

    private void moveHandler() {
        // After three seconds every callback still pending on this instance's handler is removed,
        // so a posted message that has not run by then is dropped.
        handler.postDelayed(() -> handler.removeCallbacksAndMessages(null), 3000L);
    }
}
