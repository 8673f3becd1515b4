/*
 * Shows an editable list of account items passed in through a PushElement argument, and writes the
 * list back to that element when the user saves. onViewCreated copies any existing items into the
 * local accounts list, and the RecyclerView adapter shows that list. Every later change adds to or
 * alters that list and then refreshes the adapter. New items come from AddAccountFragment as
 * EventBus events. For that reason the fragment registers when its view is created and unregisters
 * in onDestroyView. The adapter is also refreshed on resume and whenever the fragment is shown
 * again.
 */
package com.brarato.ui.fragment.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.widget.TitleBar
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.enumpackage.EventBusEnum
import com.brarato.form.adapter.ElementDecoration
import com.brarato.form.model.PushElement
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.adapter.AccountsAdapter
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.fragment.account.bean.AccountItem
import com.brarato.ui.fragment.account.bean.AccountItems
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountsFragment : BaseMyFragment() {

    /**
     * Holder sent back through pushElement. It stays null when no pushElement argument was given,
     * and then a save with items stores nothing.
     */
    private var accountItems: AccountItems? = null
    private lateinit var accountsAdapter: AccountsAdapter
    private var pushElement: PushElement<AccountItems>? = null

    /**
     * Backing list shared with accountsAdapter. Adding to it without a later notifyDataSetChanged
     * leaves the list on screen out of date.
     */
    private val accounts = arrayListOf<AccountItem>()

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.base_title_recycle_button_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration has to happen before AddAccountFragment is started, or its posted items are
        // not received. It is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        arguments?.let {
            pushElement = it.getParcelable("pushElement")
            pushElement?.let { element ->
                accountItems = element.value
                // A missing value gets a fresh holder, so a later save of a non-empty list has
                // somewhere to store it.
                if (accountItems == null) {
                    accountItems = AccountItems()
                } else {
                    accountItems!!.accountItems?.let {
                        accounts.addAll(it)
                    }
                }
            }
        }
        initView()
        initRecyclerView()
    }


    private fun initView() {
        (view?.findViewById<TitleBar>(R.id.titleBar) as TitleBar).defaultWhiteStyle(context, "", "费用项",
                "保存", {

            TipDialog(requireActivity()).show("提醒", "关闭会导致当前填写的所有内容丢失") {
                pop()
            }

        }, {
            // Saving with no items clears the element's value instead of storing an empty holder.
            if (accounts.isEmpty()) {
                pushElement?.value = null
            } else {
                accountItems?.accountItems = accounts
                pushElement?.value = accountItems
            }
            pop()
        })

        (view?.findViewById<TitleBar>(R.id.titleBar) as TitleBar).setLeftImageResource(R.drawable.icon_black_back)
        (view?.findViewById<TextView>(R.id.txt_tip) as TextView).visibility = View.VISIBLE
        (view?.findViewById<Button>(R.id.btn_next) as Button).text = "添加费用项"
        (view?.findViewById<Button>(R.id.btn_next) as Button).setOnClickListener {
            start(AddAccountFragment.newInstance())
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Redraws the list whenever the fragment becomes visible again, so the rows match the
        // current contents of accounts.
        if (isVisible) {
            accountsAdapter.notifyDataSetChanged()
        }
    }


    override fun onResume() {
        super.onResume()
        accountsAdapter.notifyDataSetChanged()
    }

    /**
     * The cast to List<AccountItem> is unchecked because of type erasure, and the all check on
     * each element is what makes it hold. An empty list also passes that check, but the isNotEmpty
     * test then skips both the add and the refresh.
     */
    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventOnMain(event: ActivityEvent) {
        when (event.message) {
            EventBusEnum.EVENTBUS_ADD_ACCOUNT_ITEM -> {
                val obj = event.`object`
                // Only accept a list whose elements are all account items
                val data: List<AccountItem>? =
                        if (obj is List<*> && obj.all { it is AccountItem }) obj as List<AccountItem> else null
                data?.let {
                    if (it.isNotEmpty()) {
                        accounts.addAll(it)
                        accountsAdapter.notifyDataSetChanged()
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        (view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView).layoutManager = linearLayoutManager
        (view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView).addItemDecoration(
                ElementDecoration()
        )
        // The adapter is handed the accounts list itself. The other methods change that list and
        // then call notifyDataSetChanged.
        accountsAdapter = AccountsAdapter(this, R.layout.item_account_layout, accounts)
        (view?.findViewById<RecyclerView>(R.id.recyclerView) as RecyclerView).adapter = accountsAdapter
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The bundle should carry a PushElement under the key pushElement. Without it the list
         * starts empty and saving leaves no result for any caller.
         */
        fun newInstance(bundle: Bundle?): AccountsFragment {
            return AccountsFragment().apply {
                arguments = bundle
            }
        }
    }


}
