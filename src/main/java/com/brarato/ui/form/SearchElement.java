/*
 * A form picker element that opens a dialog with a SearchView over a ListView and fills the list
 * from a server search as the user types. responseItemToString labels the rows and must be set
 * before the dialog can open. flatMapSearchKey turns each non-empty key into the request
 * Observable, and queryHint is optional. Picking a row sets the element's value, writes its label
 * into the search box and closes the dialog. The dialog is kept only through a weak reference,
 * which onDestroy uses to dismiss it if it is still reachable.
 */
package com.brarato.ui.form;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.ext.CursorExtKt;
import com.brarato.form.model.BasePickerElement;
import com.brarato.form.model.helpers.Convert;
import com.brarato.net.NetErrorHandler;
import com.brarato.net.callback.CommonSubscribe;
import com.brarato.service.entity.response.CommonResponse;
import com.brarato.ui.adapter.SearchAdapter;
import com.brarato.utils.RxSearch;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class SearchElement<T> extends BasePickerElement<T> {
    private Convert<T, String> responseItemToString;
    private String queryHint;

    private Convert<String, Observable<CommonResponse<T>>> flatMapSearchKey;
    private WeakReference<MaterialDialog> dialog;


    public SearchElement<T> setFlatMapSearchKey(Convert<String, Observable<CommonResponse<T>>> flatMapSearchKey) {
        this.flatMapSearchKey = flatMapSearchKey;
        return this;
    }

    private SearchElement(String title) {
        super(title, "SearchElement".hashCode());

        onClick(element -> showCompoundDialog());
    }

    public static <U> SearchElement<U> newInstance(String title) {
        return new SearchElement<>(title);
    }

    public SearchElement<T> setResponseItemToString(Convert<T, String> responseItemToString) {
        this.responseItemToString = responseItemToString;
        return this;
    }

    public SearchElement<T> setQueryHint(String queryHint) {
        this.queryHint = queryHint;
        return this;
    }

    private void showCompoundDialog() {
        // With no attached form there is no context to build the dialog from, so the click does
        // nothing.
        if (getForm() == null) {
            return;
        }

        // This is checked before any view is built, so a misconfigured element fails on click with
        // its tag in the message.
        if (responseItemToString == null) {
            throw new AssertionError("responseItemToString can not be null. tag: " + getTag());
        }

        Context context = getForm().getContext();
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(getTitle())
                .customView(R.layout.dialog_compound_layout, false)
                .build();
        if (dialog.getWindow() == null) {
            return;
        }

        LinearLayout compoundContainer = (LinearLayout) dialog.getCustomView();
        if (compoundContainer == null) {
            throw new AssertionError("Compound Container must not be null");
        }

        SearchView searchView = compoundContainer.findViewById(R.id.searchView);
        // The search field starts expanded rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(queryHint);

        try {
            // SearchView keeps its inner text field private, so it is read by reflection to tint
            // its cursor. Any failure is printed and the dialog still opens.
            Field searchField = searchView.getClass().getDeclaredField("mSearchSrcTextView");
            searchField.setAccessible(true);
            SearchView.SearchAutoComplete mSearchView = (SearchView.SearchAutoComplete) searchField.get(searchView);
            if (mSearchView != null) {
                CursorExtKt.setCursorThemeColor(mSearchView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SearchAdapter<T> adapter = new SearchAdapter<>(context, responseItemToString);
        ListView listView = compoundContainer.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);

        //data为空时显示空视图
        ConstraintLayout rl_empty = compoundContainer.findViewById(R.id.rl_empty);
        // The empty view is shown when the fresh adapter has no rows, which is the state before
        // any search.
        if (adapter.getCount() <= 0) {
            rl_empty.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The row is taken from the adapter and cast unchecked to T. setQuery with false fills
            // in the box without submitting it.
            Object itemAtPosition = listView.getAdapter().getItem(position);
            setValue((T) itemAtPosition);
            searchView.setQuery(responseItemToString.apply((T) itemAtPosition), false);
            dialog.dismiss();
        });

        // Typing within 300 ms sends one query. debounce emits off the main thread, so it switches
        // back before touching views. switchMap drops an older search's result once a newer key
        // arrives. No progress dialog; a failed search goes to the shared handler and is skipped so
        // later keys still search.
        RxSearch.fromSearchView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(key -> {
                    // When the box is emptied, the list is cleared and the empty view shown here;
                    // the filter that follows keeps the empty key from reaching the server.
                    if (EmptyUtils.isEmpty(key)) {
                        rl_empty.setVisibility(View.VISIBLE);
                        adapter.replaceData(null, "");
                    }
                })
                .filter(key -> EmptyUtils.isNotEmpty(key))
                .switchMap(key -> flatMapSearchKey.apply(key).subscribeOn(Schedulers.io())
                        .doOnError(e -> NetErrorHandler.INSTANCE.handleError(e, true))
                        .onErrorResumeNext(Observable.<CommonResponse<T>>empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(result -> {
                    // The empty view follows the result: shown for null or empty data, hidden
                    // otherwise. The current query text is passed to the adapter along with the
                    // rows.
                    rl_empty.setVisibility(result.getData() == null || result.getData().size() <= 0 ? View.VISIBLE : View.GONE);
                    adapter.replaceData(result.getData(), searchView.getQuery().toString());
                }));

        // Held weakly so this element does not keep a closed dialog strongly reachable.
        this.dialog = new WeakReference<>(dialog);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the dialog only when the weakly held reference still points to it.
        if (dialog != null && dialog.get() != null) {
            dialog.get().dismiss();
        }
    }
}
