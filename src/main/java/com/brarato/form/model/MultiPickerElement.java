/*
 * Lets the user pick several options in a dialog and stores the chosen option IDs as an Integer
 * array value. Clicking the row opens the dialog; the list shown is mOptions, narrowed by an
 * optional filter. Checked flags on the option objects are rebuilt from the current value on each
 * opening. Confirming turns the checked IDs into a new value, and the row text lists up to two
 * selected descriptions plus a count.
 */
package com.brarato.form.model;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.base.cache.ThemeCache;
import com.brarato.base.utils.EqualUtils;
import com.brarato.form.R;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.adapter.MultiPickerAdapter;
import com.brarato.form.model.helpers.CheckModule;
import com.brarato.form.model.helpers.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class MultiPickerElement<T extends CheckModule> extends BasePickerElement<Integer[]> {

    /**
     * Must be set before the row is clicked or a non-empty value is displayed, since both walk
     * this list.
     */
    private List<T> mOptions;
    private MultiPickerAdapter<T> multiPickerAdapter;
    private IOptionFilter optionFilter;
    private List<T> realOptions = new ArrayList<>();
    /**
     * -1 means no limit on how many options may be checked.
     */
    private int maxSelectSize = -1;

    private MultiPickerElement(String tag) {
        super(tag, "MultiPickerElement".hashCode());
        onClick(element -> showMultiDialog());
        // Selected options are gathered in the order of the IDs in the value, then formatted; IDs
        // that match no option are dropped. An empty array shows the placeholder, while a null
        // value is handled by the base class with the same text.
        setDisplayValue(value -> {
            if (value.length > 0) {
                List<CheckModule> selectList = new ArrayList<>();
                for (Integer selectedId : value) {
                    for (CheckModule itemModel : mOptions) {
                        if (EqualUtils.equals(selectedId, itemModel.getID())) {
                            selectList.add(itemModel);
                        }
                    }
                }
                return format(selectList);
            }
            return "请选择";
        });

        setNoValueDisplayText("请选择");
    }

    public static <S extends CheckModule> MultiPickerElement<S> createElement(String tag) {
        return new MultiPickerElement<>(tag);
    }

    public MultiPickerElement<T> setOptions(List<T> options) {
        mOptions = options;
        return this;
    }

    public MultiPickerElement<T> setMaxSelectSize(int size) {
        this.maxSelectSize = size;
        return this;
    }

    public MultiPickerElement<T> setOptionFilter(IOptionFilter<T> optionFilter) {
        this.optionFilter = optionFilter;
        return this;
    }

    private void showMultiDialog() {
        realOptions.clear(); //清空数据

        // Options the filter rejects are still added back when they are already selected, so they
        // stay visible and can be unchecked.
        if (optionFilter != null) {
            for (T option : mOptions) {
                if (optionFilter.isValid(option)) {
                    realOptions.add(option);
                }
            }

            if (getValue() != null && getValue().length > 0) {
                for (Integer id : getValue()) {
                    if (!isExistInOptions(realOptions, id)) {
                        T t = getTById(mOptions, id);
                        if (t != null) {
                            realOptions.add(t);
                        }
                    }
                }
            }
        } else {
            realOptions.addAll(mOptions);
        }

        // Built on the first opening and reused afterwards, so it receives the maxSelectSize in
        // force at that time.
        if (multiPickerAdapter == null) {
            multiPickerAdapter = new MultiPickerAdapter<>(realOptions, maxSelectSize);
        }

        multiPickerAdapter.setOnItemClickListener((adapter, view, position) -> {
            SmoothCheckBox multiCheckBox = view.findViewById(R.id.smooth_checkbox);
            CheckModule currentItem = multiPickerAdapter.getData().get(position);
            //如果不为-1，并且当前item没有选中
            if (maxSelectSize != -1 && multiPickerAdapter.selectedSize() >= maxSelectSize && !multiCheckBox.isChecked()) {
                return;
            }
            if (currentItem.isChecked()) {
                currentItem.setChecked(false);
            } else {
                currentItem.setChecked(true);
            }
            multiCheckBox.setChecked(currentItem.isChecked(), true);
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .title(getTitle())
                .adapter(multiPickerAdapter, layoutManager)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .positiveText("确定")
                .positiveColor(ThemeCache.INSTANCE.getPrimary())
                .onPositive((dialog, which) -> {
                    // IDs follow the adapter's row order. Nothing checked gives an empty array
                    // rather than null, so the display shows the placeholder.
                    List<Integer> selectedIds = new ArrayList<>();
                    for (CheckModule itemModel : multiPickerAdapter.getData()) {
                        if (itemModel.isChecked()) {
                            selectedIds.add(itemModel.getID());
                        }
                    }
                    if (selectedIds.size() > 0) {
                        setValue(selectedIds.toArray(new Integer[selectedIds.size()]));
                    } else {
                        setValue(new Integer[]{});
                    }
                })
                .build();

        for (T itemModel : mOptions) {
            itemModel.setChecked(false);
        }
        if (getValue() != null) {
            // Checked flags live on the option objects. They are cleared above and set again from
            // the current value on every opening.
            for (Integer curId : getValue()) {
                for (T itemModel : mOptions) {
                    if (EqualUtils.equals(curId, itemModel.getID())) {
                        itemModel.setChecked(true);
                    }
                }
            }
        }

        materialDialog.getRecyclerView().addItemDecoration(new ElementDecoration());
        materialDialog.show();
    }

    /**
     * Linear search by ID; it only reports whether a match exists.
     */
    private boolean isExistInOptions(List<T> list, int id) {
        T found = null;
        for (T t : list) {
            if (EqualUtils.equals(id, t.getID())) {
                found = t;
                break;
            }
        }
        return found != null;
    }

    private T getTById(List<T> list, int id) {
        for (T t : list) {
            if (EqualUtils.equals(id, t.getID())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Shows at most the first two descriptions, comma-joined, and adds the total count when there
     * are more: three options A, B and C give "A,B...共3个". A null list gives an empty string.
     */
    public static String format(List<CheckModule> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null) {
            int length = list.size() > 2 ? 2 : list.size();

            for (int i = 0; i < length; i++) {
                stringBuilder.append(list.get(i).getDescribe());
                if (i != length - 1) {
                    stringBuilder.append(",");
                }
            }
            if (list.size() > 2) {
                stringBuilder.append("...".concat("共").concat(String.valueOf(list.size())).concat("个"));
            }
        }

        return stringBuilder.toString();
    }


    /**
     * Decides whether an option is offered in the dialog; it is only consulted when a filter is
     * set.
     */
    public interface IOptionFilter<T extends CheckModule> {
        boolean isValid(T s);
    }
}
