/*
 * Shows a house listing whose tabs depend on which house business types get enabled. Once the view
 * is created it asks HouseFilterPresent for the house count. Each showType* callback then installs
 * the matching HouseListFragment pages, and loadSuccess marks the fetch as done. Tab switches and
 * search keys are sent out on Bus, and the fragment unregisters from Bus when its view is
 * destroyed.
 */
package com.brarato.modules.house.ui.fragment.typenew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.filtermenu.data.event.FilterHouseBySearchEvent
import com.brarato.modules.filtermenu.data.event.FilterViewPagerChangeEvent
import com.brarato.modules.house.service.presenter.HouseFilterPresent
import com.brarato.modules.house.service.presenter.view.HouseFilterView
import com.brarato.ui.base.list.AbstractFilterMvpFragment

import java.util.ArrayList

class HouseWithFilterFragment : AbstractFilterMvpFragment<HouseFilterView, HouseFilterPresent>(),
    HouseFilterView {

    /**
     * Only loadSuccess sets this, and nothing here clears it, so after one successful load,
     * showing the fragment again does not refetch.
     */
    private var hasLoad = false

    override fun buildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_house, container, false)
    }

    override fun createPresenter(): HouseFilterPresent {
        // This fragment is passed for both constructor parameters, once as the HouseFilterView.
        return HouseFilterPresent(this, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first fetch runs on view creation whether or not the fragment is visible; later
        // fetches happen only through onHiddenChanged.
        fetchHouseCount()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This retries only when the fragment becomes visible and no load has succeeded yet. For
        // example, if the first fetch never reached loadSuccess, unhiding calls getHouseCount
        // again; after a success, unhiding does nothing.
        if (!hidden && !hasLoad) {
            fetchHouseCount()
        }
    }

    private fun fetchHouseCount() {
        mPresenter.getHouseCount()
    }

    override fun loadSuccess() {
        hasLoad = true
    }

    override fun showTypeAll() {
        // Titles and fragments are parallel lists: title i labels fragment i, so both lists must
        // keep the same length and order. Each title pairs with a case in setRadioButtonId: the
        // ROOM title maps to rb_room, the HOUSE title to rb_apt, and the BUILDING title to
        // rb_building.
        setTitlesFragments(
            arrayListOf("合租", "整租", "独栋"),
            arrayListOf<Fragment>(
                HouseListFragment.newInstance(HouseBizTypeEnum.ROOM),
                HouseListFragment.newInstance(HouseBizTypeEnum.HOUSE),
                HouseListFragment.newInstance(HouseBizTypeEnum.BUILDING)
            )
        )
    }

    override fun showTypeAptRoom() {
        setTitlesFragments(
            arrayListOf("合租", "整租"),
            arrayListOf<Fragment>(
                HouseListFragment.newInstance(HouseBizTypeEnum.ROOM),
                HouseListFragment.newInstance(HouseBizTypeEnum.HOUSE)
            )
        )
    }

    override fun showTypeAptBuilding() {
        setTitlesFragments(
            arrayListOf("整租", "独栋"),
            arrayListOf<Fragment>(
                HouseListFragment.newInstance(HouseBizTypeEnum.HOUSE),
                HouseListFragment.newInstance(HouseBizTypeEnum.BUILDING)
            )
        )
    }

    override fun showTypeRoomBuilding() {
        setTitlesFragments(
            arrayListOf("合租", "独栋"),
            arrayListOf<Fragment>(
                HouseListFragment.newInstance(HouseBizTypeEnum.ROOM),
                HouseListFragment.newInstance(HouseBizTypeEnum.BUILDING)
            )
        )
    }

    override fun showTypeRoom() {
        setTitlesFragments(
            arrayListOf("合租"),
            arrayListOf<Fragment>(HouseListFragment.newInstance(HouseBizTypeEnum.ROOM))
        )
    }

    override fun showTypeApt() {
        setTitlesFragments(
            arrayListOf("整租"),
            arrayListOf<Fragment>(HouseListFragment.newInstance(HouseBizTypeEnum.HOUSE))
        )
    }

    override fun showTypeBuilding() {
        setTitlesFragments(
            arrayListOf("独栋"),
            arrayListOf<Fragment>(HouseListFragment.newInstance(HouseBizTypeEnum.BUILDING))
        )
    }

    override fun refreshByCheckChangeTitleName(position: Int, titleName: String) {
        // Switches to the page at position first, then sends a FilterViewPagerChangeEvent.
        changeFragment(position)
        Bus.send(FilterViewPagerChangeEvent())
    }

    override fun toSearchBySearchKey(string: String) {
        // Passes the raw search key to Bus listeners in a FilterHouseBySearchEvent instead of
        // filtering inside this fragment.
        Bus.send(FilterHouseBySearchEvent(string))
    }

    /**
     * Both return null because the tabs come later through setTitlesFragments, once a showType*
     * callback runs.
     */
    override fun createFragments(): ArrayList<Fragment>? = null
    override fun setTitleNames(): ArrayList<String>? = null

    override fun setRadioButtonId(titleName: String): Int {
        // Only two exact titles are matched; any other string, including the BUILDING title or an
        // unknown one, falls through to rb_building.
        return when (titleName) {
            "整租" -> R.id.rb_apt
            "合租" -> R.id.rb_room
            else -> R.id.rb_building
        }
    }

    override fun setSearchHint(): String {
        return getString(R.string.search_tip_house)
    }

    override fun onDestroyView() {
        // Unregisters from Bus after the base view teardown, so event delivery stops along with
        // the view.
        super.onDestroyView()
        Bus.unregister(this)
    }
}
