/*
 * Uses reflection to clear the input method manager's private view fields when they point at views
 * of a given context, so the manager no longer holds those views. Only the three listed fields are
 * checked. The loop stops at the first one that refers to another context.
 */
package com.brarato.form;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtils {

    /**
     * Only the static method is meant to be used, so creating an instance always throws.
     */
    private InputMethodUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm
                = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // These are private framework field names looked up by name. If one does not exist on the
        // running platform, getDeclaredField throws, the catch prints the trace, and the loop goes
        // on to the next name.
        String[] fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field field;
        Object filedObj;
        View filedView;
        for (String fieldName : fieldNames) {
            try {
                field = imm.getClass().getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                filedObj = field.get(imm);
                if (filedObj instanceof View){
                    filedView = (View) filedObj;
                    if (filedView != null) {
                        // Identity check: only views created with exactly this context are
                        // cleared. A view from any other context ends the whole method, so the
                        // later names are not checked.
                        if (filedView.getContext() == destContext) {
                            field.set(imm, null); // Set null to break the reference
                        } else {
                            return;
                        }
                    }
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
