/*
 * Shows a three-tab pager of house promotions (promoted, to be promoted, unfinished) for either
 * the online channels or the offline shop, depending on the "isOnline" intent extra. On creation
 * it listens on the bus for count-refresh requests and then picks a channel: online mode asks the
 * server which flavors are enabled and picks the requested one or the first, while offline mode
 * goes straight to SHOP. Picking a channel broadcasts an EventFlavorType carrying the shared
 * searchMap so the fragments reload, and fetches per-status counts that are written into the tab
 * titles. The menu offers search, whose text is kept per channel, and, offline only, sharing a
 * store to a mini program.
 */
package com.brarato.modules.promotion.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.registerInBus
import com.brarato.ext.getBoolean
import com.brarato.ext.getInt
import com.brarato.ext.setVisible
import com.brarato.modules.filtermenu.data.event.FilterBySearchEvent
import com.brarato.modules.promotion.data.EventFlavorType
import com.brarato.modules.promotion.data.EventNotifyCount
import com.brarato.modules.promotion.data.EventPromotionStatusCount
import com.brarato.modules.promotion.data.PromotionFlavorEnum
import com.brarato.modules.promotion.data.PromotionStatusEnum
import com.brarato.modules.promotion.data.api.PromotionApi
import com.brarato.modules.promotion.data.api.PromotionOnlineOfflineApi
import com.brarato.modules.promotion.ui.fragment.PromotionOnlineOfflineFragment
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.net.network
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.ui.base.viewpager.BaseViewpagerActivity
import com.brarato.ui.fragment.SearchDialogFragment
import com.brarato.ui.widget.BottomSheetDialog
import com.brarato.ui.widget.NoScrollViewPager
import com.brarato.utils.WXUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.concurrent.TimeUnit

/**
 * 我的线上线下房源推荐
 */
class PromotionOnlineOfflineActivity : BaseViewpagerActivity() {

    override fun setViewpagerTitleDataList(): Array<String> {
        return arrayOf(
                PromotionStatusEnum.PROMOTION.typeName,
                PromotionStatusEnum.TOBEPROMOTION.typeName,
                PromotionStatusEnum.UNFINISH.typeName
        )
    }

    override fun createFragments(): MutableList<Fragment> {
        // The fragments must be in the same order as the titles above, because the counts in
        // getNotifyCount are matched to tabs by position.
        return arrayListOf(PromotionOnlineOfflineFragment.newInstance(PromotionStatusEnum.PROMOTION, isOnline),
                PromotionOnlineOfflineFragment.newInstance(PromotionStatusEnum.TOBEPROMOTION, isOnline),
                PromotionOnlineOfflineFragment.newInstance(PromotionStatusEnum.UNFINISH, isOnline))

    }

    override fun setTitleText(): String {
        // The title is left empty here and filled later through setToolbar, once the channel is
        // known.
        return ""
    }


    /**
     * Read lazily from the intent on first use, defaulting to online when the extra is absent.
     */
    private val isOnline by lazy { intent.getBoolean("isOnline", true) }

    /**
     * A value of 0 means no channel was requested; any other value is matched against typeId when
     * the flavors arrive.
     */
    private val channel by lazy { intent.getInt("type", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBusObservable()
        getFlavors()
    }

    private fun initBusObservable() {
        // The empty error handler keeps a stream error from reaching RxJava's global handler. The
        // subscription is tied to this activity so that Bus.unregister in onDestroy ends it.
        Bus.bus.ofType(EventNotifyCount::class.java).subscribe({
            getNotifyCount(it.type)
        }, {

        }).run {
            this.registerInBus(this@PromotionOnlineOfflineActivity)
        }
    }

    /**
     * Holds the enabled channels in the order of the checks below, not the order of the server
     * list, so the fallback first entry is the earliest of XIANYU, BEIKE, WUBA, FANGTIANXIA and
     * TAPP that is enabled.
     */
    private val types by lazy { arrayListOf<PromotionFlavorEnum>() }

    //推荐渠道可能未开通 流程判断
    private fun getFlavors() {
        if (isOnline) {
            Net.rxRetrofit.create(PromotionOnlineOfflineApi::class.java).getProductFlavors(1).enqueue(this) {
                val list = it.map {
                    it.type
                }
                if (list.contains(PromotionFlavorEnum.XIANYU.typeId)) {
                    types.add(PromotionFlavorEnum.XIANYU)
                }
                if (list.contains(PromotionFlavorEnum.BEIKE.typeId)) {
                    types.add(PromotionFlavorEnum.BEIKE)
                }
                if (list.contains(PromotionFlavorEnum.WUBA.typeId)) {
                    types.add(PromotionFlavorEnum.WUBA)
                }
                if (list.contains(PromotionFlavorEnum.FANGTIANXIA.typeId)) {
                    types.add(PromotionFlavorEnum.FANGTIANXIA)
                }
                if (list.contains(PromotionFlavorEnum.TAPP.typeId)) {
                    types.add(PromotionFlavorEnum.TAPP)
                }
                // With no enabled channel, changeType never runs, so the toolbar, counts and
                // fragment event all stay unset and the search item stays hidden.
                if (types.isEmpty()) {
                    showError("渠道都未开通")
                    return@enqueue
                }
                // Example: the requested channel is BEIKE but only XIANYU and WUBA are enabled, so
                // firstOrNull yields null and XIANYU is chosen.
                if (channel != 0) {
                    val requestedType = types.firstOrNull {
                        it.typeId == channel
                    }
                    changeType(requestedType ?: types.first())
                } else {
                    changeType(types.first())
                }
            }
        } else {
            setToolbar(PromotionFlavorEnum.SHOP.typeName)
            getNotifyCount(PromotionFlavorEnum.SHOP)
            // Offline mode sends its SHOP event, marked enabled, only after a 500 ms main-thread
            // timer instead of at once.
            Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe({
                Bus.send(EventFlavorType(PromotionFlavorEnum.SHOP, true, searchMap))
            }, {})
        }
    }

    /**
     * Stays null until changeType runs, and remains null for the whole offline session.
     */
    private var type: PromotionFlavorEnum? = null

    /**
     * The same map instance travels in every EventFlavorType, so receivers see search text added
     * later.
     */
    private val searchMap by lazy { hashMapOf<PromotionFlavorEnum, String>() }

    private fun changeType(type: PromotionFlavorEnum) {
        setToolbar(type.typeName)
        // With the shown callers, type always comes from types, so these contains checks are true.
        Bus.send(EventFlavorType(type, types.contains(type), searchMap))
        findViewById<MagicIndicator>(R.id.magicIndicator).setVisible(types.contains(type))
        findViewById<NoScrollViewPager>(R.id.viewPager).setScrollable(types.contains(type))
        this.type = type
        // Rebuilds the menu so that search visibility reflects the new type; this must follow the
        // assignment above.
        invalidateOptionsMenu()
        if (types.contains(type)) {
            // Restores the search text last entered for this channel, or null if there is none.
            searchDialogFragment?.setText(searchMap[type])
        }
        getNotifyCount(type)
    }

    private var searchDialogFragment: SearchDialogFragment? = null
    //获取对应渠道 提交数
    private fun getNotifyCount(type: PromotionFlavorEnum) {
        Net.rxRetrofit.create(PromotionOnlineOfflineApi::class.java).getHousePromotionCount(type.typeId).enqueue(this, false) {
            // Example: a promotionCount of 3 makes the first tab read the PROMOTION name followed
            // by "(3)".
            resetTitle(arrayListOf("${PromotionStatusEnum.PROMOTION.typeName}(${it.promotionCount})",
                    "${PromotionStatusEnum.TOBEPROMOTION.typeName}(${it.toBePromotedCount})",
                    "${PromotionStatusEnum.UNFINISH.typeName}(${it.toBeCompletedCount})"))
            if (!isOnline) {
                Bus.send(EventPromotionStatusCount(it.promotionCount, it.toBePromotedCount, it.toBeCompletedCount))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_item_double, menu)
        val searchItem = menu.findItem(R.id.itemDouble1)
        val shareItem = menu.findItem(R.id.itemDouble2)
        searchItem.setIcon(R.drawable.icon_navbars_search)
        shareItem.setIcon(R.drawable.ic_navbars_icon_share)
        // Online, search stays hidden until a channel has been chosen, because type is null before
        // the flavors load.
        searchItem.setVisible(if (isOnline) types.contains(type) else true)
        shareItem.setVisible(WXUtils.isAbleShare() && !isOnline)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.itemDouble1 -> showSearchView(item)
            R.id.itemDouble2 -> shareStore()
        }
        // Every item is reported as handled, including ids not matched above.
        return true
    }

    private fun shareStore() {
        val list = arrayListOf(BottomSheetBean(0, "分享我的店铺", R.color.fontDark), BottomSheetBean(1, "分享公寓店铺", R.color.fontDark))
        BottomSheetDialog(this, list, title = "转发给中介，提高看房效率", onItemClickerListener = { _, i ->
            when (i) {
                // The first sheet entry maps to storeType 2 and the second to storeType 1.
                0 -> share(2)
                1 -> share(1)
            }
        }).show()
    }

    private fun share(storeType: Int) {
        network {
            val data = Net.jsonRetrofit.create(PromotionApi::class.java).shareStoreInfo(mutableMapOf("storeType" to storeType)).data
            val path = "/pages/apartment/index?agentType=${data.agentType}&agentId=${data.agentId}"
            // An agentType of 1 titles the share with flatName; any other value uses firstName.
            val title = if (data.agentType == 1) "${data.flatName}的优质好房" else "${data.firstName}的优质好房"
            val desc = "${title},佣金多,信誉好,结账快,点击查看更多"
            WXUtils.shareToMiniProgram(data.shareImgUrl, path, desc, "", "MINI_PROGRAM_USER_NAME")
        }
    }

    private fun showSearchView(item: MenuItem) {
        // Built once and reused, so later searches keep the same dialog and its text.
        if (searchDialogFragment == null) {
            searchDialogFragment = SearchDialogFragment.newInstance(findViewById<Toolbar>(R.id.toolbar), item, getString(R.string.search_tip_house), action = {
                // type stays null in offline mode, so the map has to accept a null key
                @Suppress("UNCHECKED_CAST")
                (searchMap as MutableMap<PromotionFlavorEnum?, String>)[type] = it
                Bus.send(FilterBySearchEvent(it))
            })
        }
        // Showing a fragment that is already added would throw, so a second tap while it is open
        // does nothing.
        if (searchDialogFragment?.isAdded != true) {
            searchDialogFragment?.show(supportFragmentManager, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the bus subscriptions registered against this activity.
        Bus.unregister(this)
    }
}
