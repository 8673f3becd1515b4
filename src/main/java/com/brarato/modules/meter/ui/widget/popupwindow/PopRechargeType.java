/*
 * Popup that lets a user recharge an electric, water or hot water meter. showPop inflates the
 * layout and shows the window, then calls initPop. initPop sets the titles and previews the
 * quantity bought as the typed amount divided by unitPrice. On click it posts the amount to the
 * recharge endpoint matching rechargeType. On success the loading button plays its success
 * animation and the popup closes when that ends; on error the button shows failure and the popup
 * stays open. setUnitPrice should be called before the user types, or the preview divides by the
 * default 0.
 */
package com.brarato.modules.meter.ui.widget.popupwindow;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.brarato.R;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.NumberUtils;
import com.brarato.base.utils.ext.ToastExtKt;
import com.brarato.base.widget.popupwindow.BasePop;
import com.brarato.enumpackage.DeviceTypeEnum;
import com.brarato.modules.meter.service.api.DeviceService;
import com.brarato.net.Net;
import com.brarato.net.callback.CommonSubscribe;
import com.brarato.service.entity.response.RechargeResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PopRechargeType extends BasePop {
    private DeviceTypeEnum rechargeType;
    //回显价格
    private double unitPrice = 0;
    /**
     * Passed unchanged to whichever recharge endpoint rechargeType selects.
     */
    private long meterId;
    /**
     * Held as a field because rechargeSucceed, called later from the request stream, must reach
     * the same button that initPop looked up.
     */
    private LoadingButton btnRecharge;

    public PopRechargeType(FragmentActivity activity, DeviceTypeEnum rechargeType, long meterId) {
        super(activity, R.layout.meter_recharge_popup_window);
        this.rechargeType = rechargeType;
        this.meterId = meterId;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public void initPop(View contentView, final PopupWindow pop) {
        TextView txTitle = contentView.findViewById(R.id.tx_title);
        TextView txTitleIn = contentView.findViewById(R.id.tx_title_in);
        // Any type other than electric, including hot water, gets the water titles and the weight
        // format in the preview.
        if (rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC) {
            txTitle.setText("电表充值");
            txTitleIn.setText("入表电量：");
        } else {
            txTitle.setText("水表充值");
            txTitleIn.setText("入表水量：");
        }
        ImageButton imgBtnClose = contentView.findViewById(R.id.imgBtn_close);
        EditText etMoney = contentView.findViewById(R.id.et_money);
        TextView txMoneyIn = contentView.findViewById(R.id.tx_money_in);
        TextView txIn = contentView.findViewById(R.id.tx_in);
        btnRecharge = contentView.findViewById(R.id.btn_recharge);
        // skipInitialValue ignores the text present at subscription, so the preview changes only
        // after an edit. The empty error handler keeps a stream error from going to RxJava's
        // global error handler.
        RxTextView.textChanges(etMoney)
                .skipInitialValue()
                .subscribe(charSequence -> {
                    Float recharge = null;
                    try {
                        recharge = Float.valueOf(charSequence.toString());
                    } catch (Exception e) {
                        // not a number: recharge stays null and the preview is cleared
                    }
                    if (EmptyUtils.isNotEmpty(recharge)) {
                        txMoneyIn.setText(String.format(activity.getString(R.string.format_s_money), NumberUtils.subZeroAndDot(String.valueOf(recharge))));
                        // The Float is widened to double before dividing; for example, typing 50
                        // with unitPrice 2.5 previews 20.
                        double amount = recharge / unitPrice;
                        if (rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC) {
                            txIn.setText(String.format(activity.getString(R.string.format_s_electric), NumberUtils.subZeroAndDot(NumberUtils.totalAmount(amount))));
                        } else {
                            txIn.setText(String.format(activity.getString(R.string.format_s_weight), NumberUtils.subZeroAndDot(NumberUtils.totalAmount(amount))));
                        }
                    } else {
                        txMoneyIn.setText("");
                        txIn.setText("");
                    }
                }, throwable -> {
                });
        btnRecharge.setOnClickListener(v -> {
            String money = etMoney.getText().toString();
            // Input is checked twice: empty text and text that Float cannot parse both show the
            // same error and send no request.
            if (EmptyUtils.isEmpty(money)) {
                ToastExtKt.showError("请输入充值金额");
                return;
            }
            Float amount;
            try {
                amount = Float.valueOf(money);
            } catch (NumberFormatException e) {
                ToastExtKt.showError("请输入充值金额");
                return;
            }
            // Loading starts only after the amount parsed, so a rejected input never starts the
            // spinner.
            btnRecharge.startLoading();
            DeviceService service = Net.getRxRetrofit().create(DeviceService.class);
            Map<String, Object> params = new HashMap<>();
            // The body has a single entry holding the parsed Float, so typing 50 sends
            // amount=50.0.
            params.put("amount", amount);
            // A raw Observable because the endpoint is chosen at run time; a rechargeType outside
            // the three cases leaves it null and no request is sent.
            Observable o = null;
            switch (rechargeType) {
                case DEVICE_TYPE_WATER:
                    o = service.coldWaterRecharge(meterId, params);
                    break;
                case DEVICE_TYPE_HOT_WATER:
                    o = service.hotWaterRecharge(meterId, params);
                    break;
                case DEVICE_TYPE_ELECTRIC:
                    o = service.electricRecharge(meterId, params);
                    break;
            }
            if (o != null) {
                // doOnError switches the button to its failed state before the error reaches
                // CommonSubscribe. Unlike DeviceListModelImpl, this stream is not bound to a
                // lifecycle.
                o.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(throwable -> btnRecharge.loadingFailed())
                        .subscribe(CommonSubscribe.newInstanceWithOutProgress(this::rechargeSucceed));
            }
        });
        // The popup closes only when the success animation finishes, not when the response
        // arrives, so the user sees the success state first; other animation types leave it open.
        btnRecharge.setAnimationEndListener(type -> {
            if (type == LoadingButton.AnimationType.SUCCESSFUL) {
                pop.dismiss();
            }
        });
        imgBtnClose.setOnClickListener(v -> pop.dismiss());
    }

    /**
     * Runs on the main thread because of observeOn; loadingSuccessful starts the animation whose
     * end dismisses the popup.
     */
    private void rechargeSucceed(RechargeResponse response) {
        btnRecharge.loadingSuccessful();
        ToastExtKt.showMsg("充值成功");
    }

    @Override
    public PopupWindow showPop(int popupWidth, int popupHeight, View anchorView, int gravity, int x, int y) {
        View contentView = activity.getLayoutInflater().inflate(resource, null);
        // The constructor's true flag makes the window focusable, so the amount field can take
        // keyboard input.
        PopupWindow pop = new PopupWindow(contentView, popupWidth, popupHeight, true);
        setBackgroundAlpha(1.0f);
        pop.setAnimationStyle(R.style.popwin_anim_style_two);
        pop.setFocusable(true);
        pop.setTouchable(true);
        // With the window focusable and outside-touchable, a touch outside it dismisses the popup.
        pop.setOutsideTouchable(true);
        pop.showAtLocation(anchorView, gravity, x, y);
        // initPop runs after showAtLocation and receives pop, so the close button and the success
        // animation can dismiss this same window.
        initPop(contentView, pop);
        return pop;
    }
}
