/*
 * Shows one contract's details as a form list, with buttons to delete, reset, renew or check out
 * the contract. The presenter fetches the data and reports back through the ContractInfoView
 * methods: it hands over the response, says whether the user is the owner, supplies the form
 * elements and the contract images, or reports an error. createElements and reset read the
 * lateinit contractInfoZipPersonResponse, so setContractInfoZipPerson must have run before they
 * do; otherwise they throw UninitializedPropertyAccessException. The empty view shows on failure
 * and reloads the data when tapped.
 */
package com.brarato.modules.contract.ui.fragment.detail

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import butterknife.OnClick

import com.brarato.R
import com.brarato.app.ext.extDialog
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.ui.activity.BillRentActivity
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.modules.contract.service.presenter.ContractInfoPresenter
import com.brarato.modules.contract.service.presenter.view.ContractInfoView
import com.brarato.modules.contract.ui.activity.RenewalContractActivity
import com.brarato.modules.contract.ui.activity.ResetOwnerActivity
import com.brarato.modules.contract.ui.activity.ResetTenantActivity
import com.brarato.modules.contract.ui.fragment.create.LivingCostsFragment
import com.brarato.modules.contract.ui.fragment.create.RoomItemsFragment
import com.brarato.service.entity.response.Image
import com.brarato.service.manager.UserManager
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.image.URLImage

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class ContractInfoFragment : BaseMyFragment<ContractInfoView, ContractInfoPresenter>(), ContractInfoView {

    /**
     * Read from the "id" argument. The load, the delete and the checkout screen all use it. It
     * stays 0 when the argument is missing.
     */
    private var parentContractId: Int = 0
    private var contractId: Int = 0
    // 合同信息
    private lateinit var contractInfoZipPersonResponse: ContractInfoZipPersonResponse
    // 是不是房东
    private var isOwner: Boolean = false
    // presenter
    private lateinit var contractInfoPresenter: ContractInfoPresenter
    // elements
    private lateinit var form: Form
    /**
     * Holds the image-mapping subscription so that onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    override fun createPresenter(): ContractInfoPresenter {
        // Kept in a field because viewDidCreated and the click handlers call the presenter
        // directly. The fragment passes itself as the view that receives the callbacks.
        contractInfoPresenter = ContractInfoPresenter(context, this as ContractInfoView, this)
        return contractInfoPresenter
    }

    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_contract_info, container, false)
    }

    override fun viewDidCreated() {

        initTitleBar()

        // Without arguments both ids stay 0, and the request still goes out with those zeros.
        arguments?.run {
            parentContractId = getInt("id", 0)
            contractId = getInt("contractId", 0)
        }

        // The form is built before the load starts because createElements and getContractImages
        // both write into it.
        form = Form(context, requireView().findViewById<RecyclerView>(R.id.recyclerView))
        contractInfoPresenter.getContractAndPersonInfo(parentContractId, contractId)
    }

    private fun initTitleBar() {
        requireView().findViewById<TitleBar>(R.id.title_bar)
                .defaultGrayStyle(context, "", "合同详情", "", null)
        requireView().findViewById<TitleBar>(R.id.title_bar).setLeftImageResource(R.drawable.back_icon).setLeftClickListener(View.OnClickListener {
            activity?.finish()
        })
    }


    /**
     * Butter Knife binds these ids to this handler. empty_view acts as a retry target: tapping it
     * repeats the same load as viewDidCreated.
     */
    @OnClick(R.id.btn_checkout, R.id.btn_delete, R.id.btn_reset, R.id.btn_renewal, R.id.empty_view)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.empty_view -> {
                contractInfoPresenter.getContractAndPersonInfo(parentContractId, contractId)
            }

            R.id.btn_checkout -> {
                checkout()
            }
            R.id.btn_delete -> {
                contractInfoPresenter.deleteContract(parentContractId)
            }
            R.id.btn_reset -> {
                reset()
            }
            R.id.btn_renewal -> {
                renewal()
            }
            else -> {
            }
        }
    }

    /**
     * 重置合同
     */
    private fun reset() {

        // Only the confirm consumer acts; cancel does nothing. isOwner picks the owner or tenant
        // reset screen, and the full loaded response goes to it under
        // "contractInfoZipPersonResponse".
        extDialog(context, "提示", "重置并保存合同后，原合同信息及收款记录将被清除", "确认", "取消", Consumer<String> {
            skipActivity(if (isOwner) ResetOwnerActivity::class.java else ResetTenantActivity::class.java, bundleOf("contractInfoZipPersonResponse" to contractInfoZipPersonResponse))
        }, null, true)
    }

    /**
     * 续租，需有续租权限
     */
    private fun renewal() {
        // Either permission code allows renewal. Without one, only a toast appears.
        if (UserManager.getInstance().hasPermission("FMCONINFO_N") || UserManager.getInstance().hasPermission("FMCONINFO_NO")) {
            context.startActivity<RenewalContractActivity>("contractInfoZipPersonResponse" to contractInfoZipPersonResponse)
        } else {
            Toast.makeText(context, R.string.tip_no_renew_tenant_contract_permission, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 退租
     */
    private fun checkout() {
        // Note the key: the parent contract id is sent to the bill screen under the name
        // "contractId".
        context.startActivity<BillRentActivity>("contractId" to parentContractId)
    }

    /**
     * 合同详情元素
     */
    override fun createElements(elements: List<Element<*>>?) {
        // A successful load hides the error/retry view that getContractInfoError may have shown.
        requireView().findViewById<View>(R.id.empty_view).visibility = View.GONE
        form.replaceElements(elements)
        // The server flags are applied first, then the billType permission checks. So a permission
        // check can only hide a button further. For example, btnRenew = 1 shows renew, but it is
        // still hidden if hasRenewContractPermission(billType) is false. A flag of 2 keeps a
        // button hidden whatever the permission.
        contractInfoZipPersonResponse.contractInfoResponse.run {
            setButtonStatus(requireView().findViewById(R.id.btn_delete), btnDel)
            setButtonStatus(requireView().findViewById(R.id.btn_reset), btnReset)
            setButtonStatus(requireView().findViewById(R.id.btn_renewal), btnRenew)
            setButtonStatus(requireView().findViewById(R.id.btn_checkout), btnCheckout)

            if (!ContractPermission.hasDeleteContractPermission(billType)) {//删除合同按钮权限
                requireView().findViewById<Button>(R.id.btn_delete).visibility = View.GONE
            }
            if (!ContractPermission.hasResetContractPermission(billType)) {//重置合同权限
                requireView().findViewById<Button>(R.id.btn_reset).visibility = View.GONE
            }
            if (!ContractPermission.hasRenewContractPermission(billType)) {//续租合同按钮权限
                requireView().findViewById<Button>(R.id.btn_renewal).visibility = View.GONE
            }
            if (!ContractPermission.hasCheckOutContactPermission(billType)) {//退租合同按钮权限
                requireView().findViewById<Button>(R.id.btn_checkout).visibility = View.GONE
            }
        }
    }

    /**
     * Maps a server flag to a button state: 1 is visible and clickable, 2 is gone, 3 is visible
     * but not clickable. Any other value leaves the button as it is. A null button is ignored.
     */
    private fun setButtonStatus(button: Button?, status: Int) {
        when (status) {
            1 -> {
                button?.run {
                    visibility = View.VISIBLE
                    isClickable = true
                }
            }
            2 -> {
                button?.visibility = View.GONE
            }
            3 -> {
                button?.run {
                    visibility = View.VISIBLE
                    isClickable = false
                }
            }
        }
    }


    override fun getContractInfoError() {
        // The fragment does not clear the form here. The empty view is shown over it and serves as
        // the retry tap target.
        requireView().findViewById<View>(R.id.empty_view).visibility = View.VISIBLE

    }

    /**
     * 合同照片
     */
    override fun getContractImages(images: List<Image>?) {
        // Returns quietly when the form has no element tagged "contractImages". Each response
        // Image is destructured by position: the second component is the id, the fifth the path
        // and the sixth the URL. Each becomes a URLImage, and the collected list is set as the
        // element's value in one assignment.
        val imageSelectorElement = form.getElementByTag("contractImages") as ImageSelectorElement?
                ?: return
        disposable = Flowable.fromIterable(images)
                .map { (_, imageId, _, _, imagePath, imageURL) ->
                    URLImage.image(imageId, imageURL, imagePath) as com.brarato.utils.image.Image
                }
                .toList()
                .subscribe { list ->
                    imageSelectorElement.value = list
                }
    }

    /**
     * 设置是否为房东
     */
    override fun isOwner(isOwner: Boolean) {
        this.isOwner = isOwner
    }

    /**
     * clearTop returns to an existing MainActivity and drops the activities above it, so the back
     * stack no longer holds the deleted contract's screens.
     */
    override fun deleteSucceed() {
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
        context.startActivity(context.intentFor<MainActivity>().clearTop())
    }

    override fun setContractInfoZipPerson(r: ContractInfoZipPersonResponse) {
        contractInfoZipPersonResponse = r
    }

    /**
     * 显示房屋物品清单
     */
    override fun showRoomItems(bundle: Bundle) {
        // Pushes the item-list fragment onto this fragment's stack with the bundle the presenter
        // prepared.
        start(RoomItemsFragment.newInstance(bundle))
    }

    /**
     * 显示生活费
     */
    override fun showLivingCosts(bundle: Bundle?) {
        // Pushes the living-costs fragment. The bundle may be null.
        start(LivingCostsFragment.newInstance(bundle))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any image mapping that is still pending, and releases the form before the fragment
        // goes away.
        disposable?.dispose()
        form.onDestroy()
    }

    companion object {
        /**
         * Callers supply "id" (the parent contract) and "contractId" in the bundle. A null bundle
         * leaves both ids at 0.
         */
        fun newInstance(bundle: Bundle?): ContractInfoFragment {
            val fragment = ContractInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
