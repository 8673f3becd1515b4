/*
 * Butter Knife binding for SetMeterActivity: it finds the recharge and recharge record buttons and
 * routes their clicks to the activity's onViewClicked with the clicked view. Both click listeners
 * are debounced. The button references are kept only so unbind can detach those listeners and drop
 * the references.
 */
package com.brarato.modules.device.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarato.R;

public final class SetMeterActivity_ViewBinding implements Unbinder {
    private SetMeterActivity target;

    /**
     * Held so unbind can detach the listeners; nothing else reads them.
     */
    private View viewRecharge;
    private View viewRechargeRecorder;

    @UiThread
    public SetMeterActivity_ViewBinding(SetMeterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetMeterActivity_ViewBinding(SetMeterActivity target, View source) {
        this.target = target;

        View view;

        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
        viewRecharge = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap calls
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both buttons call the same method, which tells them apart by the view it
                // receives.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recharge_recorder, "method 'onViewClicked'");
        viewRechargeRecorder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching the listeners stops them from calling back into the activity after unbind.
        viewRecharge.setOnClickListener(null);
        viewRecharge = null;
        viewRechargeRecorder.setOnClickListener(null);
        viewRechargeRecorder = null;
    }
}
