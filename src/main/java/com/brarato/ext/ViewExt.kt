/*
 * Extension helpers for Android views: click throttling, text input filtering and watching,
 * rounded clipping, tab and pager syncing, drag reordering, smooth scrolling and an endless spin.
 * Most helpers only add a listener or set a property on the receiver and return at once. The one
 * piece of shared state is lastClick, which setOnSafeClick reads and writes for every view it
 * wraps. keepDecimal replaces the receiver's whole filter list, so any other input filters must be
 * set after it.
 */
package com.brarato.ext

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Outline
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.brarato.base.utils.ext.getDp
import com.brarato.utils.DragCallback
import com.brarato.utils.breaksDecimals
import java.util.Collections

/**
 * Shared by every view passed to setOnSafeClick, so a tap on one view within 1000 ms of a tap on
 * another view is dropped.
 */
var lastClick = 0L

fun View.setOnSafeClick(listener: (View) -> Unit) = setOnClickListener { view ->
    val now = System.currentTimeMillis()
    // This is updated even when the click is dropped, so taps spaced under a second apart keep the
    // view blocked until a full second passes with no tap.
    if (now - lastClick > 1000) listener(view)
    lastClick = now
}

fun View.onClick(listener: View.OnClickListener): View {
    setOnClickListener(listener)
    return this
}

fun View.onClick(method: () -> Unit): View = apply { setOnClickListener { method() } }

fun View.setVisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 点击icon，清空内容
 */
@SuppressLint("ClickableViewAccessibility")
fun EditText.setOnIconClickEmpty() = setOnTouchListener { view, event ->
    val drawable = compoundDrawables[2] ?: return@setOnTouchListener false

    // No event is consumed here, so the EditText keeps its own focus and click handling.
    when (event.action) {
        MotionEvent.ACTION_UP -> {
            // Index 2 of compoundDrawables is the right-hand drawable. The touch counts as hitting
            // the icon when it lands in the strip between the drawable's left edge and the right
            // padding; for example, with width 400, paddingRight 20 and a 48 px icon, any x above
            // 332 clears the text.
            if (event.x > width - paddingRight - drawable.intrinsicWidth) {
                this.setText("")
            }
            false
        }
        else -> false
    }
}

/**
 * 设置文字颜色，使用 [Int] 类型颜色资源 id
 */
fun TextView.setTxtColor(color: Int) = setTextColor(ContextCompat.getColor(context, color))

/**
 * 设置文字颜色，使用 [String] 类型颜色，例如 #FFFFFF
 */
fun TextView.setTxtColor(color: String) = setTextColor(Color.parseColor(color))

/**
 * EditText 保留小数点后 N 位
 */
fun EditText.keepDecimal(decimalNumber: Int) {
    //保留小数点后 decimalNumber 位
    this.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
        //source:当前输入的字符
        //dest:输入前的内容
        //dstart、dend：dest 中被替换的范围

        val sourceText = source.toString()
        // A non-empty source means characters are being inserted; the destination text is the
        // field's content before the edit.
        val destText = dest.toString()

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // An empty source is a deletion, and returning the empty replacement lets that
            // deletion go through.
            return@InputFilter ""
        }

        // A leading dot typed into an empty field becomes "0." so the value never starts with a
        // bare point.
        if (sourceText == "." && destText.isEmpty()) {
            return@InputFilter ("0.")
        }

        // A first "0" is also turned into "0.", so an empty field that gets a 0 reads "0." and the
        // user goes on with the decimals.
        if (sourceText == "0" && destText.isEmpty()) {
            return@InputFilter ("0.")
        }

        //小数点后已有 decimalNumber 位时不再输入，也不再输入第二个小数点
        if (breaksDecimals(sourceText, destText, dstart, dend, decimalNumber)) {
            return@InputFilter ""
        }
        // Null accepts the source unchanged; the filter does not check that the typed characters
        // are digits.
        return@InputFilter null
    })
}

/** Returns the watcher it adds, so that a caller can remove it again. */
fun EditText.afterTextChanged(afterTextChanged: (Editable) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {
            afterTextChanged.invoke(s)
        }
    }
    this.addTextChangedListener(watcher)
    return watcher
}

fun TextView.setBold(bold: Boolean) {
    paint.isFakeBoldText = bold
}

/**
 * 设置圆角
 */
fun View.setCorner(corner: Float) {
    // The outline only takes effect on the view's drawing because clipToOutline is set.
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Measured size is read each time the outline is asked for, so the corners follow
            // later resizes of the view.
            outline.setRoundRect(0, 0, view.measuredWidth, view.measuredHeight, getDp(corner))
        }
    }
}

/**
 * 设置圆形
 */
fun View.setRound() {
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The oval fills the measured bounds, so the result is a circle only when the view is
            // square.
            outline.setOval(0, 0, view.measuredWidth, view.measuredHeight)
        }
    }
}

fun TabLayout.onTabSelected(listener: (TabLayout.Tab) -> Unit) {
    this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Only fresh selections reach the listener; a tap on the tab that is already selected
            // goes to onTabReselected and is ignored.
            if (tab != null) listener(tab)
        }
    })
}

fun ViewPager2.onPageChange(listener: (Int) -> Unit) {
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            listener(position)
        }
    })
}

/**
 * Keeps the pager and the tab layout in step both ways: a page change selects the matching tab,
 * and a tab selection moves the pager.
 */
fun ViewPager2.attach(tabLayout: TabLayout, onChange: ((Int) -> Unit)? = null) {
    onPageChange {
        tabLayout.selectTab(tabLayout.getTabAt(it))
        // onChange runs only from the page callback, so a tab tap reaches it through the page
        // change it causes.
        onChange?.let { it1 -> it1(it) }
    }
    tabLayout.onTabSelected {
        this.currentItem = it.position
    }
}

/**
 * adapterData must be the adapter's own backing list and mutable at run time, since items are
 * swapped in it directly.
 */
fun RecyclerView.attachDragHelper(adapter: RecyclerView.Adapter<*>, adapterData: List<Any>, callback: (() -> Unit)? = null) {
    val mItemTouchHelper = ItemTouchHelper(DragCallback { fromPosition: Int, toPosition: Int ->
        //最后一个条目不可拖拽
        if (fromPosition != adapter.itemCount - 1 && toPosition != adapter.itemCount - 1) {
            // Each step swaps the two positions the callback reports, so a long drag becomes a
            // chain of neighbouring swaps.
            Collections.swap(adapterData, fromPosition, toPosition)
            adapter.notifyItemMoved(fromPosition, toPosition)
            callback?.let { it() }
        }
    })

    mItemTouchHelper.attachToRecyclerView(this)
}

fun RecyclerView.smoothScroll(position: Int, snapPreference: Int = -1) {
    // Nothing happens when no layout manager is attached.
    layoutManager?.let {
        val smoothScroller = object : LinearSmoothScroller(context) {
            // The default of -1 is LinearSmoothScroller.SNAP_TO_START; only vertical snapping is
            // changed, and horizontal scrolling keeps the default.
            override fun getVerticalSnapPreference(): Int {
                return snapPreference
            }
        }
        smoothScroller.targetPosition = position
        it.startSmoothScroll(smoothScroller)
    }
}

fun RecyclerView.onScroll(onScroll: (Int, Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // dx and dy are the pixel deltas of this one scroll step, not totals.
            onScroll(dx, dy)
        }
    })
}

/**
 * Turns the view round and round, one turn per [duration] ms, until the returned animator ends.
 */
fun View.rotateRepeat(duration: Long = 1000): ObjectAnimator {
    // With the INFINITE repeat count the caller must cancel the returned animator to stop it.
    val animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 359f)
    animator.repeatCount = ValueAnimator.INFINITE
    animator.interpolator = LinearInterpolator()
    animator.duration = duration
    animator.start()
    return animator
}
