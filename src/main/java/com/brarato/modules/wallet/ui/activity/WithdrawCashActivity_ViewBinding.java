/*
 * Wires three views of WithdrawCashActivity, the bank-info area, the withdraw button and the
 * withdraw-all text, to its onViewClicked handler. The handler receives the clicked view to tell
 * the three apart. unbind must run once, after which the activity is no longer referenced.
 */
package com.brarato.modules.wallet.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public final class WithdrawCashActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; its null value marks a binding that is already
     * cleared.
     */
    private WithdrawCashActivity target;

    private View view2131296406;

    private View view2131296377;

    private View view2131297209;

    @UiThread
    public WithdrawCashActivity_ViewBinding(WithdrawCashActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawCashActivity_ViewBinding(WithdrawCashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout; the string names the
        // handler in that error message.
        view = Utils.findRequiredView(source, R.id.constraint_bank_info, "method 'onViewClicked'");
        view2131296406 = view;
        // The debouncing listener ignores a repeat click that arrives while a previous click is
        // still being dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onViewClicked'");
        view2131296377 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tx_withdraw_all, "method 'onViewClicked'");
        view2131297209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WithdrawCashActivity target = this.target;
        // A second unbind call throws instead of failing silently on the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener drops the anonymous class's reference to the activity along with
        // the view.
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
        view2131297209.setOnClickListener(null);
        view2131297209 = null;
    }
}
