/*
 * Form row for one PrListBean item: a title with an optional icon, a middle text and a decimal
 * amount field. The amount lives in edtValue. convert shows it in the field and, on each layout
 * pass of the field, reads the text back; 100 ms later setEdtValue parses it and publishes the
 * element on valueChangeSubject, but only if the amount changed. Subscribers registered through
 * valueChange get these updates until onDestroy completes the subject. When clickable, the title,
 * its icon and the middle text forward taps to optional listeners; otherwise they are greyed out
 * and the field can't take focus.
 */
package com.brarato.ui.form;

import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.R;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.EqualUtils;
import com.brarato.form.model.Element;
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public final class CostSettlementElement extends Element<PaymentRefundResponse.PrListBean> {

    /**
     * Emits this element each time setEdtValue stores a different amount; as a PublishSubject it
     * reaches only the subscribers present at that moment.
     */
    private final PublishSubject<Element<PaymentRefundResponse.PrListBean>> valueChangeSubject = PublishSubject.create();
    /**
     * The item given at creation, also stored as the element's value by the constructor.
     */
    private final PaymentRefundResponse.PrListBean item;
    private int mResId;
    private EditText mEditTextView;
    private String mMid;
    private int inputType;
    private int mResIdTitle;
    /**
     * True by default: the title, its icon and the middle text respond to taps, and the field is
     * focusable.
     */
    private boolean mClickable = true;
    /**
     * One-shot request: the next convert performs a title click and resets this flag to false.
     */
    private boolean mTitleClick = false;
    /**
     * Amount shown in the field on each bind; 12.5f shows as 12.5, and the initial 0 shows as 0.0.
     */
    private float edtValue;
    /**
     * Subscription to the field's layout changes; it is replaced on every bind and ended in
     * onDestroy.
     */
    private Disposable dispose;
    private TextView title;
    private onTitleDelClickListener mOnTitleDelClickListener;
    private onTitleClickListener mOnTitleClickListener;
    private onMidClickListener mOnMidClickListener;


    private CostSettlementElement(String tag, int inputType, PaymentRefundResponse.PrListBean item) {
        super(tag);
        this.inputType = inputType;
        setLayoutId(R.layout.form_edit_three_cut_element);
        this.item = item;
        setValue(item);
    }

    public PaymentRefundResponse.PrListBean getItem() {
        return item;
    }

    public static CostSettlementElement createInstance(String tag, PaymentRefundResponse.PrListBean item) {
        // Decimal number input, so the keyboard offers digits and a decimal point.
        return new CostSettlementElement(tag, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, item);
    }

    /**
     * describe: 标题及值的图标是否可以点击
     */
    public CostSettlementElement setClickable(boolean clickable) {
        this.mClickable = clickable;
        return this;
    }

    private boolean getClickable() {
        return this.mClickable;
    }

    /**
     * @param mid 中间部分文字
     */
    public CostSettlementElement setMidText(String mid) {
        mMid = mid;
        return this;
    }

    public String getMidText() {
        return mMid;
    }

    public CostSettlementElement setTitleImgId(int resIdTitle) {
        mResIdTitle = resIdTitle;
        return this;
    }

    private int getTitleImgId() {
        return mResIdTitle;
    }

    public CostSettlementElement setValueImgId(int resId) {
        mResId = resId;
        return this;
    }

    private int getValueImgId() {
        return mResId;
    }

    public CostSettlementElement setTitleClicked(boolean titleClicked) {
        this.mTitleClick = titleClicked;
        return this;
    }

    /**
     * 获取value值，默认为零
     *
     * @return float型
     */
    public float getEdtValue() {
        // Reads the field rather than edtValue, so it reflects typed text that is not yet parsed;
        // empty text counts as 0.0. convert must have run first, since that is where mEditTextView
        // is set.
        String value = EmptyUtils.isNotEmpty(mEditTextView.getText().toString()) ? mEditTextView.getText().toString() : "0.0";
        return Float.parseFloat(value);
    }

    /**
     * 设置value值，并监听改变
     *
     * @param value 金额
     */
    public CostSettlementElement setEdtValue(float value) {
        // Locks on the element so the compare and the store happen together. The notification
        // fires only on a real change, so setting the same amount again emits nothing.
        synchronized (this) {
            if (!EqualUtils.equals(edtValue, value)) {
                edtValue = value;
                valueChangeSubject.onNext(this);
            }
            return this;
        }

    }

    @Override
    public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);
        title = viewHolder.getView(R.id.elementTitle);
        TextView mid = viewHolder.getView(R.id.elementMidText);
        ImageView titleImg = viewHolder.getView(R.id.elementTitleIcon);
        viewHolder.setText(R.id.elementTitle, getTitle())//标题
                .setText(R.id.elementMidText, getMidText())//其它
                .setText(R.id.elementValue, String.valueOf(edtValue));//值
        mEditTextView = viewHolder.getView(R.id.elementValue);//值

        mEditTextView.setHintTextColor(Color.GRAY);
        mEditTextView.setHint("请添加");
        mEditTextView.setInputType(inputType);
        mEditTextView.setEnabled(!isDisabled());
        // The cursor goes to the end of the bound text, so typing appends to the shown amount.
        mEditTextView.setSelection(mEditTextView.getText().length());

        //设置图标
        if (getValueImgId() != 0) {
            mEditTextView.setCompoundDrawablesWithIntrinsicBounds(getValueImgId(), 0, 0, 0);
            mEditTextView.setCompoundDrawablePadding(10);
        }

        if (getClickable()) {//如果点击图标
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_down_black, 0, 0, 0);
            mid.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_down_black, 0, 0, 0);
            title.setOnClickListener(v -> {
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener.onClick();
                }
            });
            titleImg.setOnClickListener(v -> {
                if (mOnTitleDelClickListener != null) {
                    mOnTitleDelClickListener.onClick();
                }
            });
            mid.setOnClickListener(v -> {
                if (mOnMidClickListener != null) {
                    mOnMidClickListener.onClick();
                }
            });
            // Each bind of a clickable element makes its field focusable and requests focus for
            // it.
            mEditTextView.setFocusableInTouchMode(true);
            mEditTextView.setFocusable(true);
            mEditTextView.requestFocus();


            // A title icon id of zero leaves the icon image that the layout already had.
            if (getTitleImgId() != 0) {
                titleImg.setImageResource(getTitleImgId());
            }
        } else {//不可点击图标
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mid.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            title.setTextColor(Color.GRAY);
            mid.setTextColor(Color.GRAY);
            mEditTextView.setFocusable(false);
            mEditTextView.setFocusableInTouchMode(false);

        }
        // This click reaches mOnTitleClickListener only when the clickable branch above set the
        // title listener. Clearing the flag keeps later binds from clicking again.
        if (mTitleClick) {
            title.performClick();
            mTitleClick = false;
        }

        // convert runs on every bind, so the previous layout subscription is disposed first;
        // otherwise each rebind would add another reader of the field.
        if (dispose != null) {
            dispose.dispose();
        }
        dispose = RxView.layoutChanges(mEditTextView)
                .subscribe(s -> {
                    String text = mEditTextView.getText().toString();
                    // Empty text is read as 0, so clearing the field sets the amount to 0 and
                    // notifies subscribers if it was not already 0.
                    text = EmptyUtils.isEmpty(text) ? "0" : text;
                    setEditableText(text);
                }, throwable -> {
                });
    }

    /**
     * describe：附加按钮上面图标点击事件
     */
    public CostSettlementElement setonTitleDelClick(onTitleDelClickListener onTitleDelClickListener) {
        this.mOnTitleDelClickListener = onTitleDelClickListener;
        return this;
    }

    /**
     * describe：标题文字点击事件
     */
    public CostSettlementElement setonTitleClick(onTitleClickListener onTitleClickListener) {
        this.mOnTitleClickListener = onTitleClickListener;
        return this;
    }

    /**
     * describe：中间文字点击事件
     */
    public CostSettlementElement setonMidClick(onMidClickListener onMidClickListener) {
        this.mOnMidClickListener = onMidClickListener;
        return this;
    }

    /**
     * 当文字改变后读取值
     *
     * @param text string类型的value值
     */
    private void setEditableText(String text) {
        // Parsing is posted 100 ms later on a Handler of the current thread, so it runs after the
        // layout pass. With the text 12.50, the amount becomes 12.5f, and subscribers are notified
        // if that value differs.
        new Handler().postDelayed(() -> {
            try {
                setEdtValue(Float.parseFloat(text));
            } catch (NumberFormatException ignored) {
                // Partial input such as "." is not an amount yet; keep the previous value.
            }
        }, 100);
    }


    public interface onTitleDelClickListener {
        void onClick();
    }

    public interface onTitleClickListener {
        void onClick();
    }

    public interface onMidClickListener {
        void onClick();
    }

    @Override
    public boolean requestFocus() {
        // Before the first bind there is no field, so focus can't be taken and false is returned.
        if (mEditTextView != null) {
            mEditTextView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void clearFocus() {
        if (mEditTextView != null) {
            mEditTextView.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dispose != null) {
            dispose.dispose();
        }
        // Completing the subject ends every valueChange subscription, so later setEdtValue calls
        // reach none of them.
        valueChangeSubject.onComplete();
    }


    @Override
    public Element<PaymentRefundResponse.PrListBean> valueChange(Consumer<? super Element<PaymentRefundResponse.PrListBean>> onNext) {
        // Each call adds a subscriber whose errors are dropped. Its Disposable is not kept, so it
        // lasts until onDestroy completes the subject.
        valueChangeSubject.subscribe(onNext, throwable -> {
        });
        return this;
    }
}
