/*
 * Provides the shared lifecycle for the app's activities: onCreate sets the status bar style,
 * inflates the subclass layout from buildView, binds views with ButterKnife, reads the caller's
 * "fromWhere" extra and then calls viewDidCreated. The skipActivity helpers stamp each outgoing
 * Intent with this class's simple name, so the next activity can read it through getFromWhere.
 * onResume and onPause report paired page start and end events to Umeng analytics, and onDestroy
 * releases the view bindings.
 */
package com.brarato.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Preconditions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.brarato.R;
import com.brarato.form.InputMethodUtils;
import com.brarato.service.manager.SystemBarTintManager;
import com.brarato.utils.StatusBarUtil;

/**
 * Subclasses supply only a layout id through buildView and their setup in viewDidCreated. The
 * status-bar flags must be set before super.onCreate runs, because onCreate reads them only once.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Defaults to true. lightStatusBar can turn it off, and that happens before onCreate checks
     * it.
     */
    private boolean isImmersive = true;
    public Context context;
    private Unbinder unbinder;
    protected View contentView;
    protected String fromWhere;
    /**
     * Read only in onCreate, so a call to setLightStatus after super.onCreate does not change the
     * status bar.
     */
    protected boolean isLightStatus = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that code running later in onCreate, and the Intent helpers, can use the
        // field.
        context = this;

        // The light check runs before the immersive check because a failed light mode clears
        // isImmersive, which skips the translucent setup below.
        if (isLightStatus()) {
            lightStatusBar();
        }

        if (isImmersive()) {
            immersiveStatusBar();
        }


        // Both window feature requests above must come before this line, because Android rejects
        // requestWindowFeature once content has been set. The int overload is used here, so
        // contentView is recorded as well.
        setContentView(buildView());
        // Binding needs the content view in place, and init runs after it so that viewDidCreated
        // can use the bound fields.
        unbinder = ButterKnife.bind(this);
        init();

    }

    private void immersiveStatusBar() {
        // Removes the title bar. On KitKat and later the status bar becomes translucent with a
        // transparent tint. On older versions only the navigation bar tint colour is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);

            tintManager.setStatusBarTintColor(ContextCompat.getColor(this, R.color.transparent));// 自定义颜色

            // 激活状态栏着色功能
            tintManager.setStatusBarTintEnabled(true);
        } else {
            tintManager.setNavigationBarTintColor(ContextCompat.getColor(this, R.color.actionBarColor));
        }
    }

    /**
     * 亮色状态栏，设置失败时取消沉浸式
     */
    private void lightStatusBar() {
        // A return value of 0 is treated as failure.
        if (StatusBarUtil.StatusBarLightMode(this) == 0) {
            setImmersive(false);
        }
    }

    /**
     * 透明状态栏
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags
            // alone. setAttributes then writes the changed flags back so the window applies them.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected abstract int buildView();

    @Override
    public boolean isImmersive() {
        return isImmersive;
    }

    public void setLightStatus(boolean isLightStatus) {
        this.isLightStatus = isLightStatus;
    }

    public boolean isLightStatus() {
        return isLightStatus;
    }

    @Override
    public void setImmersive(boolean immersive) {
        this.isImmersive = immersive;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent, so the root layout params are not resolved against a container.
        // The view is then passed to the View overload, so contentView is kept for both entry
        // points.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null, false);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
    }

    protected void init() {
        // fromWhere is read before viewDidCreated, so subclasses can already use it during setup.
        initFromWhere();
        viewDidCreated();
    }

    protected void initFromWhere() {
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("fromWhere")) {
            fromWhere = getIntent().getExtras().getString("fromWhere");
        }
    }

    public String getFromWhere() {
        // Never returns null: when no "fromWhere" extra was passed, callers get an empty string.
        return fromWhere == null ? "" : fromWhere;
    }

    @SuppressLint("RestrictedApi")
    protected void addFragmentToActivity(int contentId, @NonNull Fragment fragment) {
        // Fails fast on a null fragment before the transaction starts.
        Preconditions.checkNotNull(fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(contentId, fragment);
        transaction.commit();
    }

    /**
     * 普通跳转
     */
    public void skipActivity(Class cls) {
        Intent newIntent = new Intent(this, cls);
        // Each skip helper tags the target with this class's simple name, for example
        // "LoginActivity", which the target reads back in initFromWhere.
        newIntent.putExtra("fromWhere", getClass().getSimpleName());
        startActivity(newIntent);
    }

    /**
     * 包含参数跳转
     */
    public void skipActivity(Class cls, Bundle bundle) {
        Intent newIntent = new Intent(this, cls);
        if (bundle != null) {
            newIntent.putExtras(bundle);
        }
        // Added after the bundle, so any "fromWhere" key inside the bundle is overwritten by this
        // class's name.
        newIntent.putExtra("fromWhere", getClass().getSimpleName());
        startActivity(newIntent);
    }

    /**
     * 包含参数,添加Flags进行界面跳转
     */
    public void skipActivity(Class cls, Bundle bundle, int flags) {
        Intent newIntent = new Intent(this, cls);
        if (bundle != null) {
            newIntent.putExtras(bundle);
        }
        newIntent.putExtra("fromWhere", getClass().getSimpleName());
        // setFlags replaces any flags already on the Intent instead of adding to them.
        newIntent.setFlags(flags);
        startActivity(newIntent);
    }

    /**
     * 带返回值
     */
    public void skipActivityForResult(Class clazz, int requestCode) {
        // Delegates with a null bundle, so only the "fromWhere" extra is sent.
        skipActivityForResult(clazz, null, requestCode);
    }

    public void skipActivityForResult(Class clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this.context, clazz);
        // This helper puts "fromWhere" before the bundle extras, so a "fromWhere" key in the
        // bundle takes precedence here, unlike in skipActivity.
        intent.putExtra("fromWhere", getClass().getSimpleName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the fully qualified class name as the page key. onPause ends the page with the same
        // key, so every resume and pause pair forms one timed visit.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // finish is called before the superclass back handling.
        finish();
        super.onBackPressed();
    }



    @Override
    protected void onDestroy() {
        // unbinder is assigned in onCreate. The bound view fields are cleared before the
        // superclass tears down the activity.
        unbinder.unbind();
        contentView = null;
        // Passes this activity, via the context field, to the input-method helper before the
        // superclass destroy runs.
        InputMethodUtils.fixInputMethodManagerLeak(context);
        super.onDestroy();
    }

    public abstract void viewDidCreated();


}
