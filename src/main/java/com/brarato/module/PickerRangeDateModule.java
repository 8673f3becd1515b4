/*
 * Exposes a native date-range picker to JavaScript. show opens the dialog at today's date and
 * stores the caller's promise in a field. Whichever callback runs first, onDateSet or onDismiss,
 * resolves that promise with an action of confirm or dismiss and then clears the field, so each
 * promise settles only once. Only one pending promise is kept, so calling show again before the
 * first dialog closes replaces it.
 */
package com.brarato.module;

import android.app.Activity;
import android.content.DialogInterface;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Calendar;
import java.util.Map;

import javax.annotation.Nullable;

public class PickerRangeDateModule  extends ReactContextBaseJavaModule implements
        DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {

    /**
     * Promise for the open dialog, or null when none is pending; set by show and cleared by either
     * callback.
     */
    private Promise promise;

    public PickerRangeDateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name through NativeModules.
        return "RangeDatePicker";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();

    }

    @ReactMethod
    public void show(Promise promise) {
        Activity activity = getCurrentActivity();
        // Without an attached activity there is no fragment manager to host the dialog, so the
        // promise is rejected rather than left pending.
        if (activity == null) {
            promise.reject("E_NO_ACTIVITY", "No activity is attached to show the date picker");
            return;
        }
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog =  DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR), // Initial year selection
                now.get(Calendar.MONTH), // Initial month selection
                now.get(Calendar.DAY_OF_MONTH) // Initial day selection
        );
        dialog.setOnDismissListener(this);
        // Stored before the dialog is shown so the callbacks can find it.
        this.promise = promise;
        dialog.show(activity.getFragmentManager(), "Date-picker-dialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // The null check and the reset below stop a later dismiss from resolving the same promise
        // a second time.
        if (promise != null) {
            WritableMap map = Arguments.createMap();
            map.putString("action", "confirm");
            map.putInt("year", year);
            // The month uses the zero-based scale of Calendar.MONTH that seeded the dialog, so
            // January is 0.
            map.putInt("monthOfYear", monthOfYear);
            map.putInt("dayOfMonth", dayOfMonth);
            map.putInt("yearEnd", yearEnd);
            map.putInt("monthOfYearEnd", monthOfYearEnd);
            map.putInt("dayOfMonthEnd", dayOfMonthEnd);
            promise.resolve(map);
            promise = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // If onDateSet already ran, promise is null here and nothing more is sent.
        if (promise != null) {
            WritableMap map = Arguments.createMap();
            map.putString("action", "dismiss");
            promise.resolve(map);
            promise = null;
        }
    }
}
