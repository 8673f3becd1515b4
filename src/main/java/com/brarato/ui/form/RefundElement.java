/*
 * Renders one editable refund row in a form list and keeps a Refund value (type, amount, hasPay
 * code) in step with it. convert binds the row's views each time the holder is bound. Two pickers
 * open choice dialogs, the text field commits its amount when it loses focus, and a swipe menu
 * offers deletion. Each commit goes through setType, setAmount or setHasPay, which change the
 * shared value and push this element to listeners added by onRefundChange. disposeBag holds the
 * view subscriptions from the latest bind and is disposed in onDestroy.
 */
package com.brarato.ui.form;

import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.brarato.R;
import com.brarato.base.utils.EqualUtils;
import com.brarato.base.utils.LogUtil;
import com.brarato.base.utils.ext.CursorExtKt;
import com.brarato.common.UserManager;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.Element;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.Refund;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.List;

public class RefundElement extends Element<Refund> {

  private boolean isCanDelete = true;
  private String hint;
  private EditText editTxt;
  private CompositeDisposable disposeBag = new CompositeDisposable();
  /**
   * Parallel to centerOptionsStr: the hasPay code at index i is shown with the label at index i,
   * so 1 pairs with the first label and 2 with the second, and both lists must keep the same order
   * and length.
   */
  private List<Integer> centerOptions = Arrays.asList(1, 2);
  private List<String> centerOptionsStr = Arrays.asList("收入", "支出");
  /**
   * Filled from the user's bill list when the element is built; the default value and every
   * fallback label use its first entry, so the list needs at least one entry.
   */
  private List<IdentifiableModel> leftOptions;
  /**
   * A PublishSubject delivers only to consumers already subscribed, so listeners added through
   * onRefundChange see only changes made after they subscribe.
   */
  private final PublishSubject<RefundElement> refundChangeSubject = PublishSubject
      .create();

  private RefundElement(String title) {
    super(title);
    setLayoutId(R.layout.element_refound);
    leftOptions = UserManager.INSTANCE.billList();
    // Starts with the first bill type, no amount and hasPay 1, so a fresh row shows a full
    // selection before the user touches it.
    setValue(new Refund(leftOptions.get(0), null, centerOptions.get(0)));
    refundChangeSubject.onNext(this);
  }

  public static RefundElement newInstance(String title) {
    return new RefundElement(title);
  }


  /**
   * Creates a value holding only the type when none exists; otherwise reload() runs only if the
   * type really changed, but listeners are notified in every case, even when the same type is
   * picked again.
   */
  private void setType(IdentifiableModel type) {
    Refund value = getValue();
    if (value == null) {
      value = new Refund(type, null, null);
      setValue(value);
    } else if (!EqualUtils.equals(type, value.getType())) {
      value.setType(type);
      reload();
    }
    refundChangeSubject.onNext(this);
  }

  /**
   * Unparseable or null text (an empty field, or null from the focus handler) throws inside
   * parseFloat, is logged, and leaves amount null, which clears the stored amount; "12.5" stores
   * 12.5f.
   */
  private void setAmount(String string) {
    Float amount = null;
    try {
      amount = Float.parseFloat(string);
    } catch (Exception e) {
      LogUtil.w("Form", e.getLocalizedMessage());
    }

    Refund value = getValue();
    if (value == null) {
      value = new Refund(null, amount, null);
      setValue(value);
    } else if (!EqualUtils.equals(amount, value.getAmount())) {
      value.setAmount(amount);
      reload();
    }
    refundChangeSubject.onNext(this);
  }

  /**
   * Same pattern as setType, keyed on the hasPay code picked in showCenterPicker.
   */
  private void setHasPay(Integer hasPay) {
    Refund value = getValue();
    if (value == null) {
      value = new Refund(null, null, hasPay);
      setValue(value);
    } else if (!EqualUtils.equals(hasPay, value.getHasPay())) {
      value.setHasPay(hasPay);
      reload();
    }
    refundChangeSubject.onNext(this);
  }


  @Override
  public void convert(BaseViewHolder holder) {
    super.convert(holder);

    TextView leftPicker = holder.getView(R.id.left_picker);
    TextView centerPicker = holder.getView(R.id.center_picker);
    // Kept in a field so the click handlers, requestFocus and clearFocus reach the field from the
    // latest bind; it stays null until the first convert.
    editTxt = holder.getView(R.id.edit_text);
    SwipeMenuLayout swipeMenu = holder.getView(R.id.easymenu);
    swipeMenu.setIos(true);
    // Swiping and the more button both follow isCanDelete, so a row that can't be deleted can
    // neither reveal nor open its delete menu.
    swipeMenu.setLeftSwipe(isCanDelete);
    ImageView more = holder.getView(R.id.more);
    more.setVisibility(isCanDelete ? View.VISIBLE : View.INVISIBLE);
    more.setOnClickListener(v -> swipeMenu.smoothExpand());
    editTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    editTxt.setHint(hint);
    CursorExtKt.setCursorThemeColor(editTxt);
    ImageView addAndMinusImage = holder.getView(R.id.img_addAndMinus);
    TextView delete = holder.getView(R.id.delete);
    // Clear, not dispose: subscriptions from an earlier bind of a reused holder are dropped so
    // that events don't fire twice, while the bag stays usable for the new ones below.
    disposeBag.clear();
    disposeBag.add(RxView.clicks(leftPicker).subscribe(v -> {
                  // Commits the typed amount first, because the field may still have focus and its
                  // blur handler won't have run yet.
                  setAmount(editTxt.getText().toString());
                  showLeftPicker();
                },
                e -> {
                }));

    disposeBag.add(RxView.clicks(centerPicker).subscribe(v -> {
                  setAmount(editTxt.getText().toString());
                  showCenterPicker();
                },
                e -> {
                }));

    // skipInitialValue drops the focus state reported on subscription, so only a real change
    // triggers; losing focus commits the text.
    disposeBag.add(RxView.focusChanges(editTxt).skipInitialValue().subscribe(focus -> {
              if (!focus) {
                try {
                  setAmount(editTxt.getText().toString());
                } catch (Exception e) {
                  LogUtil.e("Form", e.getLocalizedMessage());
                  setAmount(null);
                }
              }
            },
            e -> {
            }));

    disposeBag.add(RxView.clicks(delete).subscribe(v -> {
                  // Saved before the confirm dialog, so the amount is current whether or not the
                  // row is removed.
                  setAmount(editTxt.getText().toString());
                  delete();
                },
                e -> {
                }));

    // Both branches set every property, because a reused holder may still carry the other state
    // from an earlier bind.
    if (isDisabled()) {
      editTxt.setFocusable(false);
      editTxt.setFocusableInTouchMode(false);
      centerPicker.setClickable(false);
      leftPicker.setClickable(false);
      editTxt.setTextColor(Color.GRAY);
      leftPicker.setTextColor(Color.GRAY);
      centerPicker.setTextColor(Color.GRAY);
    } else {
      editTxt.setFocusable(true);
      editTxt.setFocusableInTouchMode(true);
      leftPicker.setClickable(true);
      centerPicker.setClickable(true);
      editTxt.setTextColor(Color.BLACK);
      leftPicker.setTextColor(Color.BLACK);
      centerPicker.setTextColor(Color.BLACK);
    }

    Refund value = getValue();
    if (value == null) {
      editTxt.setText(null);
    } else {
      // A null amount shows an empty field; otherwise the field shows Float's string form, e.g.
      // 12.5 as "12.5".
      editTxt.setText(
          (value.getAmount() != null ? String.valueOf(value.getAmount()) : null));
      leftPicker
          .setText((value.getType() != null ? value.getType() : leftOptions.get(0))
              .getDescription());
      // hasPay is looked up by its position in centerOptions, so it is expected to be 1 or 2; null
      // falls back to the first label.
      centerPicker
          .setText(value.getHasPay() != null ? centerOptionsStr
              .get(centerOptions.indexOf(value.getHasPay())) : centerOptionsStr.get(0));

      // Null and 1 both show the add icon; any other code shows the minus icon.
      if (value.getHasPay() == null) {
        addAndMinusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_add));
      } else {
        if (value.getHasPay() == 1) {
          addAndMinusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_add));
        } else {
          addAndMinusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_minus));
        }
      }
    }
  }

  public RefundElement setCanDelete(boolean canDelete) {
    isCanDelete = canDelete;
    return this;
  }

  public RefundElement setHint(String hint) {
    this.hint = hint;
    return this;
  }

  /**
   * Each call adds one more subscriber, and errors sent to it are ignored; returns this for
   * chaining.
   */
  public RefundElement onRefundChange(Consumer<RefundElement> statusChange) {
    refundChangeSubject.subscribe(statusChange, e -> {
    });
    return this;
  }

  private void showLeftPicker() {
    // Options are mapped to their descriptions in order, so dialog position i matches leftOptions
    // index i, which the item callback relies on.
    Flowable.fromIterable(leftOptions)
        .map(IdentifiableModel::getDescription)
        .toList().subscribe((list) -> {
      MaterialDialog materialDialog = new MaterialDialog.Builder(getContext()).title("类型")
          .items(list)
          .itemsCallback((dialog, itemView, position, text) -> setType(leftOptions.get(position)))
          .build();
      if (getValue() != null) {
        if (getValue().getType() != null) {
          // indexOf uses the model's equals, so the current type is preselected only if an equal
          // entry is in the list.
          int current = leftOptions.indexOf(getValue().getType());
          if (-1 != current) {
            materialDialog.setSelectedIndex(current);
          }
        }
      }
      materialDialog.getRecyclerView().addItemDecoration(new ElementDecoration());
      materialDialog.show();
    }, e -> {
    });

  }

  private void showCenterPicker() {
    MaterialDialog materialDialog = new MaterialDialog.Builder(getContext()).title("收支")
        .items(centerOptionsStr)
        .itemsCallback((dialog, itemView, position, text) -> setHasPay(centerOptions.get(position)))
        .build();
    if (getValue() != null) {
      if (getValue().getHasPay() != null) {
        int current = centerOptions.indexOf(getValue().getHasPay());
        if (-1 != current) {
          materialDialog.setSelectedIndex(current);
        }
      }

    }
    materialDialog.getRecyclerView().addItemDecoration(new ElementDecoration());
    materialDialog.show();
  }

  private void delete() {
    // Captured because inside the anonymous callback, this refers to the callback and not to the
    // element.
    RefundElement self = this;
    new MaterialDialog.Builder(getContext()).title("提示")
        .content("确定删除？")
        .positiveText("确定")
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog,
              DialogAction which) {
            // Listeners are notified first, and then the form removes this element.
            refundChangeSubject.onNext(self);
            getForm().deleteFormElement(self);
          }
        })
        .negativeText("取消")
        .show();
  }


  @Override
  public boolean requestFocus() {
    // Before the first convert there is no field, so false reports that focus could not be taken.
    if (editTxt != null) {
      editTxt.requestFocus();
      return true;
    }
    return false;
  }

  @Override
  public void clearFocus() {
    if (editTxt != null) {
      editTxt.clearFocus();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unlike clear, dispose also disposes anything added later, so a convert after this call
    // leaves the row's handlers inactive.
    disposeBag.dispose();
  }
}
