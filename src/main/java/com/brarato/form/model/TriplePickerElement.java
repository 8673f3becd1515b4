/*
 * Three-wheel cascading picker shown in a MaterialDialog. Left options are given at creation.
 * Center and right lists come from the caller through setCenterData and setRightData, usually
 * inside onLeftSelected and onCenterSelected consumers. Those events fire when a wheel changes and
 * again while the dialog opens. On confirm, the positions of all three wheels are read into a
 * TripleValue, which becomes the element's value. Options are shown through the converters, or
 * toString when a converter is null.
 */
package com.brarato.form.model;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.form.R;
import com.brarato.form.model.helpers.Convert;
import com.brarato.form.model.helpers.TripleValue;
import com.brarato.base.utils.LogUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import static com.brarato.form.Constant.FORM_PICKER_DOUBLE;

/**
 * 三级级联选择器
 */

public class TriplePickerElement<Left, Center, Right> extends BasePickerElement<TripleValue<Left, Center, Right>> {

    /**
     * Text for each option; a null converter makes convertToStringOptions fall back to toString.
     */
    private Convert<Center, String> centerOptionToString;
    private Convert<Left, String> leftOptionToString;
    private Convert<Right, String> rightOptionToString;

    /**
     * Subscribers receive only events emitted after they subscribe; each onLeftSelected or
     * onCenterSelected call adds another consumer, and all of them get every event.
     */
    private final PublishSubject<TriplePickerElement<Left, Center, Right>> onLeftSelectSubject = PublishSubject.create();
    private final PublishSubject<TriplePickerElement<Left, Center, Right>> onCenterSelectSubject = PublishSubject.create();
    /**
     * Null until the first dialog opens; each showTriplePicker call points them at the new
     * dialog's wheels.
     */
    private WheelPicker mLeftWheelPicker;
    private WheelPicker mCenterWheelPicker;
    private WheelPicker mRightWheelPicker;

    private List<Left> mLeftData;
    private List<Center> mCenterData;
    private List<Right> mRightData;

    private TriplePickerElement(String title, List<Left> leftData) {
        super(title, FORM_PICKER_DOUBLE);
        mLeftData = leftData;
        onClick(element -> showTriplePicker());
    }

    public static <L, C, R> TriplePickerElement<L, C, R> createInstance(String title, List<L> leftData) {
        return new TriplePickerElement<>(title, leftData);
    }

    /**
     * When a dialog has already been opened, the center wheel is refilled at once, using the
     * current center converter.
     */
    public TriplePickerElement<Left, Center, Right> setCenterData(List<Center> centerData) {
        this.mCenterData = centerData;
        if (mCenterWheelPicker != null) {
            mCenterWheelPicker.setData(convertToStringOptions(centerData, centerOptionToString));
        }
        return this;
    }

    public TriplePickerElement<Left, Center, Right> setRightData(List<Right> rightData) {
        this.mRightData = rightData;
        if (mRightWheelPicker != null) {
            mRightWheelPicker.setData(convertToStringOptions(rightData, rightOptionToString));
        }
        return this;
    }

    /**
     * Returns null before any dialog opens; otherwise it indexes mLeftData with the wheel's
     * current position.
     */
    public Left getLeftValue() {
        if (mLeftWheelPicker != null && mLeftData != null) {
            return mLeftData.get(mLeftWheelPicker.getCurrentItemPosition());
        }
        return null;
    }

    public Center getCenterValue() {
        if (mCenterWheelPicker != null && mCenterData != null) {
            return mCenterData.get(mCenterWheelPicker.getCurrentItemPosition());
        }
        return null;
    }

    /**
     * Does not refresh the wheel; the new text is used the next time a dialog opens.
     * setCenterOptionToString behaves the same way.
     */
    public TriplePickerElement<Left, Center, Right> setLeftOptionToString(Convert<Left, String> leftOptionToString) {
        this.leftOptionToString = leftOptionToString;
        return this;
    }

    public TriplePickerElement<Left, Center, Right> setCenterOptionToString(Convert<Center, String> centerOptionToString) {
        this.centerOptionToString = centerOptionToString;
        return this;
    }

    /**
     * Unlike the other two converter setters, this one refills an already opened right wheel at
     * once.
     */
    public TriplePickerElement<Left, Center, Right> setRightOptionToString(Convert<Right, String> rightOptionToString) {
        this.rightOptionToString = rightOptionToString;
        if (mRightWheelPicker != null) {
            mRightWheelPicker.setData(convertToStringOptions(mRightData, rightOptionToString));
        }
        return this;
    }


    /**
     * The consumer gets the element itself, so it can read getLeftValue and call setCenterData or
     * setRightData.
     */
    public TriplePickerElement<Left, Center, Right> onLeftSelected(Consumer<? super TriplePickerElement<Left, Center, Right>> consumer) {
        onLeftSelectSubject.subscribe(consumer);
        return this;
    }

    public TriplePickerElement<Left, Center, Right> onCenterSelected(Consumer<? super TriplePickerElement<Left, Center, Right>> consumer) {
        onCenterSelectSubject.subscribe(consumer);
        return this;
    }

    @Override
    public String getDisplayValue() {
        return super.getDisplayValue();
    }

    private void showTriplePicker() {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(getTitle())
                .customView(R.layout.triple_picker_element, false)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .positiveText("确定")
                .onPositive(((materialDialog, dialogAction) -> {
                    Left leftValue = getLeftValue();
                    // A position of -1 on the center or right wheel leaves the value unchanged.
                    if (mCenterWheelPicker.getCurrentItemPosition() == -1)
                        return;
                    Center centerValue = mCenterData.get(mCenterWheelPicker.getCurrentItemPosition());
                    if (mRightWheelPicker.getCurrentItemPosition() == -1)
                        return;
                    Right rightValue = mRightData.get(mRightWheelPicker.getCurrentItemPosition());
                    setValue(TripleValue.fromLCR(leftValue, centerValue, rightValue));

                }))
                .build();
        LinearLayout customView = (LinearLayout) dialog.getCustomView();
        if (customView != null) {
            mLeftWheelPicker = customView.findViewById(R.id.wheel_left);
            mCenterWheelPicker = customView.findViewById(R.id.wheel_center);
            mRightWheelPicker = customView.findViewById(R.id.wheel_right);

            mLeftWheelPicker.setCyclic(false);
            mCenterWheelPicker.setCyclic(false);
            mRightWheelPicker.setCyclic(false);

            mLeftWheelPicker.setData(convertToStringOptions(mLeftData, leftOptionToString));
            // Changing the left wheel resets the center and right wheels to 0. It then emits both
            // events, so subscribers reload the center list and then the right list for the new
            // left choice.
            mLeftWheelPicker.setOnItemSelectedListener((picker, data, pos) -> {
                //切换级别从1-3变化就都从0开始
                mCenterWheelPicker.setSelectedItemPosition(0);
                mRightWheelPicker.setSelectedItemPosition(0);
                onLeftSelectSubject.onNext(TriplePickerElement.this);
                onCenterSelectSubject.onNext(TriplePickerElement.this);
            });
            mCenterWheelPicker.setData(convertToStringOptions(mCenterData, centerOptionToString));
            // Changing the center wheel resets only the right wheel, then asks subscribers to
            // reload the right list.
            mCenterWheelPicker.setOnItemSelectedListener((picker, data, pos) -> {
                //切换级别从1-3 /2—3变化就都从0开始
                mRightWheelPicker.setSelectedItemPosition(0);
                onCenterSelectSubject.onNext(TriplePickerElement.this);

            });

            mRightWheelPicker.setData(convertToStringOptions(mRightData, rightOptionToString));
        }

        if (getValue() != null) {
            // indexOf uses equals, so options must compare equal to the stored values to be found.
            // An option that is not found is logged and its wheel stays where it was.
            Integer leftPos = mLeftData.indexOf(getValue().getL());
            if (leftPos != -1) {
                mLeftWheelPicker.setSelectedItemPosition(leftPos);
            }else {
                LogUtil.w("left value not found. tag: "+getTag()+"value: "+getValue());
            }

            Integer centerPos = mCenterData.indexOf(getValue().getC());
            if (centerPos != -1) {
                mCenterWheelPicker.setSelectedItemPosition(centerPos);
            }else {
                LogUtil.w("center value not found. tag: "+getTag()+"value: "+getValue());
            }

            Integer rightPos = mRightData.indexOf(getValue().getR());
            if (rightPos != -1) {
                mRightWheelPicker.setSelectedItemPosition(rightPos);
            }else {
                LogUtil.w("right value not found. tag: "+getTag()+"value: "+getValue());
            }
        }else {
            // With no value yet, the left wheel starts at its first option.
            mLeftWheelPicker.setSelectedItemPosition(0);
        }
        //初始化化下中间和后面
        onLeftSelectSubject.onNext(TriplePickerElement.this);
        // Emitted before show, left first and then center, so the center list is loaded before the
        // right list that depends on it.
        onCenterSelectSubject.onNext(TriplePickerElement.this);


        dialog.show();
    }

    /**
     * A null list gives an empty list. For example, options [a, b] with a null converter give
     * [a.toString(), b.toString()].
     */
    private <T> List<String> convertToStringOptions(List<T> options, Convert<T, String> optionToString) {
        List<String> list = new ArrayList<>();
        if (options == null) {
            return list;
        }
        for (T v : options) {
            list.add(optionToString == null ? v.toString() : optionToString.apply(v));
        }
        return list;
    }


}
