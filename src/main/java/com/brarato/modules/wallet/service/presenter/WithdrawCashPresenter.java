/*
 * Loads two pieces of wallet data for the withdrawal screen, the proceeds summary and the list of
 * bank entries, each with its own Retrofit request whose result is handed to the WithdrawCashView
 * passed in. Both requests run on the io scheduler, deliver on the Android main thread and are
 * bound to the lifecycle provider through bindToLifecycle, so they end with that lifecycle.
 */
package com.brarato.modules.wallet.service.presenter;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.brarato.base.mvp.BasePresenter;
import com.brarato.modules.wallet.service.api.WalletService;
import com.brarato.modules.wallet.service.enity.response.BankInfoResponse;
import com.brarato.modules.wallet.service.enity.response.WalletProceedsInfo;
import com.brarato.modules.wallet.service.presenter.view.WithdrawCashView;
import com.brarato.net.Net;
import com.brarato.net.callback.CommonSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WithdrawCashPresenter extends BasePresenter<WithdrawCashView> {


    /**
     * Kept alongside what BasePresenter receives; both success callbacks reach the screen through
     * this reference.
     */
    private WithdrawCashView withdrawCashView;
    private LifecycleProvider<?> provider;
    private Context context;

    public WithdrawCashPresenter(Context context, WithdrawCashView withdrawCashView, LifecycleProvider<?> provider) {
        super(provider);
        this.provider = provider;
        this.context = context;
        this.withdrawCashView = withdrawCashView;
    }

    /**
     * Subscribes with CommonSubscribe.newInstanceWithOutProgress, unlike getBankInfo; the proceeds
     * object goes to getProceedSucceed.
     */
    public void getProceedInfo() {
        Net.getRxRetrofit()
                .create(WalletService.class)
                .proceedsInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this::getProceedSucceed));
    }

    private void getProceedSucceed(WalletProceedsInfo proceedsInfo) {
        withdrawCashView.getProceedSucceed(proceedsInfo);
    }


    /**
     * Same chain as getProceedInfo but subscribes through CommonSubscribe.newInstance, and the
     * success value is the whole list of bank entries.
     */
    public void getBankInfo() {
        Net.getRxRetrofit()
                .create(WalletService.class)
                .bankInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(this::getBankInfoSucceed));
    }

    private void getBankInfoSucceed(List<BankInfoResponse> bankInfoResponse) {
        withdrawCashView.getBanksSucceed(bankInfoResponse);
    }

}
