/*
 * Form row that hosts a nested list: convert applies the base binding and then attaches the
 * supplied adapter with a linear layout manager.
 */
package com.brarato.form.model;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;

/**
 * desc: 只能显示 RecyclerView。
 */
public class RecyclerViewElement extends Element {
    private RecyclerView.Adapter mAdapter;

    private RecyclerViewElement(String tag) {
        super(tag);
        setLayoutId(R.layout.form_recyclerview_element);
    }

    public static RecyclerViewElement createInstance(String tag) {
        return new RecyclerViewElement(tag);
    }

    public RecyclerViewElement setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        return this;
    }

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        // With no adapter set, the inner list is left as it is; otherwise a new layout manager
        // using the form's context is set on every bind.
        if (mAdapter != null) {
            RecyclerView recyclerView = helper.getView(R.id.element_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(getForm().getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mAdapter);
        }
    }
}
