/*
 * Shows every access authorization of one lock in a swipeable list and lets the user edit, delete,
 * freeze or unfreeze an entry, or add a new one from a bottom button. The base list activity loads
 * data through getContentObservable and getObservableResponseList, while the intent extras supply
 * lockId for each request and the header and title texts. Each change request reloads the first
 * page in its enqueue callback, so the list follows the server rather than being patched locally.
 * Each action first passes a hasPermission check with its own permission code.
 */
package com.brarato.modules.meter.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.fillArgs
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.ext.setTintColor
import com.brarato.filter.DropDownMenu
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.service.entity.DeviceLockAuthResponse
import com.brarato.modules.meter.ui.adapter.DeviceRoomLocksAdapter
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.response.BaseEntity
import com.brarato.ui.base.list.BaseListWithFilterActivity

import io.reactivex.Observable

class LockAuthorizeListActivity :
        BaseListWithFilterActivity<BaseEntity<DeviceLockAuthResponse>, DeviceLockAuthResponse>() {

    private val sequenceId by lazy { intent.getString("sequenceId") }
    /**
     * Falls back to 0 when the extra is missing, and that 0 is then used in every request below.
     */
    private val lockId by lazy { intent.getInt("lockId", 0) }
    private val address by lazy { intent.getString("address") }

    override fun setTitleName(): String {
        return address
    }

    /**
     * The filter map is ignored: the request takes only the lock id.
     */
    override fun getContentObservable(map: MutableMap<String, Any>): Observable<BaseEntity<DeviceLockAuthResponse>> {
        return Net.rxRetrofit.create(DeviceService::class.java).getLockAuthorize(lockId.toLong())
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<DeviceLockAuthResponse, BaseViewHolder>, view: View, position: Int) = Unit

    override fun getObservableResponseList(t: BaseEntity<DeviceLockAuthResponse>): MutableList<DeviceLockAuthResponse> {
        // The base class reads this list directly, so the response data must already be a list of
        // authorizations.
        return t.data as MutableList<DeviceLockAuthResponse>
    }

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>) = false

    override fun isNeedRefreshByPosition(): Boolean = true

    override fun addDefaultDecoration(): Boolean = true

    /**
     * The request has no paging arguments, so one load returns the full list and load-more stays
     * off.
     */
    override fun isAllowLoadMore(): Boolean = false

    override fun addSearchAction(): Boolean = false

    override fun getAdapter(): BaseQuickAdapter<DeviceLockAuthResponse, BaseViewHolder> {
        val adapter = DeviceRoomLocksAdapter()
        adapter.setOnItemChildClickListener { _, view, position ->

            if (position == -1) return@setOnItemChildClickListener
            // The position comes from the adapter's click callback, and the -1 check above stops a
            // stale position from indexing the data.
            val data = adapter.data[position]
            val authId = data.authId
            when (view.id) {
                // Tapping the row body opens the editor in edit mode with this row's data.
                com.printer.R.id.content -> hasPermission("LOCK_U", R.string.tip_no_edit_door_permission) {

                    toAuthorizeLock(true, data)
                }
                R.id.right_delete -> hasPermission("LOCK_C", R.string.tip_no_delete_authorize_permission) {
                    // Entries with openType 6 are refused with an error before any delete request
                    // is sent.
                    if (data.openType == 6) {
                        showError("该设备型号不支持此操作。")
                        return@hasPermission
                    }
                    deleteLockAuth(lockId, authId)
                }
                R.id.right_toggle -> {
                    // Status 0 shows the freeze action and any other status unfreezes, so an entry
                    // with status 1 goes to unFrozenLock.
                    if (data.status == 0) {
                        hasPermission("LOCK_D", R.string.tip_no_stop_authorize_permission) { frozenLock(lockId, authId) }
                    } else {
                        hasPermission("LOCK_E", R.string.tip_no_resume_authorize_permission) { unFrozenLock(lockId, authId) }
                    }
                }
            }
        }
        return adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showMsg("左滑可对设备进行操作")
        // This runs after super.onCreate so that the rlTop and rlBottom containers from the base
        // layout already exist.
        findViewById<RelativeLayout>(R.id.rlTop).addView(addViewToTopParent())
        findViewById<RelativeLayout>(R.id.rlBottom).addView(addViewToBottomParent())
    }

    //rlTop
    private fun addViewToTopParent(): View {
        val tv = TextView(context)
        val lp = RelativeLayout.LayoutParams(
                MATCH_PARENT,
                getDp(30))
        lp.setMargins(getDp(15), 0, 0, 0)
        tv.layoutParams = lp
        // Fills the format string's placeholder with the sequenceId extra.
        tv.text = getString(R.string.format_meter_number).format(sequenceId)
        tv.textSize = 14f
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.fontDark))
        return tv
    }

    //rlBottom
    @SuppressLint("InflateParams")
    private fun addViewToBottomParent(): View {
        // The layout is inflated without a parent, so its size comes from the layout params set
        // just below.
        val root = LayoutInflater.from(this).inflate(R.layout.view_btn_bottom_layout, null)
        root.layoutParams = RelativeLayout.LayoutParams(
                MATCH_PARENT,
                getDp(54))
        val tv = root.findViewById<TextView>(R.id.tv_click)
        tv.setTintColor()
        tv.text = "门锁授权"
        tv.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        tv.gravity = Gravity.CENTER
        // Adding passes null data and isEdit false, which tells the editor to start empty.
        tv.onClick { hasPermission("LOCK_A", R.string.tip_no_authorize_door_permission) { toAuthorizeLock(false, null) } }
        return root
    }

    private fun deleteLockAuth(lockId: Int, lockAuthId: Int) {
        Net.rxRetrofit.create(DeviceService::class.java)
                .deleteLockAuth(lockId.toLong(), lockAuthId.toLong())
                .enqueue(this) {
                    // Reloading the first page drops the deleted entry from the list.
                    refreshFirstPage()
                }
    }

    private fun unFrozenLock(lockId: Int, lockAuthId: Int) {
        Net.rxRetrofit.create(DeviceService::class.java)
                .unFrozenLock(lockId.toLong(), lockAuthId.toLong())
                .enqueue(this) {
                    refreshFirstPage()
                }
    }

    private fun frozenLock(lockId: Int, lockAuthId: Int) {
        Net.rxRetrofit.create(DeviceService::class.java)
                .frozenLock(lockId.toLong(), lockAuthId.toLong())
                .enqueue(this) {
                    // Reloading shows the new status, which also flips the toggle branch for this
                    // entry.
                    refreshFirstPage()
                }
    }

    private fun toAuthorizeLock(isEdit: Boolean, dataBean: DeviceLockAuthResponse?) {
        // lockId is read as an Int but sent as a Long, so the editor must read it as a Long.
        push(Intent(this, LockAuthorizeEditActivity::class.java).fillArgs(
                "lockData" to dataBean,
                "lockId" to lockId.toLong(),
                "isEdit" to isEdit), null)
    }
}
