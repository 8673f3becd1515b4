/*
 * Base for house detail screens that show one house record in a form. When the view is created it
 * registers on EventBus, reads the house record from the arguments, builds a Form over the
 * recycler view, lets the subclass add elements through createForm, and then asks the presenter
 * for the detail data and the images. The presenter's answers come back through fillForm and
 * fillHouseImages, which write into that form. Bus events can reload the data or call the
 * subclass's save.
 */
package com.brarato.modules.house.ui.fragment.detail

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.form.helper.Form
import com.brarato.modules.house.service.presenter.HouseDetailPresenter
import com.brarato.modules.house.service.presenter.view.HouseDetailView
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.HouseContentResponse
import com.brarato.service.entity.response.Image
import com.brarato.ui.base.BaseMvpFragment
import com.brarato.ui.form.ImagePreviewSelectorElement
import com.brarato.utils.image.URLImage

import io.reactivex.Flowable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseHouseDetailFragment : BaseMvpFragment<HouseDetailView, HouseDetailPresenter>(), HouseDetailView {
    protected lateinit var form: Form
    protected lateinit var houseInfo: HouseContentResponse.DataBean.ChildListBean
    private var isEntireHouse = false
    private lateinit var houseDetailPresenter: HouseDetailPresenter

    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_house_detatil, container, false)
    }

    override fun createPresenter(): HouseDetailPresenter? {
        // The presenter is also kept in a lateinit field because loadHouseInfo calls it directly,
        // so reading it before this runs throws.
        houseDetailPresenter = HouseDetailPresenter(context, this, this)
        return houseDetailPresenter
    }

    override fun viewDidCreated() {
        EventBus.getDefault().register(this)

        // If the arguments are missing, houseInfo stays uninitialized and loadHouseInfo then
        // throws. isEntireHouse becomes true only when bizType equals 1.
        arguments?.let {
            houseInfo = it.getSerializable("houseInfo") as HouseContentResponse.DataBean.ChildListBean
            isEntireHouse = houseInfo.bizType == 1
        }

        // The form must exist before createForm adds elements and before any presenter result
        // calls fillForm.
        form = Form(context, view!!.findViewById<RecyclerView>(R.id.recyclerView_content))
        createForm()
        loadHouseInfo()
    }

    /**
     * MAIN delivery keeps the form updates on the UI thread. A null message, or any message other
     * than these two, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        event.message?.let {
            when (it) {
                EventBusEnum.EVENTBUS_HOUSE_REFRESH -> {
                    loadHouseInfo()
                }
                EventBusEnum.EVENTBUS_HOUSE_EDIT_SAVE -> {
                    save()
                }

                else -> {}
            }
        }
    }

    private fun loadHouseInfo() {
        // The detail request and the image request are sent separately, and each result arrives
        // through its own callback.
        houseDetailPresenter.getHouseDetail(
            houseInfo.houseId,
            houseInfo.roomId
            , isEntireHouse
        )
        houseDetailPresenter.getHouseImages(houseInfo.houseId, houseInfo.roomId)
    }

    override fun fillForm(mapValue: Map<String, Any?>) {
        form.setValue(mapValue)
    }

    override fun fillHouseImages(images: List<Image>) {
        // Each Image is destructured by position: the second component is the url, the fifth is
        // the name and the sixth is the type. The mapped list is set on the element tagged
        // "images", and nothing happens if that element is absent.
        Flowable.fromIterable(images)
            .map { (_, url, _, _, name, type) -> URLImage.image(url, type, name) as com.brarato.utils.image.Image }
            .toList()
            .subscribe { list ->
                val element = form.getElementByTag("images") as ImagePreviewSelectorElement?
                element?.value = list
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This matches the register call in viewDidCreated, so a destroyed view gets no more
        // events.
        EventBus.getDefault().unregister(this)
        form.onDestroy()
    }

    protected abstract fun createForm()
    /**
     * This default does nothing. Subclasses override it to react to the edit-save event.
     */
    open fun save() {}
}
