/*
 * Models a form row whose value is a FeeCon: a fee type and a payment cycle, each picked from its
 * own option list, plus a decimal amount typed into a text field. convert clears its
 * CompositeDisposable, re-adds the focus and click listeners, applies the disabled state, then
 * writes the current value into the views. The typed amount is committed when the field loses
 * focus and again before either picker or the delete dialog opens. Each setter changes only its
 * own part of the value and redraws through reload, and the chosen cycle also decides which unit
 * label sits beside the amount.
 */
package com.brarato.ui.form;

import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.R;
import com.brarato.base.utils.EqualUtils;
import com.brarato.base.utils.LogUtil;
import com.brarato.base.utils.ext.CursorExtKt;
import com.brarato.base.utils.ext.ToastExtKt;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.Element;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.ui.form.model.FeeCon;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class FeeOnElement extends Element<FeeCon> {

    /**
     * The constructor is private, so rows are built here and then configured through the chained
     * setters.
     */
    public static FeeOnElement createElement(String title, boolean isAdd) {
        FeeOnElement feeOnElement = new FeeOnElement(title, isAdd);
        return feeOnElement;
    }

    /**
     * Holds the listener subscriptions of the current bind. It is cleared at the start of convert
     * and disposed in onDestroy.
     */
    private CompositeDisposable disposeBag = new CompositeDisposable();


    private FeeOnElement(String title, boolean isAdd) {
        super(title);
        setLayoutId(R.layout.element_fee_on);
    }


    /**
     * With no value, this creates a FeeCon holding only the type. Otherwise it updates and reloads
     * only when the type differs, so reselecting the current entry causes no redraw.
     */
    private void setType(IdentifiableModel resultID) {
        FeeCon feeCon = getValue();
        if (feeCon == null) {
            setValue(new FeeCon(resultID, null, null));
        } else if (!EqualUtils.equals(resultID, feeCon.getFeeType())) {
            feeCon.setFeeType(resultID);
            this.reload();
        }
    }

    /**
     * Parse failures, such as empty text or a null argument, are logged and stored as a null fee.
     * "8" becomes 8.0f and shows back as "8.0" on the next bind.
     */
    private void setFee(String fee) {

        Float money;
        try {
            money = Float.parseFloat(fee);
        } catch (Exception e) {
            LogUtil.w("Form", e.getLocalizedMessage());
            money = null;
        }

        FeeCon feeCon = getValue();
        if (feeCon == null) {
            setValue(new FeeCon(null, null, money));
        } else if (!EqualUtils.equals(money, feeCon.getFee())) {
            feeCon.setFee(money);
            this.reload();
        }
    }

    /**
     * Same pattern as setType, but for the payment cycle, which also drives the unit label in
     * convert.
     */
    private void setCycle(IdentifiableModel resultID) {
        FeeCon feeCon = getValue();
        if (feeCon == null) {
            setValue(new FeeCon(null, resultID, null));
        } else if (!EqualUtils.equals(resultID, feeCon.getFeeCycle())) {
            feeCon.setFeeCycle(resultID);
            this.reload();
        }
    }

    /**
     * leftOption feeds the fee-type picker and rightOption feeds the payment-cycle picker. A
     * dialog index is used directly as an index into the matching list.
     */
    private List<IdentifiableModel> leftOption;
    private List<IdentifiableModel> rightOption;

    private String hint;
    /**
     * When false, the swipe menu cannot be swiped open to reveal the delete action.
     */
    private boolean isCanDelete = true;
    /**
     * Reassigned on every bind, so focus calls act on the field of the row bound last.
     */
    private EditText feeConEditText;

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        // Clearing before adding stops listeners from earlier binds piling up on reused views.
        disposeBag.clear();

        TextView feeTypePickerTextView = helper.getView(R.id.left_picker);

        feeConEditText = helper.getView(R.id.edit_text);
        feeConEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        feeConEditText.setHint(hint);
        CursorExtKt.setCursorThemeColor(feeConEditText);

        EasySwipeMenuLayout easymenu = helper.getView(R.id.easymenu);
        easymenu.setCanLeftSwipe(isCanDelete);

        // skipInitialValue ignores the focus state reported on subscribe, so only a real loss of
        // focus commits the amount.
        disposeBag.add(RxView.focusChanges(feeConEditText).skipInitialValue().subscribe(b -> {
            if (!b) {
                try {
                    setFee(feeConEditText.getText().toString());
                } catch (Exception e) {
                    LogUtil.e("Form", e.getLocalizedMessage());
                    setFee(null);
                }
            }
        }, t -> {
        }));


        TextView feeCycle = helper.getView(R.id.right_picker);
        TextView feeConDelete = helper.getView(R.id.delete);
        TextView txUnit = helper.getView(R.id.tx_unit);

        // A disabled field cannot take focus, so it cannot be edited and its focus listener never
        // fires. Both branches set every property, so a reused view does not keep the other state.
        if (isDisabled()) {
            feeConEditText.setFocusable(false);
            feeConEditText.setFocusableInTouchMode(false);
            feeConEditText.setTextColor(Color.GRAY);
            feeCycle.setTextColor(Color.GRAY);
        } else {
            feeConEditText.setFocusable(true);
            feeConEditText.setFocusableInTouchMode(true);
            feeConEditText.setTextColor(Color.BLACK);
            feeCycle.setTextColor(Color.BLACK);
        }

        // Committing first stores text not yet confirmed by a focus change, before the picker
        // changes the value. convert later refills the field from that value.
        disposeBag.add(RxView.clicks(feeTypePickerTextView).subscribe(o -> {
            setFee(feeConEditText.getText().toString());
            showLeftPicker();
        }, t -> {
        }));

        disposeBag.add(RxView.clicks(feeCycle).subscribe(o -> {
            setFee(feeConEditText.getText().toString());
            showRightPicker();
        }, t -> {
        }));

        disposeBag.add(RxView.clicks(feeConDelete).subscribe(o -> {
            setFee(feeConEditText.getText().toString());
            delete();
        }, t -> {
        }));

        // The click subscriptions stay in place, but disabled pickers stop taking clicks.
        if (isDisabled()) {
            feeTypePickerTextView.setClickable(false);
            feeCycle.setClickable(false);
        } else {

            feeTypePickerTextView.setClickable(true);
            feeCycle.setClickable(true);
        }

        // Views are filled last, from the value as it stands after any commits. With no value,
        // every view falls back to the placeholder.
        FeeCon feeCon = getValue();
        if (feeCon != null) {
            //费用种类
            if (feeCon.getFeeType() == null) {
                feeTypePickerTextView.setText("请选择");
            } else {
                feeTypePickerTextView.setText(feeCon.getFeeType().getDescription());
            }
            //金额
            feeConEditText.setText(feeCon.getFee() != null ? String.valueOf(feeCon.getFee()) : null);
            //付款周期
            if (feeCon.getFeeCycle() != null) {
                // A cycle with ID 14 gets one unit label and any other cycle gets the other. When
                // no cycle or no value is set, the label is left as it was.
                if ((feeCon.getFeeCycle().getID() == 14)) {
                    txUnit.setText("元/总额");
                } else {
                    txUnit.setText("元/月");
                }
                feeCycle.setText(feeCon.getFeeCycle().getDescription());
            } else {
                feeCycle.setText("请选择");
            }
        } else {
            feeTypePickerTextView.setText("请选择");
            feeCycle.setText("请选择");
            feeConEditText.setText(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called last. After dispose, any subscription added to the bag is disposed immediately.
        disposeBag.dispose();
    }

    public FeeOnElement setLeftOption(List<IdentifiableModel> list) {
        this.leftOption = list;
        return this;
    }

    public FeeOnElement setRightOption(List<IdentifiableModel> list) {
        this.rightOption = list;
        return this;
    }

    public FeeOnElement setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public FeeOnElement setCanDelete(boolean isCanDelete) {
        this.isCanDelete = isCanDelete;
        return this;
    }

    /**
     * Stops with an error toast when leftOption is null. Otherwise it lists the descriptions,
     * preselects the current fee type if indexOf finds it, and passes the tapped entry to setType.
     */
    private void showLeftPicker() {
        if (leftOption == null) {
            ToastExtKt.showError("没有选项");
            return;
        }
        Flowable.fromIterable(leftOption)
                .map(IdentifiableModel::getDescription)
                .toList()
                .subscribe(list -> {
                    MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                            .title("加收费用类型")
                            .items(list)
                            .itemsCallback((dialog, itemView, which, text) -> setType(leftOption.get(which)))
                            .build();
                    if (getValue() != null && getValue().getFeeType() != null) {
                        int index = leftOption.indexOf(getValue().getFeeType());
                        if (-1 != index) {
                            materialDialog.setSelectedIndex(index);
                        }
                    }
                    materialDialog.getRecyclerView().addItemDecoration(new ElementDecoration());
                    materialDialog.show();
                });
    }

    private void showRightPicker() {
        // Same flow as showLeftPicker, but over rightOption, preselecting the current cycle and
        // passing the tapped entry to setCycle.
        Flowable.fromIterable(rightOption)
                .map(IdentifiableModel::getDescription)
                .toList()
                .subscribe(list -> {
                    MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                            .title("付款方式")
                            .items(list)
                            .itemsCallback((dialog, itemView, which, text) -> setCycle(rightOption.get(which)))
                            .build();
                    if (getValue() != null && getValue().getFeeCycle() != null) {
                        int index = rightOption.indexOf(getValue().getFeeCycle());
                        if (-1 != index) {
                            materialDialog.setSelectedIndex(index);
                        }
                    }
                    materialDialog.getRecyclerView().addItemDecoration(new ElementDecoration());
                    materialDialog.show();
                });
    }

    /**
     * The element is removed only when it is attached to a form. Unlike FeeItemElement, this row
     * has no delete subscribers to notify.
     */
    private void delete() {
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("确定删除？")
                .positiveText("确定")
                .onPositive((dialog, which) -> {
                    if (getForm() != null)
                        getForm().deleteFormElement(this);
                })
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .show();
    }


    @Override
    public boolean requestFocus() {
        if (feeConEditText != null) {
            feeConEditText.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void clearFocus() {
        if (feeConEditText != null)
            feeConEditText.clearFocus();
    }
}
