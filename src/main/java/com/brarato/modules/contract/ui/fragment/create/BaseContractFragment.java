/*
 * Builds the shared screen for the contract-entry steps: a title bar, a RecyclerView hosting a
 * Form, two preview buttons and a next button. buildView inflates the layout and looks up the
 * views. onViewCreated then creates the Form on the RecyclerView, installs two
 * confirm-before-leaving actions on the title bar, and lastly calls the setTitleBar and
 * setNextButton hooks. The Form exists only from onViewCreated on, so setValue and onDestroy check
 * for null before using it.
 */
package com.brarato.modules.contract.ui.fragment.create;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.base.cache.ThemeCache;
import com.brarato.base.widget.TitleBar;
import com.brarato.form.helper.Form;
import com.brarato.ui.base.BaseMyFragment;

import java.util.Map;

public abstract class BaseContractFragment extends BaseMyFragment {

    /**
     * Null until onViewCreated runs, so callers of getForm must not rely on it earlier.
     */
    private Form form;

    protected TitleBar titleBar;
    protected RecyclerView recyclerView;
    protected Button btnPreviewContract; //预览合同
    protected Button btnPreviewBill; //预览账单
    protected Button nextButton;


    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contract_layout, container, false);

        titleBar = view.findViewById(com.brarato.base.R.id.titleBar);
        recyclerView = view.findViewById(R.id.my_recycler_view);

        btnPreviewContract = view.findViewById(R.id.btn_preview_contract);
        btnPreviewBill = view.findViewById(R.id.btn_preview_bill);

        nextButton = view.findViewById(R.id.btn_next);
        // Default wiring to clickNext, which does nothing here; a subclass may replace this
        // listener once the view is built.
        nextButton.setOnClickListener(v -> clickNext());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        form = new Form(getContext(), recyclerView);

        // The right-hand text action asks for confirmation and then finishes the whole activity,
        // discarding everything entered, while the left back arrow below only pops this fragment.
        TitleBar.TextAction action = new TitleBar.TextAction("关闭") {
            @Override
            public void performAction(View view) {
                new MaterialDialog.Builder(getContext())
                        .title("提醒")
                        .content("关闭会导致当前填写的所有内容丢失")
                        .negativeText("取消")
                        .negativeColor(Color.GRAY)
                        .positiveText("确定")
                        .positiveColor(ThemeCache.INSTANCE.getPrimary())
                        .onPositive((dialog, which) -> requireActivity().finish())
                        .show();
            }
        };

        titleBar.setTitle("").addAction(action).setTitleColor(Color.BLACK)
                .setLeftImageResource(R.drawable.icon_black_back)
                .setLeftClickListener(v -> new MaterialDialog.Builder(getContext())
                        .title("提醒")
                        .content("关闭会导致当前页填写的内容丢失")
                        .negativeText("取消")
                        .negativeColor(Color.GRAY)
                        .positiveColor(ThemeCache.INSTANCE.getPrimary())
                        .positiveText("确定")
                        .onPositive((dialog, which) -> pop())
                        .show());

        // The action's view is looked up after addAction so its text can take the theme colour;
        // the cast expects a text action to be shown as a TextView.
        TextView v = (TextView) titleBar.getViewByAction(action);
        v.setTextColor(ThemeCache.INSTANCE.getPrimary());

        // The hooks run last, so anything a subclass sets in them overrides the defaults
        // configured above.
        setTitleBar(titleBar);
        setNextButton(nextButton);
    }

    protected abstract void setTitleBar(TitleBar titleBar);

    public Form getForm() {
        return form;
    }

    /**
     * Does nothing when called before onViewCreated, because no Form exists yet.
     */
    public void setValue(Map<String, Object> value) {
        if (getForm() != null) {
            getForm().setValue(value);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getForm() != null) {
            getForm().onDestroy();
        }
    }

    public void clickNext() {

    }

    protected void setNextButton(Button nextButton) {
    }
}
