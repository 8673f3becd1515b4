// Small replacement for DxLoadingButton (not served on Maven Central): only what this app calls.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button that shows loading (and takes no clicks) until loadingSuccessful or loadingFailed;
 * the end of that state is then reported to the AnimationEndListener.
 */
public class LoadingButton extends TextView {

    public enum AnimationType { SUCCESSFUL, FAILED }

    public interface AnimationEndListener {
        void onAnimationEnd(AnimationType animationType);
    }

    private AnimationEndListener animationEndListener;
    private CharSequence text;
    private boolean loading;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    public void startLoading() {
        if (loading) return;
        loading = true;
        text = getText();
        setText("…");
        setEnabled(false);
    }

    public void loadingSuccessful() {
        finish(AnimationType.SUCCESSFUL, "✓");
    }

    public void loadingFailed() {
        finish(AnimationType.FAILED, "✗");
    }

    /** Shows the result mark, then gives the button back its text and reports the end. */
    private void finish(final AnimationType type, String mark) {
        if (!loading) return;
        loading = false;
        setText(mark);
        post(new Runnable() {
            @Override
            public void run() {
                setText(text);
                setEnabled(true);
                if (animationEndListener != null) animationEndListener.onAnimationEnd(type);
            }
        });
    }
}
