/*
 * Drives the owner or tenant registration form and hands the collected values on through EventBus.
 * The arguments choose owner or tenant, the action and any prefilled values; permission flags from
 * UserManager decide whether the button invites online signing and whether the remaining
 * electronic-signature quota is fetched. Both preview buttons and the next button end in onNext,
 * which validates, checks the phone number, packs deposit and fee entries into JSON and posts an
 * ActivityEvent. The next button first runs an identity check when required, and contract-type
 * events are received between onViewCreated and onDestroyView.
 */
package com.brarato.modules.contract.ui.fragment.create;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.brarato.base.cache.ThemeCache;
import com.brarato.base.ui.BaseActivity;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.ext.ToastExtKt;
import com.brarato.base.widget.TitleBar;
import com.brarato.common.UserManager;
import com.brarato.enumpackage.ContractActionEnum;
import com.brarato.enumpackage.EventBusEnum;
import com.brarato.form.ext.FormExtKt;
import com.brarato.form.helper.Form;
import com.brarato.modules.contract.service.presenter.TempKtNet;
import com.brarato.modules.contract_tenant.model.ContractChecker;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.ui.form.ChannelsElement;
import com.brarato.ui.form.TxtElement;
import com.brarato.ui.form.model.FeeCon;
import com.brarato.ui.form.model.FeeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractFragment extends BaseContractFragment {

    Bundle data;

    boolean isOwner;

    /**
     * Stays ACTION_CREATE unless the arguments carry an actionType; it only affects the label
     * chosen in updateButton.
     */
    protected ContractActionEnum contractActionEnum = ContractActionEnum.ACTION_CREATE;

    private static final int REQUEST_CODE_CAMERA = 102;
    private long currentTimeMillis;

    private Gson gson = new Gson();

    /**
     * Both permission flags are read when the fragment is constructed; the setters below change
     * them, but a value only has an effect if it is set before onViewCreated and createForm read
     * it.
     */
    private boolean isPaperContract = UserManager.INSTANCE.hasPermission("FMCONINFO_A");

    private boolean isOnlineContract = UserManager.INSTANCE.hasPermission("FMCONINFO_AO");
    /**
     * 0 纸质合同
     * 1 线上签约
     */
    private int contractType = 0;

    /**
     * 合同认证结果code
     */
    private int certificateCode = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // These listeners are set before super.onViewCreated, and the next button's listener
        // replaces the clickNext wiring made in buildView.
        btnPreviewContract.setOnClickListener(v -> onNext(EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_CONTRACT));
        btnPreviewBill.setOnClickListener(v -> onNext(EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_BILL));
        nextButton.setOnClickListener(v -> authCheck());

        // Arguments are read before calling super because the base class calls setTitleBar, which
        // uses isOwner to pick the title.
        data = getArguments();
        if (data != null) {
            isOwner = data.getBoolean("isOwner");
            ContractActionEnum actionEnum = (ContractActionEnum) data.getSerializable("actionType");
            if (actionEnum != null) {
                this.contractActionEnum = actionEnum;
            }
        }

        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);

        btnPreviewContract.setVisibility(isOwner ? View.GONE : View.VISIBLE);

        // Tenants with the online-signing permission start in online mode (1); owners always start
        // in paper mode (0) until an EVENTBUS_CONTRACT_TYPE event changes it.
        if (!isOwner && isOnlineContract) {
            contractType = 1;
        }

        updateButton();

        createForm();
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.setLeftVisible(false);
        titleBar.setTitle(isOwner ? "业主登记" : "租客登记");
    }

    /**
     * 证件校验
     */
    private void authCheck() {
        Map<String, Object> value = getForm().getValues(false);

        // The identity check runs only when preing equals 1 and the document type is "1"; any
        // other combination goes straight to onNext.
        boolean isPreing = Objects.equals(value.get("preing"), 1);
        boolean isIdCard = Objects.equals(value.get("idNumType"), "1");
        if (isPreing && isIdCard) { //身份证证件校验
            //合同认证
            String firstName = (String) value.get("firstName");
            String idNumber = (String) value.get("idNum");
            int contractType = (int) value.get("contractType");

            // The code from the check is kept in certificateCode so that onNext adds it to the
            // posted values; returning null satisfies the callback's return type.
            new ContractChecker(requireActivity()).checkAuth(firstName, idNumber, contractType, code -> {
                certificateCode = code;
                onNext(EventBusEnum.EVENTBUS_CONTRACT_FINISHED);
                return null;
            });

        } else { //不校验直接走下一步
            onNext(EventBusEnum.EVENTBUS_CONTRACT_FINISHED);
        }
    }

    private void onNext(EventBusEnum event) {

        Form f = this.getForm();
        if (FormExtKt.extIsNotValid(f)) {
            return;
        }

        // true is passed only for the contract preview event.
        Map<String, Object> value = f.getValues(event == EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_CONTRACT);
        value.put("certificateCode", certificateCode);
        String phone = (String) value.get("mobilePhone");
        // A non-empty phone must be 11 digits starting with 13 to 19 after trimming, so
        // "13812345678" passes while "12812345678" shows an error and stops; an empty phone is not
        // checked.
        if (EmptyUtils.isNotEmpty(phone) && !Pattern.matches("^(13|14|15|16|17|18|19)\\d{9}$", phone.trim())) {
            ToastExtKt.showError("请输入有效的电话号码");

            return;
        }

        //处理租金 和 服务费 和 租客登记人资料 费用的收集
        List<FeeItem.Server> deposits = new ArrayList<>();//押金
        List<FeeCon.Server> feeCons = new ArrayList<>();//费用

        FeeItem.Server deposit_normal = null;
        // Entries whose keys start with deposit_ or feeCon_ are collected through their server()
        // form, with null results skipped; their order follows the map's key iteration.
        for (String key : value.keySet()) {
            if (key.equals("DEPOSIT_NORMAL")) {
                if (value.get(key) != null) {
                    deposit_normal = (FeeItem.Server) value.get(key);
                }

            } else if (key.startsWith("deposit_")) {
                FeeItem.Server server = ((FeeItem) value.get(key)).server();
                if (server != null) {
                    deposits.add(server);
                }

            } else if (key.startsWith("feeCon_")) {
                FeeCon.Server server = ((FeeCon) value.get(key)).server();
                if (server != null) {
                    feeCons.add(server);
                }
            }
        }

        if (deposit_normal != null) {
            // The indexes are renumbered after this insertion, so with DEPOSIT_NORMAL and two
            // deposit_ entries the fixed rent gets index 0 and the others get 1 and 2.
            deposits.add(0, deposit_normal); //固定租金一直放在第一位
        }

        for (int i = 0; i < deposits.size(); i++) {
            deposits.get(i).setIndex(i);
        }

        // deposits:  租金， 押金 服务费相关
        value.put("depositCon", gson.toJson(deposits));
        value.put("feeCon", gson.toJson(feeCons));

        //移除已放入押金列表的项
        value.remove("DEPOSIT_NORMAL");

        // Only DEPOSIT_NORMAL has been removed, so the deposit_ and feeCon_ entries are still in
        // the posted map beside the depositCon and feeCon JSON.
        EventBus.getDefault().post(new ActivityEvent(event, value));
    }

    /**
     * Delivered on the main thread so updateButton can change the view; other message types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnMain(ActivityEvent event) {
        switch (event.getMessage()) {
            case EVENTBUS_CONTRACT_TYPE:
                this.contractType = (int) event.getObject();
                updateButton();
                break;
        }
    }

    /**
     * 更新按钮文字
     */
    private void updateButton() {
        // Any non-zero contractType replaces the label with the online invitation text; with 0,
        // ACTION_RESET and ACTION_RENEW each swap in their own label instead of the default.
        String btnText = "创建合同";
        if (this.contractType == 0) {
            btnText = contractActionEnum == ContractActionEnum.ACTION_RESET ? "重置并创建合同" : btnText;
            btnText = contractActionEnum == ContractActionEnum.ACTION_RENEW ? "续租" : btnText;
        }
        btnText = this.contractType != 0 ? "邀请线上签约" : btnText;
        nextButton.setText(btnText);
    }

    protected boolean isOwner() {
        return isOwner;
    }

    /**
     * 设置纸质合同权限
     */
    public void setPaperContract(boolean isPaperContract) {
        this.isPaperContract = isPaperContract;
    }

    /**
     * 设置线上签约权限
     */
    public void setOnlineContract(boolean isOnlineContract) {
        this.isOnlineContract = isOnlineContract;
    }

    protected void createForm() {
        // Restores prefilled values passed under "value", which must be a HashMap.
        HashMap<String, Object> value = data != null ? (HashMap<String, Object>) data.getSerializable("value") : null;
        if (value != null) {
            setValue(value);
        }

        //查询电子签章剩余份数
        if (!isOwner && isPaperContract) {
            getSignSurplusCount();
        }
    }

    /**
     * 获取电子签章剩余份数
     */
    private void getSignSurplusCount() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        TempKtNet.INSTANCE.getCompanyInfo(baseActivity, companyInfoResponse -> {

            String text = null;

            // authStatus 2 is the only state without a certification warning; with status 2, a
            // quota of 50 or less, for example 30, gives a top-up reminder showing that number,
            // while 51 or more leaves text null and inserts nothing.
            if (companyInfoResponse.getAuthStatus() != 2) {
                text = "个人或企业认证未通过，签约后将无法律效力。";
            }

            int bestSignSurplusCount = companyInfoResponse.getBestSignSurplusCount();
            if (companyInfoResponse.getAuthStatus() == 2 && bestSignSurplusCount <= 50) {
                text = "电子签章剩余份数为" + bestSignSurplusCount + "请及时充值。";

            }

            if (text != null) {
                // The notice is inserted at the current position of the sendMsg element and stays
                // hidden while the preing channel's selected id is 0.
                int position = getForm().elementPosition("sendMsg");
                getForm().insertElement(position, TxtElement.Companion.lightTitle("leftSignCount")
                        .setTextColor(ThemeCache.INSTANCE.getPrimary())
                        .setTextSize(12)
                        .setTitle(text)
                        .hidden((form) -> {
                                    ChannelsElement element = (ChannelsElement) getForm().getElementByTag("preing");
                                    return element != null && element.getValue().getId() == 0;
                                }
                                , "preing"));

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

}
