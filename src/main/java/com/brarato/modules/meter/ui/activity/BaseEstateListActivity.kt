/*
 * Shows a screen with an estate list in a left drawer and a pager of subclass-supplied fragments
 * on the right, loading data through BaseEstateListPresenter. On create it sets up the list and
 * pager, binds the indicator, and asks for house counts. The showType callbacks build the title
 * bar, and picking a type there stores houseBizTypeEnum and reloads the estates. Each estate
 * response rebuilds the adapter for its type and selects the first item, which sends an
 * EstateClickEvent on Bus. Per-type adapters and selected positions are kept so the drawer can
 * switch types without reloading.
 */
package com.brarato.modules.meter.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.billy.android.swipe.SmartSwipeRefresh
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.base.utils.Bus
import com.brarato.ext.bindMagicIndicator
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.meter.service.EstateClickEvent
import com.brarato.modules.meter.service.presenter.BaseEstateListPresenter
import com.brarato.modules.meter.service.presenter.view.EstateListView
import com.brarato.modules.meter.ui.adapter.SlideAdapter
import com.brarato.modules.meter.ui.adapter.SlideTypeBean
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.HouseCountResponse
import com.brarato.service.entity.response.SlideContentResponse
import com.brarato.ui.adapter.decoration.CustomDividerDecoration
import com.brarato.ui.base.viewpager.ViewPagerAdapter
import com.brarato.utils.TitleBarHelper
import com.brarato.utils.pull
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_viewpager_layout.*

//总的基类activity
abstract class BaseEstateListActivity : BaseMvpActivity<EstateListView, BaseEstateListPresenter>(), EstateListView {

    // Handle returned by pull; onFinishFreshAndLoad ends its refresh animation through it.
    private var refresh: SmartSwipeRefresh? = null
    // Selected index for each type. It indexes the adapter list, which for house and room includes
    // the prepended entry at 0.
    private var currentPositionHouse = 0
    private var currentPositionRoom = 0
    private var currentPositionBuilding = 0
    // Adapters are cached per type so changeToSlideAdapter1..3 can reattach one without a new
    // request; each stays null until its type has loaded once.
    private var slideAdapterHouse: SlideAdapter? = null
    private var slideAdapterRoom: SlideAdapter? = null
    private var slideAdapterBuilding: SlideAdapter? = null

    //默认获取房间信息
    protected var houseBizTypeEnum = HouseBizTypeEnum.ROOM

    // Lazy, so the subclass method first runs in initRightViewpager, after super.onCreate, rather
    // than during construction.
    private val titleData: ArrayList<String> by lazy { setViewpagerTitleDataList() }

    // Must return as many fragments as setViewpagerTitleDataList returns titles, unless that list
    // is empty.
    abstract fun createRightFragments(): List<Fragment>

    abstract fun toSearchBySearchKey(startSearch: String)

    abstract fun setViewpagerTitleDataList(): ArrayList<String>

    // This activity is both the LifecycleProvider and the EstateListView, so the presenter can
    // bind requests to its lifecycle.
    override fun createPresenter(): BaseEstateListPresenter =
        BaseEstateListPresenter(this, this)

    abstract fun setEstatesObservable(): Observable<CommonResponse<SlideContentResponse>>

    abstract fun setHouseCountObservable(): Observable<HouseCountResponse>

    open fun setSearchHint(): String? = null

    // The views must be set up before the count request, since its results drive the title bar and
    // the estate list.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLeftRecyclerView()
        initRightViewpager()

        mViewPager.bindMagicIndicator(context, magicIndicator, titleData)
        mPresenter.getHouseCount(setHouseCountObservable())
    }


    private fun initLeftRecyclerView() {
        // Pull-to-refresh reloads estates for whichever type is currently stored in
        // houseBizTypeEnum.
        refresh = recyclerViewLeftDrawer.pull {
            mPresenter.getEstates(setEstatesObservable(), houseBizTypeEnum)
        }
        recyclerViewLeftDrawer.layoutManager = LinearLayoutManager(context)

        //分隔线
        recyclerViewLeftDrawer.addItemDecoration(CustomDividerDecoration(isLastDividerShow = true))
    }

    private fun initRightViewpager() {
        val rightFragments =
            createRightFragments()
        // An empty title list hides the indicator and skips the size check; otherwise a mismatch
        // throws during onCreate.
        if (titleData.isEmpty()) magicIndicator.visibility = View.GONE
        else if (rightFragments.size != titleData.size) throw RuntimeException("title and fragments Length is not the same")
        mViewPager.adapter = ViewPagerAdapter(supportFragmentManager, rightFragments)
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 3
    }

    override fun showSlideAdapterHouseData(entity: CommonResponse<SlideContentResponse>) {
        setSlideData(HouseBizTypeEnum.HOUSE, entity)
    }

    override fun showSlideAdapterRoomData(entity: CommonResponse<SlideContentResponse>) {
        setSlideData(HouseBizTypeEnum.ROOM, entity)
    }

    override fun showSlideAdapterBuildingData(entity: CommonResponse<SlideContentResponse>) {
        setSlideData(HouseBizTypeEnum.BUILDING, entity)
    }

    private fun setSlideData(
        bizType: HouseBizTypeEnum,
        entity: CommonResponse<SlideContentResponse>
    ) {
        // The response list is changed in place: it is sorted, and then an entry may be prepended.
        val data = entity.data
        if (data.size > 1) data.sortBy { it.shortName }
        // 先添加到全部房间 ,不支持独栋
        if (bizType != HouseBizTypeEnum.BUILDING) data.add(0, SlideContentResponse().apply {
            name = "全部小区"
        })
        //显示已经择的item
        val currentPosition = when (bizType) {
            HouseBizTypeEnum.HOUSE -> currentPositionHouse
            HouseBizTypeEnum.ROOM -> currentPositionRoom
            else -> currentPositionBuilding
        }

        // 组装成SlideTypeBean list
        val list = data.mapIndexed { index, bean ->
            SlideTypeBean(bean.id, bean.name, index == currentPosition)
        }
        when (bizType) {
            HouseBizTypeEnum.HOUSE -> {
                // Each response rebuilds the adapter for its type, so the list and the click
                // data stay current.
                slideAdapterHouse = SlideAdapter(list).apply {
                    onItemClickListener =
                        (BaseQuickAdapter.OnItemClickListener { _, _, position ->
                            onDrawerItemClick(HouseBizTypeEnum.HOUSE, position, data[position])
                        })
                }
                recyclerViewLeftDrawer.adapter = slideAdapterHouse
            }
            HouseBizTypeEnum.ROOM -> {
                slideAdapterRoom = SlideAdapter(list).apply {
                    onItemClickListener =
                        (BaseQuickAdapter.OnItemClickListener { _, _, position ->
                            onDrawerItemClick(HouseBizTypeEnum.ROOM, position, data[position])
                        })
                }
                recyclerViewLeftDrawer.adapter = slideAdapterRoom
            }
            HouseBizTypeEnum.BUILDING -> {
                slideAdapterBuilding = SlideAdapter(list).apply {
                    onItemClickListener =
                        (BaseQuickAdapter.OnItemClickListener { _, _, position ->
                            onDrawerItemClick(
                                HouseBizTypeEnum.BUILDING,
                                position,
                                data[position]
                            )
                        })
                }
                recyclerViewLeftDrawer.adapter = slideAdapterBuilding
            }
            else -> {
            }
        }

        // 选中第一个item, 并发出eventbus事件
        data.firstOrNull()?.let { onDrawerItemClick(bizType, 0, it) }
    }

    private fun onDrawerItemClick(
        bizType: HouseBizTypeEnum,
        position: Int,
        entityData: SlideContentResponse
    ) {
        //记录点击位置
        when (bizType) {
            HouseBizTypeEnum.HOUSE -> currentPositionHouse = position
            HouseBizTypeEnum.ROOM -> currentPositionRoom = position
            HouseBizTypeEnum.BUILDING -> currentPositionBuilding = position
            else -> {
            }
        }
        //刷新当前选中的item position, 并刷新recycleview
        val adapter = recyclerViewLeftDrawer.adapter as? SlideAdapter
        adapter?.data?.forEachIndexed { index, bean -> bean.isChoice = position == index }
        recyclerViewLeftDrawer.adapter?.notifyDataSetChanged()
        // Sends the type and the selected entry's id to Bus listeners.
        Bus.send(EstateClickEvent(bizType, entityData.id))
    }

    override fun onFinishFreshAndLoad() {
        // Ends the pull-refresh animation once the presenter reports that loading is done.
        refresh?.finished(true)
    }

    // Reattaches the cached house adapter, which can still be null if house data has not loaded
    // yet.
    override fun changeToSlideAdapter1() {
        recyclerViewLeftDrawer.adapter = slideAdapterHouse
    }

    override fun changeToSlideAdapter2() {
        recyclerViewLeftDrawer.adapter = slideAdapterRoom
    }

    override fun changeToSlideAdapter3() {
        recyclerViewLeftDrawer.adapter = slideAdapterBuilding
    }

    // The names passed here become the title bar's type options. TitleBarHelper hands back the
    // chosen one as a HouseBizTypeEnum.
    override fun showTypeAll() {
        setTitles(
            arrayListOf(
                "合租",
                "整租",
                "独栋"
            )
        )
    }

    override fun showTypeAptRoom() {
        setTitles(
            arrayListOf(
                "合租",
                "整租"
            )
        )
    }

    override fun showTypeAptBuilding() {
        setTitles(
            arrayListOf(
                "整租",
                "独栋"
            )
        )
    }

    override fun showTypeRoomBuilding() {
        setTitles(
            arrayListOf(
                "合租",
                "独栋"
            )
        )
    }

    override fun showTypeRoom() {
        setTitles(arrayListOf("合租"))
    }

    override fun showTypeApt() {
        setTitles(arrayListOf("整租"))
    }

    override fun showTypeBuilding() {
        setTitles(arrayListOf("独栋"))
    }

    // Open so subclasses can change the title bar. Selecting a type stores it and reloads the
    // estates, and search text is passed to toSearchBySearchKey.
    open fun setTitles(titleNames: ArrayList<String>) {
        TitleBarHelper().setTitle(
            this,
            title_bar,
            titleNames,
            { entity ->
                houseBizTypeEnum = entity
                // Uses a new observable from the subclass for each request, together with the type
                // just stored.
                mPresenter.getEstates(setEstatesObservable(), houseBizTypeEnum)
            },
            setSearchHint()
        ) { searchStr ->
            toSearchBySearchKey(searchStr)
        }
    }

    // This layout provides the synthetic views used above, such as recyclerViewLeftDrawer,
    // mViewPager, magicIndicator and title_bar.
    override fun buildView(): Int = R.layout.fragment_viewpager_layout


}
