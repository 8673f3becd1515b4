/*
 * An RxJava Observer that wraps an onNext Consumer and an optional onError Consumer, optionally
 * showing a Loading dialog hosted by CTX.INSTANCE.stackTop(). The dialog is shown in onSubscribe
 * and dismissed on the first item, on error or on completion; error and completion also dispose
 * the stored Disposable. Every error goes to NetErrorHandler after the caller's own handler, so a
 * custom onError adds to the shared handling rather than replacing it. Exceptions thrown by either
 * consumer are printed and swallowed.
 */
package com.brarato.net.callback;

import com.brarato.base.context.CTX;
import com.brarato.base.widget.dialog.Loading;
import com.brarato.net.NetErrorHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CommonSubscribe<T> implements Observer<T> {
    private Loading loadingDialog;
    private Consumer<T> onNext;
    private Consumer<? super Throwable> onError;
    private Disposable disposable;

    private CommonSubscribe(Consumer<T> onNext, boolean showProgressDialog) {
        this(onNext, null, showProgressDialog);
    }

    private CommonSubscribe(Consumer<T> onNext, Consumer<? super Throwable> onError, boolean showProgressDialog) {
        this.onNext = onNext;
        this.onError = onError;
        initProgressDialog(showProgressDialog);
    }

    private void initProgressDialog(boolean showProgressDialog) {
        if (showProgressDialog) {
            // The dialog is created at construction, using whatever stackTop() returns then, not
            // at subscribe time. Without progress, the field stays null and every dialog step is
            // skipped.
            loadingDialog = new Loading(CTX.INSTANCE.stackTop());
        }
    }

    public static <U> CommonSubscribe<U> newInstance(Consumer<U> onNext) {
        return new CommonSubscribe<>(onNext, true);
    }

    public static <U> CommonSubscribe<U> newInstance(Consumer<U> onNext, Consumer<? super Throwable> onError) {
        return new CommonSubscribe<>(onNext, onError, true);
    }

    public static <U> CommonSubscribe<U> newInstanceWithOutProgress(Consumer<U> onNext) {
        return new CommonSubscribe<>(onNext, false);
    }

    public static <U> CommonSubscribe<U> newInstanceWithOutProgress(Consumer<U> onNext, Consumer<? super Throwable> onError) {
        return new CommonSubscribe<>(onNext, onError, false);
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        // A subscription that arrives already disposed shows no dialog.
        if (!d.isDisposed()) {
            showWaiting();
        }
    }

    private void showWaiting() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void onNext(T data) {
        // The dialog is dismissed before the consumer runs, on the first item; later items find
        // loadingDialog null.
        dismissDialog();
        if (onNext != null) {
            try {
                onNext.accept(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (onError != null) {
            try {
                onError.accept(throwable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismissDialog();
        dispose();
        dealError(throwable);
    }

    private void dealError(Throwable throwable) {
        NetErrorHandler.INSTANCE.handleError(throwable, true);
    }

    @Override
    public void onComplete() {
        dismissDialog();
        dispose();
    }

    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the field makes later dismiss and show calls no-ops, so one instance shows
            // its dialog at most once.
            loadingDialog = null;
        }
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
