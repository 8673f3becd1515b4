/*
 * Shows a popup for topping up a water or electric meter by a money amount. As the user types, it
 * shows the amount entered and the meter quantity, which is amount divided by unitPrice. The
 * recharge button parses the amount, picks the cold water, hot water or electric endpoint from the
 * device type, and drives the LoadingButton animation from the request result. showPop builds and
 * displays the window, then calls initPop to wire the views, so setUnitPrice has to be called
 * before the user types.
 */
package com.brarato.modules.device.ui.popupwindow;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.brarato.R;
import com.brarato.enumpackage.DeviceTypeEnum;
import com.brarato.modules.meter.service.api.DeviceService;
import com.brarato.net.Net;
import com.brarato.net.callback.CommonSubscribe;
import com.brarato.service.entity.response.RechargeResponse;
import com.brarato.ui.popupwindow.BasePop;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.NetworkThrowableUtil;
import com.brarato.utils.NumberUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 水电表充值
 */

public class PopRechargeType extends BasePop {

    private Activity activity;
    private DeviceTypeEnum rechargeType;
    private long meterId;
    /**
     * Divisor for the live quantity preview; it is not sent with the recharge request.
     */
    private double unitPrice;  //水电表充值单价
    private LoadingButton btnRecharge;

    /**
     * meterId is passed unchanged as the first argument of whichever recharge endpoint is chosen.
     */
    public PopRechargeType(Activity activity, @NonNull DeviceTypeEnum rechargeType, long meterId) {
        super(activity);
        this.activity = activity;
        this.rechargeType = rechargeType;
        this.meterId = meterId;
    }

    /**
     * 设置水电表充值单价
     *
     * @param unitPrice 水电表单价
     */
    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Any type other than electric gets the water title and labels, including hot water.
     */
    @Override
    public void initPop(View view, PopupWindow popupWindow) {
        TextView txTitle = view.findViewById(R.id.tx_title);
        TextView tx_title_in = view.findViewById(R.id.tx_title_in);

        if (rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC) {
            txTitle.setText("电表充值");
            tx_title_in.setText("入表电量：");
        } else {
            txTitle.setText("水表充值");
            tx_title_in.setText("入表水量：");
        }
        ImageButton imgBtnClose = view.findViewById(R.id.imgBtn_close);
        EditText editMoney = view.findViewById(R.id.edit_money);
        TextView txMoneyIn = view.findViewById(R.id.tx_money_in);
        TextView txIn = view.findViewById(R.id.tx_in);
        btnRecharge = view.findViewById(R.id.btn_recharge);
        // 输入金额，实时更新入表金额和入表量
        RxTextView.textChanges(editMoney)
                .skipInitialValue()
                .subscribe(charSequence -> {
                    // value stays null when the text is not a number, for example empty or a lone
                    // ".", because Float.valueOf throws and the exception is swallowed.
                    Float value = null;
                    try {
                        value = Float.valueOf(charSequence.toString());
                    } catch (Exception e) {
                    }
                    if (EmptyUtils.isNotEmpty(value)) {
                        txMoneyIn.setText(String.format(activity.getString(R.string.format_s_money),
                                NumberUtils.subZeroAndDot(String.valueOf(value))));
                        // The quantity is money over unit price: typing "12.5" with unitPrice 2.5
                        // gives 5.0, which NumberUtils then formats for the label.
                        double totalAmount = value / unitPrice;
                        if (rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC) {
                            txIn.setText(String.format(activity.getString(R.string.format_s_electric),
                                    NumberUtils.subZeroAndDot(NumberUtils.totalAmount(totalAmount))));
                        } else {
                            txIn.setText(String.format(activity.getString(R.string.format_s_weight),
                                    NumberUtils.subZeroAndDot(NumberUtils.totalAmount(totalAmount))));
                        }
                    } else {
                        txMoneyIn.setText("");
                        txIn.setText("");
                    }
                });
        // Validation is repeated here because the preview above never blocks the button.
        btnRecharge.setOnClickListener(v -> {
            String money = editMoney.getText().toString();
            if (EmptyUtils.isEmpty(money)) {
                ToastUtils.showShort(activity, "请输入充值金额");
            } else {
                Float amount;
                try {
                    // A non-numeric entry shows the same prompt as an empty one and starts no
                    // request.
                    amount = Float.valueOf(money);
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(activity, "请输入充值金额");
                    return;
                }
                // Loading starts before the endpoint is chosen.
                btnRecharge.startLoading();
                Observable<RechargeResponse> result = null;
                DeviceService deviceService = Net.getRxRetrofit().create(DeviceService.class);
                Map<String, Object> map = new HashMap<>();
                // The parsed Float is sent under "amount", not the raw text.
                map.put("amount", amount);
                switch (rechargeType) {
                    case DEVICE_TYPE_WATER:
                        result = deviceService.coldWaterRecharge(meterId, map);
                        break;
                    case DEVICE_TYPE_HOT_WATER:
                        result = deviceService.hotWaterRecharge(meterId, map);
                        break;
                    case DEVICE_TYPE_ELECTRIC:
                        result = deviceService.electricRecharge(meterId, map);
                        break;
                    default:
                        break;
                }
                if (result != null) {
                    // The request runs on the io scheduler and its result is handled on the main
                    // thread, where the button and toasts are touched.
                    result.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(throwable -> {
                                btnRecharge.loadingFailed();
                                ToastUtils.showShort(activity, NetworkThrowableUtil.getMessage(throwable));
                            })
                            .subscribe(CommonSubscribe.newInstanceWithOutProgress(this::rechargeSucceed));
                }
            }
        });
        // The popup closes only after the success animation ends; after a failure it stays open so
        // the user can retry.
        btnRecharge.setAnimationEndListener(type -> {
            if (type == LoadingButton.AnimationType.SUCCESSFUL) {
                popupWindow.dismiss();
            }
        });
        imgBtnClose.setOnClickListener(view1 -> {
            popupWindow.dismiss();
        });

    }

    /**
     * Starting the success animation is what later triggers the dismiss in the animation end
     * listener.
     */
    private void rechargeSucceed(RechargeResponse updateMeterBean) {
        btnRecharge.loadingSuccessful();
        ToastUtils.showShort(activity, "充值成功");
    }

    /**
     * The window is focusable and closes on an outside touch; it is shown at the given gravity and
     * offset relative to targetView.
     */
    @Override
    public PopupWindow showPop(@LayoutRes int layout, int width, int height, View targetView, int location, int x, int y) {
        View view = activity.getLayoutInflater().inflate(layout,
                null);
        PopupWindow window = new PopupWindow(view, width, height, true);
        setBackgroundAlpha(1.0f);
        window.setAnimationStyle(R.style.popwin_anim_style_two);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(targetView, location, x, y);
        // Views are wired after the window is shown, and the new window is returned so the caller
        // can dismiss it.
        initPop(view, window);
        return window;
    }
}
