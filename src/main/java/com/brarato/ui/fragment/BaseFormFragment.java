/*
 * Fragment that hosts a Form on a RecyclerView, with a next button routed to clickNext. The form
 * only exists once the view has been created, so setValue and onDestroy both skip their work while
 * it is still null.
 */
package com.brarato.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.ui.base.BaseFragment;

import java.util.Map;

public class BaseFormFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.nextButton)
    public Button nextButton;

    private Form form;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_form, container, false);
    }

    @Override
    public void viewDidCreated() {
        // Needs the bound recyclerView, so this must run after the view fields are bound.
        form = new Form(context, recyclerView);
    }

    public Form getForm() {
        return form;
    }

    //数据回显
    public void setValue(Map<String, Object> value) {
        if (null != form) {
            form.setValue(value);
        }
    }

    @OnClick(R.id.nextButton)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nextButton:
                clickNext();
                break;
        }
    }

    /**
     * Does nothing in this class, so the next button has no effect unless a subclass overrides
     * this.
     */
    public void clickNext() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != form) {
            form.onDestroy();
        }
    }
}
