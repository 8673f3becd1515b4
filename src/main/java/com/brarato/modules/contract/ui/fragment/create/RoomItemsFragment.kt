/*
 * Shows an editable list of room items taken from a PushElement argument and returns the edited
 * list to it. On view creation the arguments are read, any existing items are copied into
 * roomItemList, and that same list is handed to the adapter for display. The add button opens
 * AddRoomItemFragment. New items arrive back through an EventBus event, are appended to
 * roomItemList, and the adapter is refreshed. The title bar save action writes the list into
 * pushElement.value and pops the fragment. EventBus registration in viewDidCreated is paired with
 * unregistration in onDestroyView.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import butterknife.OnClick

import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.form.adapter.ElementDecoration
import com.brarato.form.model.PushElement
import com.brarato.modules.contract.ui.adapter.RoomItemAdapter
import com.brarato.modules.contract.ui.fragment.model.RoomItem
import com.brarato.modules.contract.ui.fragment.model.RoomItems
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.StatusBarUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 创建合同-房间物品清单
 */
class RoomItemsFragment: BaseMyFragment<Any, BasePresenter<Any>>() {

    /**
     * Target of the save action. It stays null when no "pushElement" argument is supplied, and
     * then saving only pops the fragment.
     */
    private var pushElement: PushElement<RoomItems>? = null

    /**
     * Defaults to editable when the argument is missing. When false, the tip, the add button and
     * the save action are not shown.
     */
    private var isEditable = true

    /**
     * The adapter is given this same list instance, so appended items appear once
     * notifyDataSetChanged is called.
     */
    private val roomItemList = arrayListOf<RoomItem>()
    private lateinit var roomItems: RoomItems

    private lateinit var goodDeliveryAdapter: RoomItemAdapter

    companion object {
        fun newInstance(bundle: Bundle?): RoomItemsFragment {
            val fragment = RoomItemsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.base_title_recycle_button_layout, container, false)
    }

    override fun viewDidCreated() {
        EventBus.getDefault().register(this)

        // 初始化参数
        arguments?.let {
            pushElement = it.getParcelable<PushElement<RoomItems>>("pushElement")
            isEditable = it.getBoolean("isEditable", true)
        }

        // Falls back to a fresh RoomItems when there is no element or its value is null, so
        // roomItems is initialized before the save action reads it.
        roomItems = pushElement?.value ?: RoomItems()
        roomItems.roomItems?.let {
            if (it.isNotEmpty()) {
                roomItemList.addAll(it)
            }
        }

        if (!isEditable) {
            view!!.findViewById<TextView>(R.id.txt_tip).visibility = View.GONE
            view!!.findViewById<Button>(R.id.btn_next).visibility = View.GONE
        }
        // The button text is set even in read-only mode, where the button is already hidden.
        view!!.findViewById<Button>(R.id.btn_next).text = "新增物品"

        initTitleBar()

        initRecycleView()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        val rightBtnAction = object : TitleBar.TextAction("保存") {
            override fun performAction(view: View) {
                // An empty list clears the element's value to null instead of storing an empty
                // RoomItems.
                if (roomItemList.isEmpty()) {
                    pushElement?.value = null
                } else {
                    // Stores roomItemList itself in roomItems, so the saved value and the
                    // displayed list are the same object.
                    roomItems.roomItems = roomItemList
                    pushElement?.value = roomItems
                }
                pop()
            }
        }

        val titleBar = view!!.findViewById<TitleBar>(R.id.titleBar)
                .setTitle("房间物品清单")
                .setTitleColor(if (isEditable) ContextCompat.getColor(context, R.color.black) else ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(if (isEditable) R.drawable.icon_back_red else R.drawable.back_icon)
                .setLeftClickListener { pop() }
        if (isEditable) {
            // hideStateBar receives true only when StatusBarLightMode returns 0.
            titleBar.hideStateBar(StatusBarUtil.StatusBarLightMode(_mActivity) == 0)
            titleBar.addAction(rightBtnAction).setBackgroundColor(Color.WHITE)
            (titleBar.getViewByAction(rightBtnAction) as TextView).setTextColor(ContextCompat.getColor(context, R.color.themeColor))
        } else {
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
        }
    }

    /**
     * 初始化列表
     */
    private fun initRecycleView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(ElementDecoration())

        // Must run after roomItemList is filled and before any event or visibility callback,
        // because those use this lateinit adapter.
        goodDeliveryAdapter = RoomItemAdapter(this, R.layout.item_room_item_layout, roomItemList, isEditable)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = goodDeliveryAdapter
    }

    @OnClick(R.id.btn_next)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_next -> {
                start(AddRoomItemFragment.newInstance())
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventOnMain(event: ActivityEvent) {
        // Only the add-room-item message is handled. A null or empty payload is ignored, and the
        // list cast is unchecked.
        when(event.message) {
            EventBusEnum.EVENTBUS_ADD_ROOM_ITEM -> {
                (event.`object` as List<RoomItem>?)?.let {
                    if (it.isNotEmpty()) {
                        roomItemList.addAll(it)
                        goodDeliveryAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onSupportVisible() {
        // Rebinds the whole list when the fragment becomes visible again, for example after
        // returning from the add screen.
        goodDeliveryAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Matches the register call in viewDidCreated, so no further add events reach this
        // fragment after its view is gone.
        EventBus.getDefault().unregister(this)
    }

}
