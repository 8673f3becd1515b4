/*
 * Form row that shows a title and a status word instead of its value, which is a FormValue that
 * turns itself into the server map. The status reads 选填 with no value, otherwise 修改 when editable
 * or 查看 when not. It is Parcelable, but only the tag and item type travel through the parcel.
 */
package com.brarato.form.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;
import com.brarato.form.helper.FormValue;
import com.brarato.form.model.helpers.Convert;

import java.util.HashMap;

public class PushElement<T extends FormValue> extends Element<T> implements Parcelable {
    private boolean isRequired;
    private boolean isEditAble = true;

    private PushElement(String tag, int type) {
        super(tag, type);
        setLayoutId(R.layout.form_push_element);
        setNoValueDisplayText("选填");
        // getDisplayValue handles a null value before calling this converter, so with no value the
        // text comes from the placeholder, or is null when the row is disabled.
        setDisplayValue((value) -> {
            if (value == null) {
                return "选填";
            }
            if (isEditAble) {
                return "修改";
            }
            return "查看";
        });
    }

    public static <U extends FormValue> PushElement<U> createElement(String tag) {
        PushElement element = new PushElement<>(tag, "PushElement".hashCode());
        // The server map is whatever the FormValue's toServer returns. The base serverValue only
        // calls this for a non-null value, while serverValueWithNull gets null back here.
        element.setValueToServer((Convert<Element, HashMap>) e -> {
            if (e.getValue() != null) {
                return ((FormValue) e.getValue()).toServer();
            }
            return null;
        });
        return element;
    }

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        helper.setText(R.id.title, getTitle());
        helper.setText(R.id.pushRemark, getDisplayValue());
    }

    public PushElement<T> setRequired(boolean required) {
        this.isRequired = required;
        return this;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public PushElement<T> setEditable(boolean canEdit) {
        this.isEditAble = canEdit;
        return this;
    }

    public boolean isEditAble() {
        return isEditAble;
    }

    public static Creator<PushElement> CREATOR = new Creator<PushElement>() {


        @Override
        public PushElement createFromParcel(Parcel source) {
            // Rebuilds from the tag and type alone: the value, required and editable flags take
            // their defaults, and no server converter is set.
            return new PushElement(source.readString(), source.readInt());
        }

        @Override
        public PushElement[] newArray(int size) {
            return new PushElement[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTag());
        dest.writeInt(getItemType());
    }

}
