/*
 * Loads one customer's details and follow-up records and sends give-up and follow-up actions,
 * handing each result to the view. Every request comes from Net's Retrofit as a CustomerApi call.
 * It runs on the io scheduler, is delivered on the main thread and is bound to provider's
 * lifecycle. Its success handler forwards the result to withLookDetailView. followUp opens a popup
 * whose submit callback posts an action. On success the callback dismisses the popup held in
 * followUpWindow and reloads the list through getFollowList. That popup is shared state set after
 * showPop returns.
 */
package com.brarato.modules.customer.service.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.brarato.R;
import com.brarato.modules.customer.service.api.CustomerApi;
import com.brarato.modules.customer.service.presenter.view.WithLookDetailView;
import com.brarato.modules.customer.ui.popupwindow.PopFollowUp;
import com.brarato.net.callback.CommonSubscribe;
import com.brarato.service.entity.response.CustomerInfo;
import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.entity.response.FollowUpInfoResponse;
import com.brarato.common.UserManager;
import com.brarato.net.Net;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.popupwindow.PopupWindowManager;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithLookDetailPresenter extends BasePresenter<WithLookDetailView> {

    /**
     * Kept apart from BasePresenter's own state; every success handler reports through this field.
     */
    private WithLookDetailView withLookDetailView;

    /**
     * Holds only the popup from the latest followUp call, so a second call replaces the one a
     * pending submit will dismiss.
     */
    private PopupWindow followUpWindow;

    protected LifecycleProvider<ActivityEvent> provider;

    private Context context;

    /**
     * context must be an Activity, because followUp casts it; provider also goes to super.
     */
    public WithLookDetailPresenter(Context context, WithLookDetailView view, LifecycleProvider<ActivityEvent> provider) {
        super(provider);
        this.context = context;
        this.provider = provider;
        this.withLookDetailView = view;
    }

    /**
     * Like the other requests here, this one is bound to provider's lifecycle.
     */
    public void getCustomerInfo(int id) {
        Net.getRxRetrofit().create(CustomerApi.class).info(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<CustomerInfo>bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this::getCustomerInfoSucceed));
    }

    private void getCustomerInfoSucceed(CustomerInfo customerInfo) {
        withLookDetailView.customerInfo(customerInfo);
    }

    public void getFollowList(int id) {
        // Without this permission nothing is requested and the view never gets followList,
        // including the reload after a follow-up is saved.
        if (!UserManager.getInstance().hasPermission("FMPOTENTIAL_L")) {
            return;
        }

        Net.getRxRetrofit().create(CustomerApi.class).followList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<List<FollowUpInfoResponse>>bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this::getFollowListSucceed));
    }

    private void getFollowListSucceed(List<FollowUpInfoResponse> data) {
        withLookDetailView.followList(data);
    }

    /**
     * type 1 posts an action for record id with fixed action type 5 and a fixed comment; any other
     * type calls publicToPrivate with the same id. Both paths end in giveUpSucceed.
     */
    public void giveUpFollow(int type, int id) {
        Observable<EmptyResponse> observable;
        CustomerApi customerApi = Net.getRxRetrofit().create(CustomerApi.class);
        if (1 == type) {
            Map<String, Object> action = new HashMap<>();
            action.put("tfpId", id);
            action.put("actionType", 5);
            action.put("comment", "放弃跟进");
            observable = customerApi.action(action);
        } else {
            observable = customerApi.publicToPrivate(id);
        }

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<EmptyResponse>bindToLifecycle())
                .subscribe(CommonSubscribe.<EmptyResponse>newInstance(this::giveUpSucceed));
    }

    private void giveUpSucceed(EmptyResponse emptyResponse) {
        withLookDetailView.giveUpSucceed();
    }

    public void followUp(int id, RelativeLayout bottomLayout) {
        // The cast throws ClassCastException when the presenter was built with a non-Activity
        // context.
        PopFollowUp popFollowUp = new PopFollowUp((Activity) context,
                (comment, actionType) -> {
                    // An empty comment shows a toast and sends nothing, leaving the popup open so
                    // the user can retry.
                    if (EmptyUtils.isEmpty(comment)) {
                        ToastUtils.showShort(context, "请填写跟进记录");
                        return;
                    }
                    // The action map carries the chosen actionType, the typed comment and the
                    // record id as tfpId.
                    CustomerApi customerApi = Net.getRxRetrofit().create(CustomerApi.class);
                    Map<String, Object> action = new HashMap<>();
                    action.put("actionType", actionType);
                    action.put("comment", comment);
                    action.put("tfpId", id);

                    customerApi.action(action)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(provider.<EmptyResponse>bindToLifecycle())
                            .subscribe(CommonSubscribe.<EmptyResponse>newInstance(emptyResponse -> {
                                // Reads followUpWindow at response time, so it dismisses whichever
                                // popup followUp last stored.
                                followUpWindow.dismiss();

                                // Reloads the list so the new record shows, subject to the same
                                // permission check.
                                getFollowList(id);
                            }));

                });

        // The window returned here is kept so the submit success handler can close it; it is full
        // width, wraps its height and sits at the bottom relative to bottomLayout.
        followUpWindow = PopupWindowManager
                .getInstance()
                .showPop(popFollowUp, R.layout.follow_up_popup_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        bottomLayout, Gravity.BOTTOM, 0, 0);
    }
}
