/*
 * Shows an account summary row in a form list: four labelled icons, a name and a round avatar
 * image. The public setters store their values in fields, and convert applies them once the row's
 * views have been bound. Before convert runs, a setter call is only remembered, and convert
 * replays it. After convert, a setter call updates the views at once. The icon drawables are
 * created lazily and shared by both paths.
 */
package com.brarato.ui.form

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mikepenz.iconics.IconicsDrawable
import com.brarato.R
import com.brarato.app.ext.getPx
import com.brarato.app.ext.loadUrl
import com.brarato.form.model.Element
import com.brarato.utils.fonts.CustomFont

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Instances are made only through the two createInstance factories: one with a tag and one with a
 * null tag.
 */
class ItemAccountElement private constructor(tag: String?) : Element<String>(tag, 31) {

    companion object {
        fun createInstance(tag: String): ItemAccountElement {
            return ItemAccountElement(tag)
        }

        fun createInstance(): ItemAccountElement {
            return ItemAccountElement(null)
        }

        private const val LAYOUT = R.layout.form_item_account_element
    }

    init {
        // The row is inflated from this layout; convert looks up its view ids there.
        layoutId = LAYOUT
    }

    /**
     * Each icon is built on first use from the element's context, so it is first created inside
     * convert, not at construction. The same drawable is reused on later binds.
     */
    private val drawableCompany: Drawable by lazy {
        IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_company)
                .color(ContextCompat.getColor(context, R.color.MineShallowGrayColor)).sizeDp(20).respectFontBounds(true).apply {
                    // setCompoundDrawables draws a drawable using the bounds it already has, so
                    // each drawable gets its own bounds here. Without them the icon would not
                    // appear.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
    }
    /**
     * A copy of the company icon in the theme colour, used only when the company is highlighted.
     */
    private val drawableCompanyLight: Drawable by lazy {
        IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_company)
                .color(ContextCompat.getColor(context, R.color.themeColor)).sizeDp(20).respectFontBounds(true).apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
    }

    private val drawableHouse: Drawable by lazy {
        IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_uniE68E)
                .color(ContextCompat.getColor(context, R.color.MineShallowGrayColor)).sizeDp(20).respectFontBounds(true).apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
    }

    private val drawableRoom: Drawable by lazy {
        IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_gifts)
                .color(ContextCompat.getColor(context, R.color.MineShallowGrayColor)).sizeDp(20).respectFontBounds(true).apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
    }

    private val drawableGood: Drawable by lazy {
        IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_uniE68F)
                .color(ContextCompat.getColor(context, R.color.MineShallowGrayColor)).sizeDp(20).respectFontBounds(true).apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
    }

    /**
     * These fields hold values that arrive before the views exist, so convert can apply them
     * later.
     */
    private var mIsCompanyLight = false
    private var mName: String? = null
    private var mAvatarUrl: String? = null

    /**
     * These views are set only in convert. The public setters check isInitialized before touching
     * them.
     */
    private lateinit var tvCompany: TextView
    private lateinit var tvHouse: TextView
    private lateinit var tvRoom: TextView
    private lateinit var tvGood: TextView
    private lateinit var tvName: TextView
    private lateinit var imgAvatar: CircleImageView

    /**
     * Finds the views, then applies the stored state in order. initIcons goes first so that
     * setLightCompany can replace its grey company icon with the highlighted one.
     */
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        tvCompany = helper.getView<TextView>(R.id.tv_company)
        tvHouse = helper.getView<TextView>(R.id.tv_house)
        tvRoom = helper.getView<TextView>(R.id.tv_room)
        tvGood = helper.getView<TextView>(R.id.tv_good)
        tvName = helper.getView<TextView>(R.id.tv_name)
        imgAvatar = helper.getView<CircleImageView>(R.id.avatar)

        initIcons()
        setLightCompany()
        setAvatar()
        setName()
    }

    private fun initIcons() {
        with(tvCompany) {
            compoundDrawablePadding = context.getPx(8)
            setCompoundDrawables(null, drawableCompany, null, null)
        }
        with(tvHouse) {
            compoundDrawablePadding = context.getPx(8)
            setCompoundDrawables(null, drawableHouse, null, null)
        }
        with(tvRoom) {
            compoundDrawablePadding = context.getPx(8)
            setCompoundDrawables(null, drawableRoom, null, null)
        }
        with(tvGood) {
            compoundDrawablePadding = context.getPx(8)
            setCompoundDrawables(null, drawableGood, null, null)
        }
    }

    /**
     * 点亮公司图标
     */
    fun setLightCompany(isCompanyLight: Boolean) {
        mIsCompanyLight = isCompanyLight
        // Before the first convert, only the flag is stored, and convert applies it later.
        if (::tvCompany.isInitialized) setLightCompany()
    }

    private fun setLightCompany() {
        // With the flag false, this does nothing, so the company row keeps what initIcons set.
        if (mIsCompanyLight) {
            with(tvCompany) {
                // The padding is set again along with the new drawable, matching the other icon
                // rows.
                compoundDrawablePadding = context.getPx(8)
                setTextColor(ContextCompat.getColor(context, R.color.themeColor))
                setCompoundDrawables(null, drawableCompanyLight, null, null)
            }

        }
    }

    fun setAvatar(url: String?) {
        mAvatarUrl = url
        // Same deferral as setLightCompany: the URL is kept and loaded during convert if the view
        // is not bound yet.
        if (::imgAvatar.isInitialized) setAvatar()
    }

    private fun setAvatar() {
        // A null URL leaves whatever image the view already shows.
        mAvatarUrl?.also {
            imgAvatar.loadUrl(it)
        }
    }

    fun setName(name: String?) {
        mName = name
        // Stores the name, and writes it to the view right away only if the view is already bound.
        if (::tvName.isInitialized) setName()
    }

    private fun setName() {
        // A null name leaves the current text unchanged.
        mName?.let {
            tvName.text = it
        }
    }

}
