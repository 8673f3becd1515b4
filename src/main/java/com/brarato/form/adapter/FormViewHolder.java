/*
 * The row holder type used by FormAdapter; it adds nothing to the base holder.
 */
package com.brarato.form.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class FormViewHolder extends BaseViewHolder {

    public FormViewHolder(View view) {
        super(view);
    }
}
