/*
 * Lists the living costs held by a PushElement and lets the user add more, then saves the list
 * back into that element. Existing costs are copied into livingCostsList, which the adapter
 * displays. New costs arrive as EventBus events after AddLivingCostFragment is started, so
 * registering in viewDidCreated and unregistering in onDestroyView bracket that exchange. Only the
 * title bar save action writes to the element; leaving through the back arrow keeps its old value.
 * In read-only mode the tip, the add button and the save action are all absent.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.OnClick

import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.form.adapter.ElementDecoration
import com.brarato.form.model.PushElement
import com.brarato.modules.contract.ui.adapter.LivingCostAdapter
import com.brarato.modules.contract.ui.fragment.model.LivingCost
import com.brarato.modules.contract.ui.fragment.model.LivingCosts
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.StatusBarUtil

import kotlinx.android.synthetic.main.base_title_recycle_button_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LivingCostsFragment : BaseMyFragment<Any, BasePresenter<Any>>() {

    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.base_title_recycle_button_layout, container, false)
    }

    /**
     * Defaults to true, both here and when the bundle lacks the key.
     */
    private var isEditable = true//页面状态编辑非编辑
    private var pushElement: PushElement<LivingCosts>? = null
    private lateinit var livingCosts: LivingCosts
    /**
     * The adapter shares this list by reference, so adding to it and calling notifyDataSetChanged
     * is enough to show new rows. On save, this same list is assigned into livingCosts.
     */
    private val livingCostsList: ArrayList<LivingCost> = arrayListOf()
    private lateinit var livingCostAdapter: LivingCostAdapter

    override fun viewDidCreated() {
        EventBus.getDefault().register(this)
        arguments?.let {
            pushElement = it.getParcelable("pushElement")
            isEditable = it.getBoolean("isEditable", true)
        }
        // Without an incoming value a fresh LivingCosts is used, so save still has an object to
        // fill.
        livingCosts = pushElement?.value ?: LivingCosts()
        livingCosts.livingCosts?.let {
            if (!it.isEmpty()) {
                livingCostsList.addAll(it)
            }
        }

        if (isEditable) {
            btn_next.text = "新增生活费用"
        } else {
            txt_tip.visibility = View.GONE
            btn_next.visibility = View.GONE
        }
        initTitleBar()
        initRecycleView()
    }


    private fun initTitleBar() {
        val publishAction = object : TitleBar.TextAction("保存") {
            override fun performAction(view: View) {

                // An empty list clears the element to null rather than storing an empty
                // LivingCosts. For example, starting with two costs and adding one through an
                // event stores three.
                if (livingCostsList.isEmpty())
                    pushElement?.setValue(null)
                else {
                    livingCosts.livingCosts = livingCostsList
                    pushElement?.setValue(livingCosts)
                }

                pop()

            }
        }

        titleBar.setTitle("生活费用清单")
                .setTitleColor(if (isEditable) ContextCompat.getColor(context!!, R.color.black) else ContextCompat.getColor(context!!, R.color.white))
                .setLeftImageResource(if (isEditable) R.drawable.icon_back_red else R.drawable.back_icon)
                .setLeftClickListener { pop() }
                .setBackgroundColor(if (isEditable) Color.WHITE else ContextCompat.getColor(context!!, R.color.actionBarColor))

        // Only editable mode gets the save action. Its text is tinted with the theme color after
        // it is added, once its view exists.
        if (isEditable) {
            titleBar.hideStateBar(StatusBarUtil.StatusBarLightMode(_mActivity) == 0)
            titleBar.addAction(publishAction)
            val view = titleBar.getViewByAction(publishAction) as TextView
            view.setTextColor(ContextCompat.getColor(context!!, R.color.themeColor))
        }
    }


    private fun initRecycleView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(ElementDecoration())
        livingCostAdapter = LivingCostAdapter(this, R.layout.item_living_cost_layout, livingCostsList, isEditable)
        recyclerView.adapter = livingCostAdapter
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    @OnClick(R.id.btn_next)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_next -> {
                start(AddLivingCostFragment.newInstance())

            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventOnMain(event: ActivityEvent) {

        // Only EVENTBUS_ADD_LIVING_COST is handled. A null or empty list is ignored; otherwise the
        // entries are appended after the existing ones.
        when (event.getMessage()) {
            EventBusEnum.EVENTBUS_ADD_LIVING_COST -> {
                val data = event.getObject<List<LivingCost>>()
                data?.let {
                    if (!it.isEmpty()) {
                        livingCostsList.addAll(it)
                        livingCostAdapter.notifyDataSetChanged()
                    }
                }
            }
            else -> {

            }

        }
    }

    /**
     * Refreshes the rows whenever this fragment becomes visible again, such as on return from
     * AddLivingCostFragment.
     */
    override fun onSupportVisible() {
        livingCostAdapter.notifyDataSetChanged()
    }


    companion object {

        fun newInstance(args: Bundle?): LivingCostsFragment {
            val fragment = LivingCostsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
