/*
 * Holds one form row: its tag, title, typed value, validation rules and hidden or disabled state,
 * and binds that row into a list item through convert. Values come in through setValue, which
 * emits on valueChangeSubject only when the value really changes. Click events go out through
 * onClickSubject after didClicked. Hidden and disabled state come from Condition objects that
 * evaluateHidden and evaluateDisable run against the owning form, which is asked to reload this
 * element when the result flips. The form is held weakly and is needed by reload, next, getContext
 * and both conditions; onDestroy completes both subjects.
 */
package com.brarato.form.model;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brarato.base.R;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.EqualUtils;
import com.brarato.base.utils.LogUtil;
import com.brarato.form.helper.Form;
import com.brarato.form.model.helpers.Condition;
import com.brarato.form.model.helpers.Convert;
import com.brarato.form.rule.Rule;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Element<T> implements MultiItemEntity {

    /**
     * Emits this element after each real value change; it is protected, so subclasses can push
     * events through it as well.
     */
    protected final PublishSubject<Element<T>> valueChangeSubject = PublishSubject.create();
    private final PublishSubject<Element<T>> onClickSubject = PublishSubject.create();
    private String mTag;
    private WeakReference<Form> form;
    private CharSequence mTitle;
    private T mValue;
    private List<Rule<T>> rules;
    private int mType;
    private int mLayoutId;
    private boolean isHidden = false;
    private List<String> relatedHiddenTags;
    private Condition hidden;
    private boolean isDisabled = false;
    private List<String> relatedDisableTags;
    private Condition disable;
    private boolean requiredTitle = false;
    private String noValueDisplayText;
    protected Convert<T, String> displayValue;
    private ElementHeight height;
    protected boolean decoration = true;
    private Convert<Element<T>, HashMap<String, Object>> valueToServer;
    /**
     * Remembers, per item view, the layout height seen the first time any element bound that view,
     * so a recycled view that a hidden element shrank to 0 gets its first height back on the next
     * bind. Weak keys let views that are no longer used drop out.
     */
    private static final Map<View, Integer> layoutHeights = new WeakHashMap<>();

    /**
     * RecyclerView 支持不同类型条目显示。
     *
     * @param tag 用于唯一确定这个元素
     */
    @Deprecated
    protected Element(String tag, int type) {
        mTag = tag;
        mType = type;
        rules = new ArrayList<>();
    }

    /**
     * Uses the hash of the runtime class name as the item view type, so every instance of one
     * subclass shares a view type and different subclasses get different ones, unless two names
     * hash alike.
     */
    protected Element(String tag) {
        mTag = tag;
        mType = this.getClass().getName().hashCode();
        rules = new ArrayList<>();
    }

    public Element<T> setHeight(ElementHeight height) {
        this.height = height;
        return this;
    }

    public interface ElementHeight {
        int get();
    }

    public Element<T> setValueToServer(Convert<Element<T>, HashMap<String, Object>> converter) {
        valueToServer = converter;
        return this;
    }

    /**
     * 返回给服务端的集合
     */
    public Map<String, Object> serverValue() {
        // The converter is only used for a non-null value; with a null value, or with no
        // converter, the result is a one-entry map of tag to value, which can hold null.
        if (getValue() != null) {
            if (valueToServer != null) {
                return valueToServer.apply(this);
            }
        }

        // A tag is required for the default map, since it becomes the key; header rows built with
        // a null tag fail here.
        if (EmptyUtils.isEmpty(getTag())) {
            throw new AssertionError("can't get server value: tag is null");
        }

        Map<String, Object> param = new HashMap<>();
        param.put(getTag(), getValue());
        return param;
    }

    /**
     * 返回给服务端的集合
     */
    public Map<String, Object> serverValueWithNull() {
        // Unlike serverValue, the converter runs even when the value is null, so it must cope with
        // null itself.
        if (valueToServer != null) {
            return valueToServer.apply(this);
        }

        if (EmptyUtils.isEmpty(getTag())) {
            throw new AssertionError("can't get server value: tag is null");
        }

        Map<String, Object> param = new HashMap<>();
        param.put(getTag(), getValue());
        return param;
    }

    public Element<T> onClick(Consumer<? super Element<T>> consumer) {
        // An exception from the consumer is logged here, so the subscription stays active.
        onClickSubject.subscribe(element -> {
            try {
                consumer.accept(element);
            } catch (Exception ex) {
                LogUtil.i("Form", "onClick listener error tag: " + getTag() + " " + ex);
            }
        }, e -> {
            //errors are ignored
        });
        return this;
    }


    /**
     * Only setValue, or a subclass calling onNext, fires these listeners;
     * setValueWithOutValueChange does not. Each call adds one more subscription, and none are
     * removed before onDestroy.
     */
    public Element<T> valueChange(Consumer<? super Element<T>> consumer) {
        valueChangeSubject.subscribe(element -> {
            try {
                consumer.accept(element);
            } catch (Exception ex) {
                LogUtil.i("Form", "valueChange listener error tag: " + getTag() + " " + ex);
            }
        }, e -> {
            //errors are ignored
        });
        return this;
    }

    public Element<T> setDisplayValue(Convert<T, String> converter) {
        displayValue = converter;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    public Form getForm() {
        return form != null ? form.get() : null;
    }

    /**
     * Held weakly so the element does not keep the form alive; getForm returns null once the form
     * has been collected.
     */
    public void setForm(Form form) {
        this.form = new WeakReference<>(form);
    }

    public Element<T> setTitle(CharSequence title) {
        this.mTitle = title;
        return this;
    }

    public Element<T> setDecoration(boolean decoration) {
        this.decoration = decoration;
        return this;
    }

    public boolean hasDecoration() {
        return decoration;
    }

    public boolean isDecoration() {
        return decoration;
    }

    /**
     * Same equality check and logging as setValue, but no valueChange listener is told.
     */
    public Element<T> setValueWithOutValueChange(T value) {
        synchronized (this) {
            if (!EqualUtils.equals(mValue, value)) {
                LogUtil.i("Form", "set element value tag: " + getTag() + " value: " + value);
                mValue = value;
            }

            return this;
        }
    }

    public Element<T> setValue(T value) {
        synchronized (this) {
            // An equal value is a no-op and emits nothing, so listeners that call setValue with
            // the same value do not loop.
            if (!EqualUtils.equals(mValue, value)) {
                LogUtil.i("Form", "set element value tag: " + getTag() + " value: " + value);
                mValue = value;
                valueChangeSubject.onNext(this);
            }

            return this;
        }
    }

    public void reload() {
        if (getForm() != null) {
            getForm().reloadElement(this);
        }
    }

    /**
     * The cast is unchecked because of erasure, so a value of the wrong type is not caught here
     * and only fails later, where it is used as T.
     */
    public void setBaseValue(Object value) {
        //noinspection unchecked
        setValue(value == null ? null : (T) value);
    }

    /**
     * Reloads right away if a form is attached, so the new placeholder shows without waiting for
     * the next bind.
     */
    public Element<T> setNoValueDisplayText(String noValueDisplayText) {
        this.noValueDisplayText = noValueDisplayText;
        this.reload();
        return this;
    }

    public void setLayoutId(int mLayoutId) {
        this.mLayoutId = mLayoutId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * Calls the clearFocus hook first; it does nothing here, but a subclass can override it to act
     * before the value is read.
     */
    public T getValue() {
        clearFocus();
        return mValue;
    }

    public Element<?> next() {
        if (getForm() != null) {
            return getForm().getNextElement(this);
        }

        return null;
    }

    /**
     * Desc: 直接显示在条目上的值。默认显示值的文本表示形式，如果是元素的值不能直接转成文本，可以设置 displayValue。
     */
    public String getDisplayValue() {
        // With no value, a disabled row shows nothing and an enabled one shows the placeholder.
        // With a value, the converter is used when set, otherwise toString, for example an Integer
        // 5 shows as "5".
        if (mValue == null) {
            if (isDisabled) {
                return null;
            } else {
                return noValueDisplayText;
            }
        }

        if (displayValue == null) {
            return mValue.toString();
        }
        return displayValue.apply(mValue);
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    @SafeVarargs
    public final Element<T> addRule(Rule<T>... rule) {
        this.rules.addAll(Arrays.asList(rule));
        return this;
    }

    public Element<T> setRequiredTitle(boolean required) {
        this.requiredTitle = required;
        return this;
    }

    /**
     * Runs on every bind. For example, a required title "Name" becomes "Name*", with the alert
     * colour spanned over index 4 to 5 only; when it is not required, a trailing star is cut off
     * again.
     */
    private void setTitleTag(boolean required) {
        // The containRequireTag check keeps repeated binds from adding a second star.
        if (required && !TextUtils.isEmpty(mTitle) && !containRequireTag()) {
            mTitle = mTitle + "*";
            //必填标记显示红色
            SpannableString redRequireSymbol = new SpannableString(mTitle);
            //标题里没有*才添加
            redRequireSymbol.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.alert)), mTitle.length() - 1, mTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitle = redRequireSymbol;
        } else if (!required && !TextUtils.isEmpty(mTitle) && containRequireTag()) {
            //清除必填标记
            mTitle = mTitle.subSequence(0, mTitle.length() - 1);
        }
    }

    /**
     * 是否包含*
     *
     * @return true 包含
     */
    private boolean containRequireTag() {
        // Looks only at the last character, so a star elsewhere in the title does not count;
        // callers check that the title is non-empty first.
        String currentTitle = mTitle.toString();
        String requiredTag = currentTitle.substring(currentTitle.length() - 1);
        return requiredTag.contains("*");
    }

    public Element<T> removeRule() {
        this.rules.clear();
        return this;
    }

    public List<Rule<T>> getRules() {
        return rules;
    }

    /**
     * Runs every rule against the current value and collects the non-null messages in rule order;
     * null rules are skipped, and an empty list means the value passed.
     */
    public List<String> isValid() {
        List<String> messageList = new ArrayList<>();
        for (Rule<T> rule : rules) {
            String message = rule == null ? null : rule.isValid(getValue());
            if (message != null) {
                messageList.add(message);

            }
        }
        return messageList;
    }

    @Override
    public String toString() {
        return "Element{" +
                "tag='" + mTag + '\'' +
                ", title='" + mTitle + '\'' +
                ", value=" + mValue +
                '}';
    }

    public List<String> getRelatedHiddenTags() {
        return relatedHiddenTags;
    }

    public Element<T> hidden(Condition condition, String... tag) {
        this.relatedHiddenTags = Arrays.asList(tag);
        this.hidden = condition;
        return this;
    }

    public Element<T> hidden(Condition condition, List<String> tags) {
        this.relatedHiddenTags = tags;
        this.hidden = condition;
        return this;
    }

    /**
     * The constant condition ignores the form and only takes effect when evaluateHidden runs; the
     * related tags stay as they were.
     */
    public Element<T> hidden(boolean isHide) {
        this.hidden = (form) -> isHide;
        return this;
    }

    public void evaluateHidden() {
        if (hidden == null) return;
        boolean hidden = this.hidden.execute(form.get());

        // Reloads only when the visibility really flips, so evaluating again with an unchanged
        // result costs no rebind.
        if (isHidden != hidden) {
            this.isHidden = hidden;
            reload();
        }
    }

    public boolean isHidden() {
        return this.isHidden;
    }

    public List<String> getRelatedDisableTags() {
        return relatedDisableTags;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public Element<T> disable(Condition condition, String... tag) {
        this.disable = condition;
        this.relatedDisableTags = Arrays.asList(tag);
        return this;
    }

    /**
     * Sets the flag directly without a reload; if a disable condition exists, the next
     * evaluateDisable overwrites this flag.
     */
    public Element<T> disable(boolean isDisabled) {
        this.isDisabled = isDisabled;
        return this;
    }

    public void evaluateDisable() {
        if (disable == null) return;

        boolean disable = this.disable.execute(form.get());

        if (isDisabled != disable) {
            this.isDisabled = disable;
            reload();
        }
    }

    public void didClicked() {
        // Disabled rows swallow clicks, so no onClick listener runs for them.
        if (isDisabled) {
            return;
        }

        onClickSubject.onNext(this);
    }

    public boolean isHeader() {
        return false;
    }

    public int getRequestCode() {
        return 2;
    }

    public int getReusePoolSize() {
        return 0;
    }

    public void onActivityResult(int requestCode, Intent intent) {
        //subClass implement this method
    }

    public void clearFocus() {

    }

    /**
     * @return true:处理了点击任务，拦截相关的点击任务
     * false：ignore
     */
    public boolean requestFocus() {
        return false;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    /**
     * The base binding that subclasses run: it updates the required star, then works out the row
     * height from the ElementHeight supplier or the remembered height, and forces 0 while hidden.
     */
    public void convert(BaseViewHolder helper) {
        setTitleTag(requiredTitle);

        View view = helper.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only the first height seen is stored, so a height of 0 set later for a hidden row never
        // replaces it.
        if (!layoutHeights.containsKey(view)) {
            layoutHeights.put(view, lp.height);
        }
        if (height != null) {
            lp.height = height.get();
        } else {
            lp.height = layoutHeights.get(view);
        }
        lp.height = (isHidden ? 0 : lp.height);
        view.setLayoutParams(lp);
    }

    public Context getContext() {
        if (getForm() == null) {
            return null;
        }
        return getForm().getContext();
    }

    /**
     * After completion the subjects ignore further onNext calls, so value changes and clicks no
     * longer reach any listener.
     */
    public void onDestroy() {
        valueChangeSubject.onComplete();
        onClickSubject.onComplete();
    }
}
