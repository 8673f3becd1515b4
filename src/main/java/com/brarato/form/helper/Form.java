/*
 * Holds a form's elements as the data of a FormAdapter shown in a vertical RecyclerView; the
 * constructor wires its layout manager, decoration, click handling and scroll handling. Every
 * element passes through processElement before it reaches the adapter. That step rejects duplicate
 * non-empty tags, sizes the recycled-view pool and registers a layout for the element's item type,
 * and routes the element's value-change and click callbacks back to this form. A value change
 * redraws that row, then re-evaluates hidden and disabled state on each element whose related tag
 * lists contain the changed tag. The tags list, the adapter data and disposableBag are shared
 * across these paths; onDestroy ends each element and disposes the bag.
 */
package com.brarato.form.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.LogUtil;
import com.brarato.form.adapter.ExtendDecoration;
import com.brarato.form.adapter.FormAdapter;
import com.brarato.form.model.Element;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Form store element. Config ExtendDecoration, attach RecyclerView
 */
public final class Form implements Iterable<Element<?>> {

  /**
   * Created in the constructor with this form, and exposed through getDecoration.
   */
  private ExtendDecoration decoration;

  /**
   * Held weakly; get() returns null once the Context has been collected, which hideKeyboard's
   * instanceof check covers.
   */
  private WeakReference<Context> context;
  private WeakReference<RecyclerView> recyclerViewWeakReference;
  private LinearLayoutManager linearLayoutManager;
  private final FormAdapter mFormAdapter;
  private InputMethodManager inputMethodManager;

  /**
   * Tags of processed elements, used only for duplicate detection; empty tags are stored too but
   * never checked against. replaceElements clears it, and deleteFormElement removes one entry.
   */
  private List<String> tags;
  /**
   * Collects the scroll subscription and per-call subscriptions so that onDestroy can dispose them
   * together.
   */
  private CompositeDisposable disposableBag = new CompositeDisposable();

  public Form(Context context, RecyclerView view) {
    inputMethodManager =
      (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    tags = new ArrayList<>();
    mFormAdapter = new FormAdapter(new ArrayList<>());

    this.context = new WeakReference<>(context);
    this.recyclerViewWeakReference = new WeakReference<>(view);

    linearLayoutManager = new LinearLayoutManager(context);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    linearLayoutManager.setStackFromEnd(false);
    view.setLayoutManager(linearLayoutManager);
    view.setAdapter(mFormAdapter);
    view.addItemDecoration(decoration = new ExtendDecoration(Form.this));
    view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    // Clicks are resolved through the adapter's item at that position; a null item is ignored
    // instead of being dispatched.
    view.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        Element<?> element = mFormAdapter.getItem(position);
        if (element == null) {
          return;
        }
        element.didClicked();
      }
    });
    view.setItemAnimator(new DefaultItemAnimator());
    // Starting a drag clears focus on every element (onClickElement with null) and hides the
    // keyboard; errors from the stream are swallowed by the empty handler.
    disposableBag.add(
      RxRecyclerView.scrollStateChanges(view)
        .subscribe(scrollState -> {
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
              onClickElement(null);
              hideKeyboard();
            }
          },
          ignored -> {
          }));

  }

  public ExtendDecoration getDecoration() {
    return decoration;
  }

  public Context getContext() {
    return context.get();
  }

  /**
   * add all elements , replace exist elements
   *
   * @param elements must not null
   */
  public void replaceElements(Collection<? extends Element<?>> elements) {
    // Tags are cleared before the new elements are processed, so re-adding elements with the same
    // tags does not fail the duplicate check; the current elements are destroyed first.
    tags.clear();

    Flowable.fromIterable(Form.this).subscribe(Element::onDestroy);

    preInsertElements(elements, mFormAdapter::replaceData);
  }

  public void insertElement(int position, Element<?> r) {
    // processElement runs before addData, so a duplicate tag throws before the adapter changes;
    // hidden and disabled state are then evaluated on the inserted element.
    Element element = processElement(r);
    mFormAdapter.addData(position, element);

    element.evaluateHidden();
    element.evaluateDisable();
  }

  private void preInsertElements(
    Collection<? extends Element<?>> elements,
    Consumer<Collection<? extends Element<?>>> insertConsumer) {

    // Runs synchronously on the caller's thread, since no scheduler is set. doAfterSuccess fires
    // after insertConsumer has received the list, so the disable and hidden evaluation sees
    // elements already in the adapter.
    disposableBag.add(
      Flowable.fromIterable(elements)
        .map(Form.this::processElement)
        .toList()
        .doAfterSuccess(result -> {
          for (Element element : result) {
            element.evaluateDisable();
            element.evaluateHidden();
          }
        })
        .subscribe(insertConsumer));
  }

  public void insertElements(int position, Collection<? extends Element<?>> elements) {
    preInsertElements(elements, processedElements -> mFormAdapter.addData(position, processedElements));
  }

  private Element<?> processElement(Element<?> element) {
    // Only non-empty tags are checked. For example, two elements with tag "name" throw on the
    // second, while two with empty tags both pass.
    if (EmptyUtils.isNotEmpty(element.getTag()) && tags.contains(element.getTag())) {
      throw new AssertionError("duplicate tag: " + element.getTag());
    }

    tags.add(element.getTag());

    // Sets the recycled-view cap per item type from the element, so elements that share a type
    // also share one cap, and the last one processed sets it.
    recyclerViewWeakReference.get()
      .getRecycledViewPool()
      .setMaxRecycledViews(element.getItemType(), element.getReusePoolSize());

    // Maps the element's item type to its layout so the adapter can inflate rows of that type.
    mFormAdapter.addItemType(element.getItemType(), element.getLayoutId());

    element.setForm(Form.this);
    element.valueChange(Form.this::elementValueChange);
    element.onClick(Form.this::onClickElement);
    return element;
  }

  public void deleteFormElement(Element element) {
    // elementPosition throws AssertionError for an element that is not in the form, so remove is
    // never called with -1.
    int position = elementPosition(element);
    mFormAdapter.remove(position);
    tags.remove(element.getTag());
  }

  public void reloadElement(Element<?> element) {
    // Adapter positions count header rows, but data indexes do not. For example, with 1 header,
    // data index 2 becomes adapter position 3.
    int position = elementPosition(element) + mFormAdapter.getHeaderLayoutCount();
    // RecyclerView rejects change notifications during layout, so while it computes layout the
    // refresh is dropped and only a warning is logged.
    if (!recyclerViewWeakReference.get().isComputingLayout()) {
      mFormAdapter.notifyItemChanged(position);
    } else {
      LogUtil.w("Form", "recycler view computing layout will ignore value change event "
        + "tag: " + element.getTag()
        + " value: " + element.getValue());
    }
  }

  public int elementPosition(Element<?> element) {
    // indexOf finds the first element that is equal by equals; a missing element becomes an
    // AssertionError rather than -1.
    int position = mFormAdapter.getData().indexOf(element);
    if (position == -1) {
      throw new AssertionError("Element does't belong this form. tag: " + element.getTag());
    }
    return position;
  }

  public int elementPosition(String tag) {
    Element element = getElementByTag(tag);
    if (element == null) {
      throw new AssertionError("not found this element tag: " + tag);
    }
    return elementPosition(element);
  }

  /**
   * Concatenates the errors of every element that is not hidden; an empty list means no visible
   * element reported an error.
   */
  public List<String> isValidForm() {
    List<String> errorLists = new ArrayList<>();
    Iterator<Element<?>> it = iterator();
    while (it.hasNext()) {
      Element<?> cursor = it.next();
      if (!cursor.isHidden()) {
        List<String> errors = cursor.isValid();
        errorLists.addAll(errors);
      }
    }
    return errorLists;
  }

  /**
   * Linear scan that returns the first match or null; tag must be non-null, since equals is called
   * on it.
   */
  public Element<?> getElementByTag(String tag) {
    synchronized (mFormAdapter) {
      for (Element element : mFormAdapter.getData()) {
        if (tag.equals(element.getTag())) {
          return element;
        }
      }
    }
    return null;
  }

  /**
   * position is an offset from the first visible row. For example, with the first visible row at 4
   * and position 2, this returns data index 6, or null if that passes the last element.
   */
  public Element<?> getElementByVisiblePosition(int position) {

    synchronized (mFormAdapter) {
      if (mFormAdapter.getData().size() == 0) return null;
      int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
      if (firstVisible == -1) return null;
      int targetPosition = firstVisible + position;
      if (targetPosition > mFormAdapter.getData().size() - 1) return null;
      return mFormAdapter.getData().get(targetPosition);
    }
  }

  /**
   * Returns null only for an empty form; on a non-empty form, an out-of-range position throws
   * IndexOutOfBoundsException.
   */
  public Element<?> getElementByPosition(int position) {

    synchronized (mFormAdapter) {
      if (mFormAdapter.getData().size() == 0) return null;
      return mFormAdapter.getData().get(position);
    }
  }

  public List<Element<?>> getElements() {
    // Returns the adapter's own list, not a copy, so changes through it alter the form's data.
    return mFormAdapter.getData();
  }

  public Element<?> getNextElement(Element<?> cursor) {
    int position = elementPosition(cursor);
    if (position == -1) return null;
    // Returns the element after the cursor, or null when the cursor is the last one.
    if (++position < mFormAdapter.getData().size()) {
      return mFormAdapter.getData().get(position);
    } else {
      return null;
    }
  }

  /**
   * Skips elements with an empty tag or a null value. With ignoreHidden false, hidden elements are
   * skipped too; with true, they are included. Null entries are stripped from each serverValue
   * map, and later elements overwrite earlier keys.
   */
  public HashMap<String, Object> getValues(boolean ignoreHidden) {
    HashMap<String, Object> result = new HashMap<>();

    Iterator<Element<?>> it = iterator();
    while (it.hasNext()) {
      Element<?> cursor = it.next();
      if (!EmptyUtils.isNotEmpty(cursor.getTag())) continue;
      if (cursor.getValue() == null) continue;
      if (!ignoreHidden && cursor.isHidden()) continue;
      Map<String, Object> value = cursor.serverValue();
      if (value != null) {
        value.values().removeAll(Collections.singleton(null));
        result.putAll(value);
      }
    }
    return result;
  }

  /**
   * Same traversal as getValues, but elements with a null value are kept and null entries stay in
   * each map.
   */
  public HashMap<String, Object> getValuesWithNull(boolean ignoreHidden) {
    HashMap<String, Object> result = new HashMap<>();
    Iterator<Element<?>> it = iterator();
    while (it.hasNext()) {
      Element<?> cursor = it.next();
      if (!EmptyUtils.isNotEmpty(cursor.getTag())) continue;
      if (!ignoreHidden && cursor.isHidden()) continue;
      Map<String, Object> value = cursor.serverValueWithNull();
      if (value != null) {
        result.putAll(value);
      }
    }
    return result;
  }

  /**
   * Each key is treated as a tag; keys with no matching element are ignored, and a null map does
   * nothing.
   */
  public void setValue(Map<String, Object> value) {
    if (value != null) {
      for (String tag : value.keySet()) {
        Element<?> element = getElementByTag(tag);
        if (element != null) {
          element.setBaseValue(value.get(tag));
        }
      }
    }
  }

  /**
   * Focuses the clicked element and hides the keyboard when it does not take focus, then clears
   * focus on every other element. With null, every element is cleared.
   */
  private void onClickElement(@Nullable Element<?> element) {
    if (element != null) {
      boolean requestResult = element.requestFocus();
      if (!requestResult) {
        hideKeyboard();
      }
    }
    Flowable.fromIterable(Form.this).filter(e -> e != element)
      .subscribe(Element::clearFocus);
  }

  /**
   * hide soft input window
   */
  private void hideKeyboard() {
    // The keyboard is only hidden when the context is an Activity that has a focused view, since
    // the window token comes from that view.
    Context mContext = context.get();
    if (mContext instanceof Activity) {
      if (inputMethodManager == null) {
        return;
      }
      View view = ((Activity) mContext).getCurrentFocus();
      if (view != null) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  private void elementValueChange(Element element) {
    // The changed row is redrawn first; dependants are then re-evaluated over the current adapter
    // data.
    reloadElement(element);

    Flowable<Element> flowable = Flowable.fromIterable(mFormAdapter.getData());

    disposableBag.add(flowable.filter(
      r -> r.getRelatedHiddenTags() != null && r.getRelatedHiddenTags().contains(element.getTag()))
      .subscribe(Element::evaluateHidden));

    disposableBag.add(flowable.filter(
      r -> r.getRelatedDisableTags() != null &&
        r.getRelatedDisableTags().contains(element.getTag()))
      .subscribe(Element::evaluateDisable));
  }

  /**
   * Each element whose request code equals requestCode receives the result; there may be none, one
   * or several.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    disposableBag.add(
      Flowable.fromIterable(Form.this)
        .filter(r -> r.getRequestCode() == requestCode)
        .subscribe(r -> r.onActivityResult(resultCode, data)));
  }

  public void onDestroy() {
    for (Element<?> cursor : Form.this) {
      cursor.onDestroy();
    }
    // Disposing the bag ends the scroll subscription started in the constructor as well as the
    // per-call ones.
    disposableBag.dispose();
  }


  @Override
  public Iterator<Element<?>> iterator() {
    // Iterates the live adapter list, so inserting or deleting elements during iteration alters
    // the list being walked.
    return mFormAdapter.getData().iterator();
  }
}
