/*
 * Shows a swipeable welcome pager of picture pages, with a row of indicator dots and a caption and
 * icon that follow the current page, and buttons that open the message-code screen for login or
 * registration. viewDidCreated builds the pages first, then one dot per page, wires the buttons,
 * and starts deleting an image cache directory. That deletion goes through the dispatcher
 * functions, which call back into deleteDir, showRationable, permissionDenied or neverAskAgain.
 * mPermissionDialog keeps the rationale dialog so onDestroy can dismiss it.
 */
package com.brarato.ui.activity

import android.Manifest.permission
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.mikepenz.iconics.IconicsDrawable
import com.brarato.R
import com.brarato.app.enumpackage.LoginEnum
import com.brarato.app.ext.getPx
import com.brarato.app.ext.onClick
import com.brarato.modules.usercenter.ui.activity.MessageCodeCheckActivity
import com.brarato.ui.adapter.ViewPageAdapter
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.FileUtils
import com.brarato.utils.ToastUtils
import com.brarato.utils.fonts.CustomFont
import kotlinx.android.synthetic.main.activity_welcome_layout.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class WelcomeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Pages in pager order; its size also sets how many indicator dots initDots creates.
     */
    private val mImageViewList = ArrayList<View>()
    /**
     * One dot per page, same index as the page; it must be assigned by initDots before any page
     * scroll reaches changeDots.
     */
    private lateinit var mDotViews: Array<ImageView?>
    private var mPermissionDialog: AlertDialog? = null

    /**
     * Lazy, so it is built on first use in changeIcons, when the context is ready; the three icon
     * drawables differ only in glyph.
     */
    private val mDrawableNotice: IconicsDrawable by lazy {
        IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_notice)
                .color(ContextCompat.getColor(context, R.color.themeColor))
                .sizeDp(30)
                .respectFontBounds(true)
    }

    private val mDrawableMoney: IconicsDrawable by lazy {
        IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_money)
                .color(ContextCompat.getColor(context, R.color.themeColor))
                .sizeDp(30)
                .respectFontBounds(true)
    }

    private val mDrawableTool: IconicsDrawable by lazy {
        IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_tool)
                .color(ContextCompat.getColor(context, R.color.themeColor))
                .sizeDp(30)
                .respectFontBounds(true)
    }


    /**
     * Order matters: initDots sizes the dot array from mImageViewList, which initBannerViews
     * fills.
     */
    override fun viewDidCreated() {
        // Arrays are paired by index, backgrounds first and foreground images second; each
        // foreground array must be at least as long as the background array.
        initBannerViews(intArrayOf(R.drawable.bg1, R.drawable.bg2, R.drawable.bg3), intArrayOf(R.drawable.fg1, R.drawable.fg2, R.drawable.fg3))
        initDots()
        initViewClick()
        deleteImageCacheDir()
        makeDifferentWithYuduoduo()
    }

    /**
     * 宇多多隐藏注册
     */
    private fun makeDifferentWithYuduoduo() {
        if ("Brarato" != "Brarato") {
            val register_tv = findViewById<Button>(R.id.mRegisterBtn)
            register_tv.visibility = View.GONE
        }
    }

    private fun initDots() {

        // One params object is shared by every dot: 16 by 3 units converted by getPx, with left
        // and right margins of 10.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.width = getPx(16)
        layoutParams.height = getPx(3)
        layoutParams.setMargins(10, 0, 10, 0)

        // Three pages give three dots, and only dot 0 starts highlighted.
        mDotViews = arrayOfNulls(mImageViewList.size)
        for (i in mImageViewList.indices) {
            val imageView = ImageView(this)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(if (i == 0) R.drawable.theme_bg_press else R.drawable.bg_gray)
            mDotViews[i] = imageView

            mDotLayout.addView(imageView)
        }
    }

    private fun initBannerViews(imageBgs: IntArray, imageResourceIds: IntArray) {
        mImageViewList.clear()
        for (i in imageBgs.indices) {
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.setImageResource(imageResourceIds[i])
            imageView.setBackgroundResource(imageBgs[i])
            mImageViewList.add(imageView)
        }

        // Views are added in list order, so page index i matches mDotViews[i] and the cases in
        // changeIcons.
        mViewPage.adapter = ViewPageAdapter().apply { mImageViewList.forEach { addView(it) } }
        mViewPage.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // position is the leftmost visible page. Swiping from page 1 back to 0 switches dots
            // and caption to 0 as soon as the drag starts; swiping from 0 to 1 switches only when
            // page 1 settles.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                changeDots(position)
                changeIcons(position)
            }
        })
    }

    private fun changeDots(newPosition: Int) {
        for (i in mDotViews.indices) {
            // Highlights only the dot whose index equals newPosition; null slots are skipped by
            // the safe call.
            mDotViews[i]?.setImageResource(if (newPosition == i) R.drawable.theme_bg_press else R.drawable.bg_gray)
        }
    }

    private fun changeIcons(newPosition: Int) {
        // Any index of 2 or more takes the else branch, so page 2 and beyond share the last
        // caption and icon.
        mTypeTv.text = when (newPosition) {
            0 -> "最懂长租公寓运营的管理系统"
            1 -> "强大的财务管理模块"
            else -> "实现多业态结合,长短租组合"
        }
        mTypeImg.setImageDrawable(
                when (newPosition) {
                    0 -> mDrawableNotice
                    1 -> mDrawableMoney
                    else -> mDrawableTool
                }
        )
    }

    private fun initViewClick() {
        mLoginBtn.onClick(this)
        mRegisterBtn.onClick(this)
    }

    /**
     * Both buttons open the same screen and differ only in the LoginEnum mode passed.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mLoginBtn -> MessageCodeCheckActivity.actionStart(this, LoginEnum.DYNAMIC_LOGIN)
            R.id.mRegisterBtn -> MessageCodeCheckActivity.actionStart(this, LoginEnum.REGISTER)
        }
    }

    /**
     * Dismiss the permission dialog when activity is being destroyed
     */
    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the rationale dialog from outliving its window when the activity
        // goes away.
        if (mPermissionDialog != null)
            mPermissionDialog?.dismiss()
    }

    private fun deleteImageCacheDir() {
        // Deletes at once if both storage permissions are held; otherwise the dialog or a system
        // request decides.
        deleteDirWithPermissionCheck()
    }

    override fun buildView() = R.layout.activity_welcome_layout


    /**
     * Delete the cache dir of images, needs storage permissions
     */
    @NeedsPermission(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    internal fun deleteDir() {
        // Runs only after both storage permissions are granted, whether right away or from the
        // permission result.
        FileUtils.deleteCacheDir()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the dispatcher overload, which acts only on REQUEST_DELETEDIR.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @OnShowRationale(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    internal fun showRationable(request: PermissionRequest) {

        // Allow calls proceed, which issues the system request; Deny calls cancel, which ends in
        // permissionDenied.
        mPermissionDialog = AlertDialog.Builder(this)
                .setMessage(R.string.permission_external_storage_allow)
                .setPositiveButton(R.string.button_allow) { _, _ -> request.proceed() }
                .setNegativeButton(R.string.button_deny) { _, _ -> request.cancel() }
                .show()
    }

    @OnPermissionDenied(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    internal fun permissionDenied() {
        // Reached when the user denies but may still be asked again later.
        ToastUtils.showLong(this, R.string.permission_external_storage_denied)
    }

    @OnNeverAskAgain(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    internal fun neverAskAgain() {
        // Reached when a denial comes back and the system will no longer show a rationale.
        ToastUtils.showLong(this, R.string.permission_external_storage_neverAskAgain)
    }
}
