/*
 * Base activity that runs a fixed creation sequence: an optional light status bar, an optional
 * translucent status bar, then the layout from buildView, then init, which calls viewDidCreated.
 * Both status-bar flags are read only inside onCreate, so a subclass must set them before calling
 * super.onCreate. It also offers intent helpers that start activities with an optional Bundle,
 * flags or request code, and a helper that adds a fragment to a container. On destroy it passes
 * the stored context to the input-method leak helper.
 */
package com.base.ui.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.util.Preconditions
import android.view.Window
import android.view.WindowManager
import com.base.utils.InputMethodUtils
import com.base.utils.StatusBarUtil
import com.base.utils.SystemBarTintManager
import com.library.R
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * @describe 基类
 */
abstract class BaseActivity : RxAppCompatActivity() {

    /**
     * Context
     */
    protected lateinit var mContext: Context

    /**
     * 是否设置了状态栏字体颜色
     */
    private var mIsLightStatus: Boolean = false

    /**
     * 是否沉浸状态栏
     */
    private var mIsImmersive = true

    /**
     * 是否需要设置浅色状态栏
     *
     * @param lightStatus 状态栏是否是浅色，默认为深色
     */
    fun setLightStatus(lightStatus: Boolean) {
        // Has an effect only if called before onCreate reaches the status-bar step.
        mIsLightStatus = lightStatus
    }

    /**
     * 是否需要设置浅色状态栏
     */
    fun isLightStatus(): Boolean {
        return mIsLightStatus
    }

    /**
     * 完成全部的UI相关初始化
     * @see setContentView(int)
     * @see init
     * @see viewDidCreated
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first so that init, subclasses and onDestroy can all use mContext.
        mContext = this

        // Light mode runs before the immersion check because it can switch immersion off, and the
        // next check reads that result.
        if (mIsLightStatus) {
            lightStatusBar()
        }

        if (isImmersive()) {
            immersiveStatusBar()
        }

        // Content is set only after the window feature request, and init runs only once content
        // exists, so viewDidCreated can find its views.
        setContentView(buildView())
        init()
    }

    /**
     * 初始化，用于在setContentView后的一些初始化操作
     */
    protected open fun init() {
        viewDidCreated()
    }

    /**
     * 设置浅色状态栏
     */
    private fun lightStatusBar() {
        // When StatusBarLightMode returns 0, immersion is turned off, so the isImmersive check in
        // onCreate skips the translucent setup.
        if (0 == StatusBarUtil.StatusBarLightMode(this)) {
            setImmersive(false)
        }
    }

    /**
     * 设置状态栏透明（半透明）
     */
    private fun immersiveStatusBar() {
        // Window features must be requested before content is set, which is why this step runs
        // ahead of setContentView in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        val tintManager = SystemBarTintManager(this)
        // On API 19 and above the status bar is made translucent and tinted transparent; below
        // that, only the navigation bar tint colour is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true)
            tintManager.setStatusBarTintColor(ContextCompat.getColor(this, R.color.transparent))//设置状态栏颜色
            tintManager.isStatusBarTintEnabled = true
        } else {
            tintManager.setNavigationBarTintColor(ContextCompat.getColor(this, R.color.actionBarColor))
        }
    }

    /**
     * 设置状态栏透明
     *
     * @param on
     */
    @TargetApi(19)
    private fun setTranslucentStatus(on: Boolean) {
        val win = window
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            // Only the translucent-status bit changes and the other window flags are kept; with on
            // set to false, the bit is masked off using its inverse.
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        // Assigning the attributes back is what applies the changed flags to the window.
        win.attributes = winParams
    }

    /**
     * 是否沉浸状态栏
     */
    override fun isImmersive(): Boolean {
        // These override the framework's immersive-mode accessors, so they report and store this
        // class's status-bar flag instead.
        return mIsImmersive
    }

    /**
     * 设置沉浸状态栏
     * @param immersive 状态栏是否沉浸
     */
    override fun setImmersive(immersive: Boolean) {
        this.mIsImmersive = immersive
    }

    /**
     * 跳转Activity
     */
    fun skipActivity(clazz: Class<*>) {
        this.skipActivity(clazz, null)
    }

    /**
     * 跳转Activity，带参数Bundle
     */
    fun skipActivity(clazz: Class<*>, bundle: Bundle?) {
        // Extras are copied in only when a Bundle is given; a null bundle starts the activity with
        // a bare intent.
        val intent = Intent(this, clazz)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 跳转Activity，带参数Bundle和标记位
     */
    fun skipActivity(clazz: Class<*>, bundle: Bundle?, flags: Int) {
        val intent = Intent(this, clazz)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        // This replaces any flags already on the intent rather than adding to them.
        intent.flags = flags
        startActivity(intent)
    }

    /**
     * 带返回结果的跳转Activity
     */
    fun skipActivityForResult(clazz: Class<*>, requestCode: Int) {
        skipActivityForResult(clazz, null, requestCode)
    }

    /**
     * 带返回参数的跳转Activity
     */
    fun skipActivityForResult(clazz: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(this, clazz)
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    /**
     * 添加Fragment到Activity视图容器中
     *
     * @param frameId Fragment控件id
     * @param fragment 要添加的Fragment
     */
    @SuppressLint("RestrictedApi")
    protected fun addFragmentToActivity(@IdRes frameId: Int, fragment: Fragment) {
        Preconditions.checkNotNull(fragment)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(frameId, fragment)
        // Commit is asynchronous, so the fragment is not yet attached when this method returns.
        transaction.commit()
    }

    /**
     * 返回键先结束当前Activity
     */
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // mContext is this activity, assigned in onCreate, so the leak helper receives the
        // activity being destroyed.
        super.onDestroy()
        //销毁InputMethodManager
        InputMethodUtils.fixInputMethodManagerLeak(mContext)
    }

    /**
     * 加载View
     */
    @LayoutRes
    protected abstract fun buildView(): Int

    /**
     * Init done
     */
    abstract fun viewDidCreated()
}
