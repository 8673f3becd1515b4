/*
 * Base activity for a filter screen with a title bar holding a search icon, a center title and tab
 * fragments stacked in frameLayout. onCreate first sets up the title bar, then asks the subclass
 * for setTitleNames and createFragments. If both lists are non-null, the fragments are attached
 * with only the first visible, and the titles are built as one TextView or a RadioGroup. The
 * search icon creates a SearchDialogFragment on first use, and that dialog hands each search key
 * to toSearchBySearchKey. Tab taps report to refreshByCheckChangeTitleName, and subclasses switch
 * content through changeFragment, which relies on tempFragment tracking the visible fragment.
 */
package com.brarato.ui.base.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.brarato.R
import com.brarato.base.mvp.BasePresenter
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.base.utils.ext.getDp
import com.brarato.ui.widget.TitleBar
import com.brarato.ext.onClick
import com.brarato.ui.fragment.SearchDialogFragment

abstract class AbstractFilterMvpActivity<V, P : BasePresenter<V>> : BaseMvpActivity<V, P>() {
    /**
     * The fragment shown now: tab 0 after setFragments, then whatever changeFragment last showed.
     */
    private var tempFragment: Fragment? = null
    /**
     * Holds the list given to setFragments, with restored fragments swapped in; it stays null
     * until then, which makes changeFragment do nothing.
     */
    private var mFragments: ArrayList<Fragment>? = null
    private var searchDialogFragment: SearchDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initTitlesFragments calls the subclass's abstract factories inside onCreate, so they
        // must not depend on state the subclass sets up later.
        initTitleBar()
        initTitlesFragments()
    }

    fun initTitleBar() {
        findViewById<TitleBar>(R.id.mTitleBar).setDividerHeight(0)
            .addAction(object : TitleBar.ImageAction(R.drawable.icon_navbars_search) {
                override fun performAction(view: View) {
                    showSearchView(this)
                }
            })
            .setTitleColor(ContextCompat.getColor(context, R.color.fontDark))
            .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    private fun showSearchView(action: TitleBar.ImageAction) {
        // The dialog is built once, so setSearchHint and the callback are read only on the first
        // tap and reused afterwards.
        if (searchDialogFragment == null) {
            val mTitleBar = findViewById<TitleBar>(R.id.mTitleBar)
            searchDialogFragment = SearchDialogFragment.newInstance(mTitleBar, action, setSearchHint()) { toSearchBySearchKey(it) }
        }
        // The dialog is shown only when it is not already added, so repeated taps do not add it a
        // second time.
        if (searchDialogFragment == null || !searchDialogFragment!!.isAdded) {
            searchDialogFragment?.show(supportFragmentManager, null)
        }
    }

    abstract fun toSearchBySearchKey(searchKey: String)

    open fun setSearchHint(): String? {
        return null
    }

    override fun buildView(): Int {
        return R.layout.base_title_fragment
    }

    /**
     * 实例并添加hide tab的fragment
     */
    private fun initTitlesFragments() {
        val titles = setTitleNames()
        val fragments = createFragments()
        // If either list is null, nothing is attached and mFragments stays null.
        if (titles != null && fragments != null) {
            setTitlesFragments(titles, fragments)
        }
    }

    /**
     * 设置标题和fragment，两者数量必须一致
     */
    protected fun setTitlesFragments(titleNames: ArrayList<String>, fragments: ArrayList<Fragment>) {
        // For example, 2 titles with 3 fragments throw here before anything is attached.
        if (titleNames.size != fragments.size) {
            throw RuntimeException("titles and fragments size must be equals")
        }
        // Fragments are attached before titles because building the titles already reports
        // position 0 to refreshByCheckChangeTitleName.
        setFragments(fragments)
        setTitles(titleNames)
    }

    /**
     * 实例tab fragment 并hideFragments
     */
    private fun setFragments(fragments: ArrayList<Fragment>) {
        mFragments = fragments
        for (n in fragments.indices) {
            // A fragment the manager restored under this tab's tag is reused instead of adding the
            // new one.
            val restored = supportFragmentManager.findFragmentByTag("tab_$n")
            val fragment = restored ?: fragments[n]
            // The list is written back so that mFragments and changeFragment use the instances the
            // manager actually holds.
            fragments[n] = fragment
            val transaction = supportFragmentManager.beginTransaction()
            // A restored fragment is already attached, so it is only shown or hidden here.
            if (restored == null) {
                transaction.add(R.id.frameLayout, fragment, "tab_$n")
            }
            if (n == 0) {//默认显示第一个
                // The first fragment is shown and the rest hidden, each in its own transaction
                // committed even after state is saved.
                tempFragment = fragment
                // After a restore, tab 0 is shown again and becomes tempFragment, whichever tab
                // was visible before.
                transaction.show(fragment).commitAllowingStateLoss()
            } else {
                transaction.hide(fragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * tab存在时改变fragment
     */
    protected fun changeFragment(position: Int) {
        if (mFragments == null) {
            return
        }
        for (n in mFragments!!.indices) {
            /**遍历所有fragment 显示当前点击的fragment并隐藏之前显示的*/
            val change = mFragments!![n]
            // Only the matching index that is not already shown changes anything. With 3 tabs and
            // tab 0 visible, changeFragment(2) hides tab 0 and shows tab 2, a second
            // changeFragment(2) does nothing, and an out-of-range position does nothing.
            if (n == position && tempFragment != change) {
                val transaction = supportFragmentManager.beginTransaction()
                // tempFragment is the fragment shown now, the first one until a switch.
                if (tempFragment != null) {
                    transaction.hide(tempFragment!!)
                }
                transaction.show(change).commitAllowingStateLoss()
                tempFragment = change
            }
        }
    }

    /**
     * 设置所有title 并设置默认选项
     */
    private fun setTitles(titleNames: ArrayList<String>) {
        // With one title, e.g. ["All"], a plain TextView replaces the RadioGroup.
        var customCenterTitle = if (titleNames.size == 1) //如果只有一个tab titles则不显示为radioGroup
            getTitleTextView(context, titleNames[0])
        else
            setCustomCenterTitle(context, titleNames)
        findViewById<TitleBar>(R.id.mTitleBar).setCustomCenterTitle(customCenterTitle)
    }

    /**
     * 单个TextView
     */
    private fun getTitleTextView(context: Context, titleName: String, space: Int = 0, size: Float = 16f): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                marginStart = getDp(space)
            }
            setTextColor(ContextCompat.getColor(context, R.color.fontDark))
            textSize = size
            text = titleName
            // A single title still reports itself as selected position 0.
            refreshByCheckChangeTitleName(0, titleName)
        }
    }


    /**
     * 设置所有标题并设置默认选项
     */
    private fun setCustomCenterTitle(context: Context, titleNames: ArrayList<String>): View {
        val group = RadioGroup(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        var i = 0
        for (s in titleNames) {
            // The index is captured per button, so each click lambda reports its own position.
            val index = i++
            group.addView(
                    getRadioButton(context, s, if (index == 0) 0 else 20).also { radioButton ->
                        radioButton.onClick {
                            radioButton.isChecked = true
                            // The tap reports even when the button was already checked.
                            refreshByCheckChangeTitleName(index, s)
                        }
                    }
            )
        }
        return group
    }

    /**
     * 单个radioButton
     */
    private fun getRadioButton(context: Context, titleName: String, space: Int = 0, size: Float = 18f): RadioButton {
        return RadioButton(context).apply {
            layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(getDp(space), 0, 0, 0)
            }
            text = titleName
            textSize = size
            setButtonDrawable(android.R.color.transparent)
            setTextColor(ContextCompat.getColorStateList(context, R.color.radio_button_title_color))
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            // A button is checked only when its space is 0, so only the first button reports
            // refreshByCheckChangeTitleName(0, title) while it is built.
            isChecked = space == 0
            if (isChecked) {
                refreshByCheckChangeTitleName(0, titleName)
            }
            // Each button needs a distinct id for RadioGroup to keep a single selection, so an
            // override returning duplicates would break that.
            id = setRadioButtonId(titleName)
        }
    }

    open fun setRadioButtonId(titleName: String): Int {
        return View.generateViewId()
    }

    /**
     * Return null to skip tabs; otherwise the list must be the same size as the one from
     * createFragments.
     */
    abstract fun setTitleNames(): ArrayList<String>?

    abstract fun refreshByCheckChangeTitleName(position: Int, titleName: String)

    /**
     * The list order matches the titles, and index n is tagged "tab_n".
     */
    abstract fun createFragments(): ArrayList<Fragment>?
}
