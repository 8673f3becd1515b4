/*
 * Base activity for form screens: a title bar, a RecyclerView that a Form fills in, and a next
 * button whose click is handed to clickOnSure, which subclasses override.
 */
package com.brarato.ui.base;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.widget.TitleBar;

public abstract class BaseFormActivity extends BaseMvpActivity {

    private Form form;
    @BindView(R.id.my_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(R.id.btn_next)
    protected Button nextButton;

    @Override
    public void viewDidCreated() {
        // recyclerView must already be bound here, because the Form is built on top of it.
        form = new Form(context, recyclerView);


    }

    public Form getForm() {
        return form;
    }

    @Override
    protected int buildView() {
        return R.layout.base_title_recycle_button_layout;
    }


    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_next) {
            clickOnSure();
        }
    }

    protected void clickOnSure() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make this release run only once.
        if (form != null) {
            form.onDestroy();
            form = null;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
