/*
 * Base screen that locks portrait, starts with a white status bar and dark icons, pins the font
 * scale to 1 on newer API levels, and after setting content tints tagged views with the theme
 * primary color. Subclasses supply content through buildView and may call the status bar,
 * navigation bar and toolbar helpers. It is its own main-thread coroutine scope, cancelled in
 * onDestroy, and offers a back handler tied to a lifecycle.
 */
package com.brarato.base.ui

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.billy.android.swipe.SmartSwipe
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.consumer.ActivitySlidingBackConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.brarato.base.R
import com.brarato.base.cache.ThemeCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Activity基类（手机）
 */
abstract class BaseActivity : RxAppCompatActivity(), CoroutineScope by MainScope() {

    protected lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        //竖屏锁死
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setWhiteStatusBar()
        super.onCreate(savedInstanceState)
        context = this
        // A screen gives its content as a View, or as a layout id
        when (val view = buildView()) {
            is View -> setContentView(view)
            else -> setContentView(view as Int)
        }
        // Runs after setContentView so the view tree it scans already exists.
        setThemeColor()
    }

    //设置主题色
    private fun setThemeColor() {
        // Scans the whole decor view tree once per onCreate; views added later are not tinted.
        val decorView = window.decorView
        val allChildViews = getAllChildViews(decorView)

        // Tags are compared with these string values, as set by android:tag in layouts; an
        // ImageView gets an image tint and any other view a background tint.
        val colorViews = allChildViews.filter {
            it.tag == "skin:tintBackgroundColor"
        }

        val textViews = allChildViews.filter {
            it.tag == "skin:textColor" && it is TextView
        }

        colorViews.forEach {
            if (it is ImageView) {
                it.imageTintList = ColorStateList.valueOf(ThemeCache.primary)
            } else {
                it.backgroundTintList = ColorStateList.valueOf(ThemeCache.primary)
            }
        }

        textViews.forEach {
            (it as? TextView)?.setTextColor(ThemeCache.primary)
        }
    }

    /**
     * Depth-first pre-order walk that leaves out the view it starts from: for a decor view holding
     * LinearLayout A with TextView B, the result is [A, B].
     */
    private fun getAllChildViews(view: View): List<View> {
        val allChildren = mutableListOf<View>()

        if (view is ViewGroup) {
            val viewGroup: ViewGroup = view
            val childCount = viewGroup.childCount

            for (i in 0 until childCount) {
                val childAt: View = viewGroup.getChildAt(i)
                allChildren.add(childAt)
                allChildren.addAll(getAllChildViews(childAt))
            }
        }

        return allChildren
    }

    fun contentView(): View {
        // android.R.id.content is the frame that holds whatever setContentView attached.
        return findViewById(android.R.id.content)!!
    }

    private fun addSlideBack() {
        SmartSwipe.wrap(this)
                .addConsumer(backConsumer())
                .addListener(object : SimpleSwipeListener() {
                    override fun onSwipeOpened(wrapper: SmartSwipeWrapper, consumer: SwipeConsumer, direction: Int) {
                        onBackPressedDispatcher.onBackPressed()
                        overridePendingTransition(R.anim.anim_none, R.anim.anim_none)
                    }
                })
    }

    private fun backConsumer(): SwipeConsumer {
        return ActivitySlidingBackConsumer(this)
                .setRelativeMoveFactor(0f)
                .setScrimColor(Color.parseColor("#80000000"))
                .setShadowColor(Color.TRANSPARENT)
                .setShadowSize(0)
                .setEdgeSize(100)
                .enableDirection(SwipeConsumer.DIRECTION_LEFT)
    }

    /**
     * 沉浸式状态栏
     */
    fun setImmersiveBar(lightStatusBar: Boolean = true) {
        window.statusBarColor = Color.TRANSPARENT
        // Assigns rather than ORs, so any flags set before (the light status bar included) are
        // replaced; the light flag is added back only when lightStatusBar is true.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (lightStatusBar) {
            setLightStatusBar()//浅色：暗字
        }
    }

    /**
     * 浅色：暗字
     */
    fun setLightStatusBar() {
        var flags: Int = window.decorView.systemUiVisibility
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
    }

    /**
     * 深色：白字
     */
    fun setDarkStatusBar() {
        var flags = window.decorView.systemUiVisibility
        // Clears the light flag whether or not it was set before.
        flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.decorView.systemUiVisibility = flags
    }

    private fun setWhiteStatusBar() {
        window.statusBarColor = Color.WHITE
        setLightStatusBar()//浅色：暗字
    }

    fun setNavigationBar() {
        window.navigationBarColor = Color.TRANSPARENT
        var navigationBarColor = window.decorView.systemUiVisibility
        // ORs in the layout flag so other system UI flags already set are kept; content may then
        // lay out behind the transparent navigation bar.
        navigationBarColor = navigationBarColor or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.decorView.systemUiVisibility = navigationBarColor
    }

    /**
     * Must return a View or an Int layout resource id; any other type fails the cast to Int in
     * onCreate.
     */
    abstract fun buildView(): Any

    // A layout that includes layout_toolbar with an id of its own (include_toolbar, which its
    // ViewBinding looks up) renames the included toolbar to that id.
    protected fun setToolbar(titleName: CharSequence) =
        setToolbar(titleName, findViewById<Toolbar>(R.id.toolbar) ?: findViewById(R.id.include_toolbar))

    protected fun setToolbar(titleName: CharSequence, toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // The toolbar must contain a TextView with id toolbarTxt, or this throws; the title shows
        // there because the action bar title is turned off above.
        val toolbarTxt = toolbar.findViewById<TextView>(R.id.toolbarTxt)!!
        toolbarTxt.text = titleName
    }

    override fun attachBaseContext(newBase: Context) {
        // On API levels above 24 the context is rebuilt with fontScale forced to 1, so a system
        // font size of, say, 1.3 no longer enlarges this screen's text.
        if (Build.VERSION.SDK_INT > 24) {
            val configuration = newBase.resources.configuration
            val fontScale = configuration.fontScale
            if (fontScale != 1f) {
                configuration.fontScale = 1f
            }
            val createConfigurationContext = newBase.createConfigurationContext(configuration)
            super.attachBaseContext(createConfigurationContext)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    fun AppCompatActivity.onBackPressed(isEnabled: Boolean, callback: () -> Unit) {
        // Passing the activity as lifecycle owner makes the dispatcher drop the callback when it
        // is destroyed; while enabled, the callback replaces the default back action.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(isEnabled) {
            override fun handleOnBackPressed() {
                callback.invoke()
            }
        })
    }

    /**
     * Both this and the extension above compile to onBackPressed(AppCompatActivity, Boolean,
     * Function0) on the JVM, so the new name avoids the clash.
     */
    @JvmName("onBackPressedOf")
    fun onBackPressed(activity: AppCompatActivity, isEnabled: Boolean, callback: () -> Unit) =
        activity.onBackPressed(isEnabled, callback)

    override fun onDestroy() {
        // Cancels the MainScope job so coroutines launched from this activity stop; the scope
        // cannot launch again afterward.
        cancel()
        super.onDestroy()
    }
}
