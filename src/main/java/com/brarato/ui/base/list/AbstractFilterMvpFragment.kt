/*
 * A fragment base that puts a title bar with a search icon above a frame of child fragments, one
 * child per tab. Once the view exists, the title bar is set up and then the subclass's titles and
 * fragments are read. When both lists are given and their sizes match, every child is added to
 * frameLayout with only the first shown, and the center title becomes either a single text view or
 * a row of radio buttons. Tapping a button calls changeFragment, which hides the child held in
 * tempFragment and shows the chosen one, then reports the choice through
 * refreshByCheckChangeTitleName. The search icon opens one dialog, made on first use, whose keys
 * go to toSearchBySearchKey.
 */
package com.brarato.ui.base.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.brarato.R
import com.brarato.base.mvp.BasePresenter
import com.brarato.base.ui.BaseMvpFragment
import com.brarato.base.utils.ext.getDp
import com.brarato.ui.widget.TitleBar
import com.brarato.ext.onClick
import com.brarato.ui.fragment.SearchDialogFragment

abstract class AbstractFilterMvpFragment<V, P : BasePresenter<V>> : BaseMvpFragment<V, P>() {

    /**
     * 标题和fragment对应的集合
     */
    private var mFragments: ArrayList<Fragment>? = null
    /**
     * The child shown now: the first child once setFragments runs, then the one changeFragment
     * last showed.
     */
    private var tempFragment: Fragment? = null
    /**
     * Inflates the layout that holds the mTitleBar and frameLayout ids used below, without
     * attaching it to the container.
     */
    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.base_title_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        initTitlesFragments()
    }

    /**
     * 初始化标题栏
     */
    fun initTitleBar() {
        //标题栏
        requireView().findViewById<TitleBar>(R.id.mTitleBar).apply {
            // Chained setters on the bar: no divider, a search icon that passes itself to
            // showSearchView so the dialog can be tied to that icon, dark title text and a white
            // background.
            setDividerHeight(0)
                    .addAction(
                            object : TitleBar.ImageAction(R.drawable.icon_navbars_search) {
                                override fun performAction(view: View) {
                                    // Here this is the ImageAction object, not the fragment.
                                    showSearchView(this)
                                }
                            })
                    .setTitleColor(ContextCompat.getColor(requireContext(), R.color.fontDark))
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }



    private var searchDialogFragment: SearchDialogFragment? = null
    private fun showSearchView(action: TitleBar.ImageAction) {
        // The dialog is built on the first tap and kept for later taps; its callback hands each
        // search key to toSearchBySearchKey.
        if (searchDialogFragment == null) {
            searchDialogFragment =
                    SearchDialogFragment.newInstance(requireView().findViewById<TitleBar>(R.id.mTitleBar),
                            action,
                            setSearchHint()) {
                        toSearchBySearchKey(it)
                    }
        }
        // Showing a dialog fragment that is already added would throw, so a tap while the dialog
        // is open does nothing.
        if (searchDialogFragment?.isAdded == false) {
            searchDialogFragment?.show(childFragmentManager, null)
        }

    }

    /**
     * 搜索关键字
     */
    abstract fun toSearchBySearchKey(key: String)

    /**
     * The default gives the dialog no hint.
     */
    open fun setSearchHint(): String? = null

    /**
     * 初始化标题栏和碎片
     */
    private fun initTitlesFragments() {
        val titles = setTitleNames()
        val fragments = createFragments()
        // Tabs are built only when both lists are present; otherwise the frame stays empty and no
        // center title is set.
        if (!(titles == null || fragments == null)) {
            setTitlesFragments(titles, fragments)
        }
    }

    /**
     * 此方法为了设置多tab，当然一个tab也可以
     */
    protected fun setTitlesFragments(titleNames: ArrayList<String>, fragments: ArrayList<Fragment>) {
        // Titles and fragments pair up by index, so 3 titles need 3 fragments; any mismatch throws
        // before anything is added.
        if (titleNames.size != fragments.size) {
            throw RuntimeException("titles and fragments size must be equals")
        }
        // Fragments go first so that mFragments and tempFragment are set before setTitles creates
        // the buttons that call changeFragment.
        setFragments(fragments)
        setTitles(titleNames)
    }

    /**
     * 设置fragment默认加载第一个
     */
    private fun setFragments(fragments: ArrayList<Fragment>) {
        mFragments = fragments
        // The first child is shown and every other child is hidden, each in its own transaction,
        // so only tab 0 shows at start. A child already held by the manager under its tab tag is
        // reused instead of adding the new instance.
        fragments.forEachIndexed { index, created ->
            val tag = "tab_$index"
            val restored = childFragmentManager.findFragmentByTag(tag)
            val fragment = restored ?: created
            // The list is updated in place, so changeFragment later compares and shows the
            // instance the manager actually holds.
            fragments[index] = fragment
            val transaction = childFragmentManager.beginTransaction()
            if (restored == null) {
                // A restored child is already in the manager, so it is not added again; only its
                // visibility is set.
                transaction.add(R.id.frameLayout, fragment, tag)
            }
            if (index == 0) {
                tempFragment = fragment
                // commitAllowingStateLoss lets the commit go through even after state has been
                // saved, at the cost of the change possibly being lost on restore.
                transaction
                        .show(fragment)
                        .commitAllowingStateLoss()
                return@forEachIndexed
            }
            transaction
                    .hide(fragment)
                    .commitAllowingStateLoss()

        }
    }

    /**
     * Shows the child at position and hides the current one in a single transaction. Tapping the
     * tab already shown changes nothing, and a position outside the list matches no index, so
     * nothing is committed. Example: with tabs 0 and 1 and tab 0 shown, changeFragment(1) hides
     * tab 0, shows tab 1 and stores it in tempFragment.
     */
    protected fun changeFragment(position: Int) {
        mFragments?.forEachIndexed { index, fragment ->
            if (index == position && tempFragment != fragment) {
                val transaction = childFragmentManager.beginTransaction()
                val needHide = tempFragment
                if (needHide != null) {
                    transaction.hide(needHide)
                }
                transaction
                        .show(fragment)
                        .commitAllowingStateLoss()
                tempFragment = fragment
            }
        }
    }

    /**
     * 加载标题
     */
    private fun setTitles(titleNames: ArrayList<String>) {

        // One title gets a plain TextView with nothing to switch; two or more get the radio row.
        val customCenterTitle = if (titleNames.size == 1) {
            getTitleTextView(requireContext(), titleNames[0])
        } else {
            setCustomCenterTitle(requireContext(), titleNames)
        }

        requireView().findViewById<TitleBar>(R.id.mTitleBar)
                .setCustomCenterTitle(customCenterTitle)
    }

    private fun getTitleTextView(context: Context, titleName: String, space: Int = 0, size: Float = 16f): TextView {
        return TextView(context)
                .apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        marginStart = getDp(space)
                    }
                    setTextColor(ContextCompat.getColor(context, R.color.fontDark))
                    textSize = size
                    text = titleName
                    // Reports position 0 at once, so the subclass sees the only title as selected.
                    refreshByCheckChangeTitleName(0, titleName)
                }
    }


    /**
     * 设置一个自定的中心标题
     * 主要可以更能吧多个tab的标题设置到一行里面显示
     */
    private fun setCustomCenterTitle(context: Context, titleNames: ArrayList<String>): View {
        return RadioGroup(context)
                .apply {
                    orientation = RadioGroup.HORIZONTAL
                    // The first button gets no start margin and later ones get 20; getRadioButton
                    // also uses that value to check only the first button.
                    titleNames.forEachIndexed { index, title ->
                        getRadioButton(context, title, if (index == 0) 0 else 20)
                        .apply {
                            onClick {
                                // 切换到点击的标签页
                                isChecked = true
                                // The shown child is switched before the subclass is told about
                                // the new position.
                                changeFragment(index)
                                refreshByCheckChangeTitleName(index, title)
                            }
                            addView(this)
                        }
                    }

                }
    }

    private fun getRadioButton(context: Context, titleName: String, space: Int = 0, size: Float = 18f): RadioButton {
        return RadioButton(context)
                .apply {
                    layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(getDp(space),0, 0, 0)
                    }
                    text = titleName
                    textSize = size
                    // A transparent button drawable hides the radio circle, leaving only text
                    // colored by the checked-state color list.
                    setButtonDrawable(android.R.color.transparent)
                    setTextColor(ContextCompat.getColorStateList(context, R.color.radio_button_title_color))
                    setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                    // Only the button built with space 0 starts checked, and setCustomCenterTitle
                    // gives that value only to index 0, so position 0 is reported here.
                    isChecked = space == 0
                    if (isChecked) {
                        refreshByCheckChangeTitleName(0, titleName)
                    }
                    // RadioGroup tracks the checked button by view id, so each button needs an id
                    // from setRadioButtonId.
                    id = setRadioButtonId(titleName)
                }
    }

    /**
     * The default gives each button its own generated id. Override it to choose an id per title.
     */
    open fun setRadioButtonId(titleName: String): Int {
        return View.generateViewId();
    }

    /**
     * 改变选择时标题修改方法
     * @param position 选择标签页的位置，例如:0,1,2...
     * @param titleName 选择标签页的标题名字
     */
    abstract fun refreshByCheckChangeTitleName(position: Int, titleName: String)

    /**
     * 设置一个标题集合,请返回时尚资料内集合的数目
     * 这里只要标题的名字就行
     */
    abstract fun setTitleNames(): ArrayList<String>

    /**
     * 根据集合内的size生成标题对应的碎片数目
     */
    abstract fun createFragments(): ArrayList<Fragment>
}
