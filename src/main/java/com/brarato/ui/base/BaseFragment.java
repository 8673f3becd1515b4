/*
 * Gives support-library fragments a subclass-built view bound with ButterKnife, and a way to start
 * other activities tagged with where they came from. The lifecycle sets a fixed order: onAttach
 * stores the host activity, and onCreateView asks the subclass for its view and binds it.
 * onViewCreated then reads the host intent's "fromWhere" extra and calls viewDidCreated, and
 * onDestroyView releases the bindings. Each skipActivity and skipActivityForResult variant writes
 * this fragment's simple class name under "fromWhere", so the started screen can read its origin
 * the same way initFromWhere does.
 */
package com.brarato.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * <p><b>完成基础View的创建,在{@link #onCreateView onCreateView}中使用Butterknife绑定视图,
 *  在{@link #onDestroyView onDestroyView}中解除绑定</b></p>
 *
 * <p>Butterknife{@link Unbinder unbinder}</p>
 */

public abstract class BaseFragment extends RxFragment {

    /**
     * Host activity, cast from the Context given to onAttach; initFromWhere reads its intent and
     * the skip methods use it as the intent's source, so they need the fragment to be attached.
     */
    public Activity context;
    /**
     * Name of the screen that started the host activity; it stays null when the host intent has no
     * "fromWhere" extra.
     */
    protected String fromWhere;
    /**
     * Holds the ButterKnife bindings made in onCreateView until onDestroyView clears them.
     */
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View buildView = buildView(inflater, container, savedInstanceState);
        // Binding runs after buildView so the @BindView fields resolve against the subclass's own
        // inflated view.
        unbinder = ButterKnife.bind(this, buildView);
        return buildView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Called from onViewCreated; fromWhere is read first so viewDidCreated can already use it.
     */
    public void init() {
        initFromWhere();
        viewDidCreated();
    }

    /**
     * 在view创建的时候就回调该方法
     */
    public abstract void viewDidCreated();

    /**
     * 完成view的创建
     */
    public abstract View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化tag
     */
    protected void initFromWhere() {
        // Reads the host activity's launch intent, not the fragment's arguments; a missing bundle
        // or key leaves fromWhere as it was.
        Bundle bundle = context.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("fromWhere")) {
                fromWhere = bundle.getString("fromWhere");
            }
        }
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void skipActivity(Class<?> branch) {
        skipActivity(branch, null);
    }

    /**
     * 封装Intent
     */
    public void skipActivity(Class<?> branch, Bundle extras) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, branch);

        // The class name is put before the caller's bundle, so a "fromWhere" key in extras
        // replaces it.
        mIntent.putExtra("fromWhere", getClass().getSimpleName());
        if (extras != null) {
            mIntent.putExtras(extras);
        }
        startActivity(mIntent);
    }

    public void skipActivity(Class<?> branch, Bundle extras, int mFlags) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, branch);
        if (extras != null) {
            mIntent.putExtras(extras);
        }
        // Unlike the two-argument variant, the class name goes in after extras and so overrides
        // any "fromWhere" the caller passed; setFlags replaces rather than adds flags.
        mIntent.putExtra("fromWhere", getClass().getSimpleName());
        mIntent.setFlags(mFlags);
        startActivity(mIntent);
    }

    public void skipActivityForResult(Class<?> branch, int requestCode) {
        skipActivityForResult(branch, null, requestCode);
    }

    public void skipActivityForResult(Class<?> branch, Bundle extras, int requestCode) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, branch);

        // Same order as skipActivity: a "fromWhere" in extras wins over the class name.
        mIntent.putExtra("fromWhere", getClass().getSimpleName());
        if (extras != null) {
            mIntent.putExtras(extras);
        }
        // Started through the fragment, so the result comes back to this fragment's
        // onActivityResult with requestCode.
        startActivityForResult(mIntent, requestCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解除绑定
        unbinder.unbind();
    }
}
