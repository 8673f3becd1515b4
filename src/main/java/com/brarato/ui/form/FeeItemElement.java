/*
 * Models a form row whose value is a FeeItem: a type picked from a list plus a decimal price typed
 * into a text field. Each bind in convert fills the views from the current value, then clears and
 * re-adds the click and focus listeners in one CompositeDisposable. Before the type picker or the
 * delete dialog opens, the typed text is committed through setPrice, so an edit not yet confirmed
 * by a focus change is kept. Price writes go out to onPriceChange subscribers, and a confirmed
 * delete notifies onDelete subscribers before removing the element from its form.
 */
package com.brarato.ui.form;

import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.brarato.R;
import com.brarato.base.cache.ThemeCache;
import com.brarato.base.utils.EqualUtils;
import com.brarato.base.utils.LogUtil;
import com.brarato.base.utils.ext.CursorExtKt;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.Element;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.ui.form.model.FeeItem;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class FeeItemElement extends Element<FeeItem> {

    /**
     * The constructor is private, so callers build through here and then configure with the
     * chained setters.
     */
    public static FeeItemElement createElement(String title) {
        FeeItemElement feeItemElement = new FeeItemElement(title);
        return feeItemElement;
    }

    /**
     * Holds the listener subscriptions made in convert. It is cleared on every bind and disposed
     * in onDestroy.
     */
    private CompositeDisposable disposableBag = new CompositeDisposable();

    private FeeItemElement(String title) {
        super(title);
        setLayoutId(R.layout.element_fee_item);
        setNoValueDisplayText("请选择");
    }


    /**
     * With no value yet, this creates a FeeItem with id 0, this type and no price. Otherwise it
     * updates and redraws only when the type differs, so picking the same entry again does
     * nothing.
     */
    private void setType(IdentifiableModel result) {

        FeeItem feeItem = getValue();
        if (feeItem == null) {
            setValue(new FeeItem(0, result, null));
        } else if (!EqualUtils.equals(result, feeItem.getType())) {
            LogUtil.i("Form", "set feeItem type : " + result.getDescription());
            feeItem.setType(result);
            this.reload();
        }
    }

    /**
     * Any parse failure, including empty text or a null argument, yields a null price. For example
     * "12.5" gives 12.5f and "" gives null.
     */
    private void setPrice(String result) {
        Float price;
        try {
            price = Float.parseFloat(result);
        } catch (Exception e) {
            price = null;
        }

        FeeItem feeItem = getValue();
        if (feeItem == null) {
            setValue(new FeeItem(0, null, price));
            // Subscribers hear the price on the very first write as well as on later changes.
            priceChangeSubject.onNext(price);
        } else if (!EqualUtils.equals(price, feeItem.getPrice())) {
            LogUtil.i("Form", "set feeItem price : " + price);
            feeItem.setPrice(price);
            priceChangeSubject.onNext(price);
            this.reload();
        }
    }

    /**
     * Entries offered by the type picker. The dialog's selected index is used directly as an index
     * into this list.
     */
    private List<IdentifiableModel> options;
    private String hint;
    /**
     * When false, the swipe menu cannot be swiped open and its delete icon is hidden on bind.
     */
    private boolean isCanDelete = true;

    /**
     * Reassigned on every bind, so focus calls and listeners act on the field of the row bound
     * last.
     */
    private EditText feeItemEditText;

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);

        LinearLayout l_left = helper.getView(R.id.l_left);
        TextView picker = helper.getView(R.id.picker);
        feeItemEditText = helper.getView(R.id.edittext);
        CursorExtKt.setCursorThemeColor(feeItemEditText);
        // Restricts the keyboard to digits and a decimal point, which keeps the text close to what
        // Float.parseFloat accepts.
        feeItemEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        feeItemEditText.setHint(hint);
        TextView delete = helper.getView(R.id.delete);
        SwipeMenuLayout easymenu = helper.getView(R.id.easymenu);
        easymenu.setLeftSwipe(isCanDelete);
        ImageView ivDelete = helper.getView(R.id.easymenu_delete);
        ivDelete.setVisibility(isCanDelete ? View.VISIBLE : View.GONE);
        // Tapping the icon only expands the swipe menu. Deletion itself goes through the delete
        // view and its confirmation dialog.
        ivDelete.setOnClickListener(v -> easymenu.smoothExpand());

        FeeItem feeItem = getValue();
        if (feeItem != null) {
            IdentifiableModel type;
            if ((type = feeItem.getType()) != null) {
                picker.setText(type.getDescription());
            } else {
                picker.setText("请选择");
            }

            // A price of 12.5f shows as "12.5", and a null price empties the field so a reused
            // view shows no stale text.
            feeItemEditText.setText(feeItem.getPrice() != null ? String.valueOf(feeItem.getPrice()) : null);
        } else {
            picker.setText("请选择");
            feeItemEditText.setText(null);
        }

        // Drops the previous bind's subscriptions. Without this, each rebind would add another
        // listener and one tap could open several dialogs.
        disposableBag.clear();
        disposableBag.add(RxView.clicks(l_left).subscribe(o -> {
            setPrice(feeItemEditText.getText().toString());
            showPicker();
        }, t -> {
        }));
        // A disabled element keeps its subscription, but the row no longer takes clicks.
        l_left.setClickable(!isDisabled());

        // skipInitialValue ignores the focus state emitted on subscribe. The price is committed
        // only when the field actually loses focus.
        disposableBag.add(RxView.focusChanges(feeItemEditText).skipInitialValue().subscribe(b -> {
            if (!b) {
                try {
                    setPrice(feeItemEditText.getText().toString());
                } catch (Exception e) {
                    LogUtil.e("Form", e.getLocalizedMessage());
                    setPrice(null);
                }
            }
        }, t -> {
        }));

        disposableBag.add(RxView.clicks(delete).subscribe(o -> {
            setPrice(feeItemEditText.getText().toString());
            showDeleteDialog();
        }, t -> {
        }));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike clear in convert, dispose makes the bag dispose anything added later at once, so
        // this must be the element's last use.
        disposableBag.dispose();
    }


    public FeeItemElement setOptions(List<IdentifiableModel> options) {
        this.options = options;
        return this;
    }


    public FeeItemElement setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public FeeItemElement setCanDelete(boolean isCanDelete) {
        this.isCanDelete = isCanDelete;
        return this;
    }

    /**
     * Each onDelete or onPriceChange call adds another subscriber to these subjects, and those
     * subscriptions are not kept in disposableBag.
     */
    private final PublishSubject<Element<FeeItem>> deleteSubject = PublishSubject.create();
    private final PublishSubject<Float> priceChangeSubject = PublishSubject.create();

    public FeeItemElement onDelete(Consumer<? super Element<FeeItem>> consumer) {
        deleteSubject.subscribe(consumer, t -> {
        });
        return this;
    }

    public FeeItemElement onPriceChange(Consumer<Float> consumer) {
        priceChangeSubject.subscribe(consumer, t -> {
        });
        return this;
    }

    /**
     * Builds the list of option descriptions and preselects the current type when indexOf finds
     * it, which relies on IdentifiableModel equality. The tapped index is passed back through
     * setType, and errors in the chain are swallowed by the empty handler.
     */
    private void showPicker() {
        Flowable.fromIterable(options)
                .map(IdentifiableModel::getDescription)
                .toList()
                .subscribe(list -> {
                    MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                            .title(getTitle())
                            .items(list)
                            .itemsCallback((dialog, itemView, which, text) -> setType(options.get(which)))
                            .build();
                    if (getValue() != null && getValue().getType() != null) {
                        int index = options.indexOf(getValue().getType());
                        if (-1 != index) {
                            materialDialog.setSelectedIndex(index);
                        }
                    }
                    materialDialog.getRecyclerView().addItemDecoration(new ElementDecoration());
                    materialDialog.show();
                }, t -> {
                });
    }

    private void showDeleteDialog() {
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("确定删除？")
                .positiveText("确定")
                .positiveColor(ThemeCache.INSTANCE.getPrimary())
                .onPositive((dialog, which) -> {
                    // Subscribers are told before the element is removed from its form.
                    deleteSubject.onNext(this);
                    getForm().deleteFormElement(this);
                })
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .show();
    }

    @Override
    public void clearFocus() {
        if (feeItemEditText != null)
            feeItemEditText.clearFocus();
    }

    @Override
    public boolean requestFocus() {
        if (feeItemEditText != null) {
            feeItemEditText.requestFocus();
            return true;
        }
        return false;
    }
}
