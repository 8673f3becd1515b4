/*
 * Shows a home dashboard of notice counts, service counts, income and spending, occupancy figures
 * and smart-device status, and routes taps to the matching screens. Data loads in onStart and on
 * pull-to-refresh through initData, which starts the request and then applies permission-based
 * visibility. The response arrives later on the main thread, and setValue spreads it over the
 * per-section setters. deviceStatistics is set by both passes: dealPermission shows or hides it by
 * permission, and setValueDevice may then hide it again. Taps go through onViewClicked, which logs
 * an analytics event for most targets and calls a jump method that checks permission where one is
 * needed.
 */
package com.brarato.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.umeng.analytics.MobclickAgent;
import com.brarato.R;
import com.brarato.app.enumpackage.BurialPointEnum;
import com.brarato.app.enumpackage.NoticeTypeEnum;
import com.brarato.app.enumpackage.SearchTypeEnum;
import com.brarato.modules.approval.ui.activity.ContactApprovalActivity;
import com.brarato.modules.billcenter.ui.activity.BillNoticeActivity;
import com.brarato.modules.contract.ui.activity.ContractActivity;
import com.brarato.modules.customer.ui.activity.DevelopActivity;
import com.brarato.modules.device.ui.activity.CleanActivity;
import com.brarato.modules.device.ui.activity.RepairActivity;
import com.brarato.modules.device.ui.activity.ViewOrderActivity;
import com.brarato.modules.flow.ui.activity.FlowBillActivity;
import com.brarato.service.api.HomePageService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.HomePageResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.PayBarCodeActivity;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.base.BaseFragment;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.NumberUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.title)
    LinearLayout mTitle;

    /**
     * The pull-to-refresh container. Its refresh callback reruns initData, and getHomeData ends
     * the refresh animation.
     */
    @BindView(R.id.spring_view)
    SpringView springView;
    @BindView(R.id.line_move_in)
    View lineMoveIn;
    @BindView(R.id.rl_bill_collect)
    RelativeLayout rlBillCollect;
    @BindView(R.id.rl_bill_pay)
    RelativeLayout rlBillPay;
    @BindView(R.id.rl_soon_move_in)
    RelativeLayout rlSoonMoveIn;
    @BindView(R.id.rl_soon_move_out)
    RelativeLayout rlSoonMoveOut;
    @BindView(R.id.line_bill_collect)
    View lineBillCollect;
    @BindView(R.id.line_bill_pay)
    View lineBillPay;
    /**
     * Takes the allhouse string as-is. The same string is the divisor of the idle percentage in
     * setValueRepertory.
     */
    @BindView(R.id.tv_all_house)
    TextView tvAllHouse;

    /**
     * Takes the reserve count from the service section, while tvBookNum takes the appoint count.
     */
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    //---------------账单提醒
    @BindView(R.id.tv_bill_pay)
    TextView tvBillPay;
    @BindView(R.id.tv_bill_collect)
    TextView tvBillCollect;
    @BindView(R.id.tv_soon_move_out)
    TextView tvSoonMoveOut;
    @BindView(R.id.tv_soon_move_in)
    TextView tvSoonMoveIn;
    @BindView(R.id.tv_soon_move_out_sum)
    TextView tvSoonMoveOutSum;
    @BindView(R.id.tv_soon_move_in_sum)
    TextView tvSoonMoveInSum;
    //---------------账单提醒结束
    //---------------我的业务处理
    @BindView(R.id.tv_approval)
    TextView tvApproval;
    //---------------我的业务处理结束
    //----------------入住服务

    @BindView(R.id.tv_book_num)
    TextView tvBookNum;
    /**
     * Besides its count, this view's background and text colour are switched by the REPAIR_R
     * permission in dealPermission.
     */
    @BindView(R.id.tv_fix_num)
    TextView tvFixNum;
    @BindView(R.id.tv_clean_num)
    TextView tvCleanNum;
    @BindView(R.id.tv_book)
    TextView tvBook;
    @BindView(R.id.tv_fix)
    TextView tvFix;
    //--------------收支概览
    //----------实际
    @BindView(R.id.tv_real_in_num)
    TextView tvRealInNum;
    @BindView(R.id.tv_real_in_unit)
    TextView tvRealInUnit;
    @BindView(R.id.tv_real_out_num)
    TextView tvRealOutNum;
    @BindView(R.id.tv_real_out_unit)
    TextView tvRealOutUnit;
    @BindView(R.id.tv_real_count)
    TextView tvRealCount;
    @BindView(R.id.tv_real_month)
    TextView tvRealMonth;
    //----------综合
    @BindView(R.id.tv_expect_in_num)
    TextView tvExpectInNum;
    @BindView(R.id.tv_expect_in_unit)
    TextView tvExpectInUnit;
    @BindView(R.id.tv_expect_out_num)
    TextView tvExpectOutNum;
    @BindView(R.id.tv_expect_out_unit)
    TextView tvExpectOutUnit;
    @BindView(R.id.tv_expect_count)
    TextView tvExpectCount;
    @BindView(R.id.tv_expect_month)
    TextView tvExpectMonth;
    //-------------收支概览结束
    //-----------运营概览
    @BindView(R.id.tv_not_busy_house)
    TextView tvNotBusyHouse;
    /**
     * Holds the idle share as two-decimal text plus "%". It is rewritten only when both source
     * strings are non-null, so otherwise it keeps its previous text.
     */
    @BindView(R.id.tv_not_busy_percent)
    TextView tvNotBusyPercent;
    @BindView(R.id.tv_fl_day)
    TextView tvFlDay;
    @BindView(R.id.tv_fl_week)
    TextView tvFlWeek;
    @BindView(R.id.tv_fl_month)
    TextView tvFlMonth;
    @BindView(R.id.tv_fm_day)
    TextView tvFmDay;
    @BindView(R.id.tv_fm_week)
    TextView tvFmWeek;
    @BindView(R.id.tv_fm_month)
    TextView tvFmMonth;
    /**
     * These three take the kongzhi10, kongzhi30 and kongzhi99 strings as sent, with no formatting.
     */
    @BindView(R.id.tv_not_busy_10)
    TextView tvNotBusy10;
    @BindView(R.id.tv_not_busy_30)
    TextView tvNotBusy30;
    @BindView(R.id.tv_not_busy_99)
    TextView tvNotBusy99;
    /**
     * dealPermission shows or hides this section by DEVICE_R. setValueDevice can only hide it,
     * when all four device rows end up hidden.
     */
    @BindView(R.id.device_statistics)
    LinearLayout deviceStatistics;
    @BindView(R.id.month_statistics)
    LinearLayout monthStatistics;
    @BindView(R.id.house_statistics)
    LinearLayout houseStatistics;
    @BindView(R.id.rented_statistics)
    LinearLayout rentedStatistics;
    //-----------运营概览结束

    //智能设备
    @BindView(R.id.ll_lock_container)
    LinearLayout llLockContainer;
    @BindView(R.id.ll_ele_container)
    LinearLayout llEleContainer;
    @BindView(R.id.ll_water_container)
    LinearLayout llWaterContainer;
    @BindView(R.id.ll_hot_water_container)
    LinearLayout llHotWaterContainer;
    /**
     * Each count view is written only while its row is visible; a hidden row keeps its old
     * numbers.
     */
    @BindView(R.id.tv_lock_online_count)
    TextView tvLockOnlineCount;
    @BindView(R.id.tv_lock_offline_count)
    TextView tvLockOfflineCount;
    @BindView(R.id.tv_lock_low_power_count)
    TextView tvLockLowPowerCount;
    @BindView(R.id.tv_ele_online_count)
    TextView tvEleOnlineCount;
    @BindView(R.id.tv_ele_offline_count)
    TextView tvEleOfflineCount;
    @BindView(R.id.tv_water_online_count)
    TextView tvWaterOnlineCount;
    @BindView(R.id.tv_water_offline_count)
    TextView tvWaterOfflineCount;
    @BindView(R.id.tv_hot_water_online_count)
    TextView tvHotWaterOnlineCount;
    @BindView(R.id.tv_hot_water_offline_count)
    TextView tvHotWaterOfflineCount;

    /**
     * Dividing amounts by this threshold gives the unit used with the 万元 labels in
     * setValueFinance. Both the scale test and the divisor use this one value.
     */
    private final int TENTHOUSAND = 10000;

    /**
     * The pending approval badge, made on the first response for the current tvApproval; later
     * responses only set its number.
     */
    private QBadgeView approvalBadge;

    /**
     * attachToRoot is false because the fragment machinery adds the returned view to the container
     * itself; attaching here as well would add it twice.
     */
    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_layout, container, false);
    }

    /**
     * Only the refresh listener is set up per created view. Loading data is left to onStart so it
     * also reruns each time the fragment starts again.
     */
    @Override
    public void viewDidCreated() {
        initSpringView();
    }

    /**
     * Running initData on every start means that returning from any screen opened here refetches
     * the counts and reapplies permissions.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Shared with the pull-to-refresh callback, so a manual refresh does exactly what a
        // restart does.
        initData();
    }

    /**
     * getHomeData only subscribes, and its result is delivered later on the main thread. So
     * dealPermission always finishes before setValue runs for this round, and setValueDevice's
     * hiding of deviceStatistics takes effect after dealPermission's showing.
     */
    private void initData() {
        getHomeData();
        dealPermission();
    }


    /**
     * Each permission key drives one dashboard area. For the notice rows the row and its divider
     * are shown or hidden together. The move-out row has no divider of its own.
     */
    private void dealPermission() {
        if (UserManager.getInstance().hasPermission("NOTICES_R")) {
            rlBillCollect.setVisibility(View.VISIBLE);
            lineBillCollect.setVisibility(View.VISIBLE);
        } else {
            rlBillCollect.setVisibility(View.GONE);
            lineBillCollect.setVisibility(View.GONE);
        }

        // Same show/hide pattern as the collect row, using the pay row and its divider.
        if (UserManager.getInstance().hasPermission("NOTICEF_R")) {
            rlBillPay.setVisibility(View.VISIBLE);
            lineBillPay.setVisibility(View.VISIBLE);
        } else {
            rlBillPay.setVisibility(View.GONE);
            lineBillPay.setVisibility(View.GONE);
        }

        if (UserManager.getInstance().hasPermission("NOTICEI_R")) {
            rlSoonMoveIn.setVisibility(View.VISIBLE);
            lineMoveIn.setVisibility(View.VISIBLE);
        } else {
            rlSoonMoveIn.setVisibility(View.GONE);
            lineMoveIn.setVisibility(View.GONE);
        }

        // Only the row itself is toggled here, because it has no divider view.
        if (UserManager.getInstance().hasPermission("NOTICEO_R")) {
            rlSoonMoveOut.setVisibility(View.VISIBLE);
        } else {
            rlSoonMoveOut.setVisibility(View.GONE);
        }

        // The booking item stays visible either way. Without the permission it is greyed with the
        // gray background and diverColor text instead of being hidden.
        if (UserManager.getInstance().hasPermission("NOTICEY_R")) {
            tvBookNum.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_black_fillet));
            tvBookNum.setTextColor(Color.BLACK);
            tvBook.setTextColor(Color.BLACK);
        } else {
            tvBookNum.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_fillet));
            tvBookNum.setTextColor(ContextCompat.getColor(context, R.color.diverColor));
            tvBook.setTextColor(ContextCompat.getColor(context, R.color.diverColor));

        }
        // Styling only. Tapping the repair item still reaches jumpToRepair, which checks REPAIR_R
        // again and shows a toast when it is missing.
        if (UserManager.getInstance().hasPermission("REPAIR_R")) {
            tvFixNum.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_black_fillet));
            tvFixNum.setTextColor(Color.BLACK);
            tvFix.setTextColor(Color.BLACK);
        } else {
            tvFixNum.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_fillet));
            tvFixNum.setTextColor(ContextCompat.getColor(context, R.color.diverColor));
            tvFix.setTextColor(ContextCompat.getColor(context, R.color.diverColor));

        }
        // The three statistics blocks are shown or hidden purely by their permission keys,
        // independently of what data arrives.
        if (UserManager.getInstance().hasPermission("HPREPORT_MOETH_R")) {
            monthStatistics.setVisibility(View.VISIBLE);
        } else {
            monthStatistics.setVisibility(View.GONE);
        }

        if (UserManager.getInstance().hasPermission("HPREPORT_HOUSE_R")) {
            houseStatistics.setVisibility(View.VISIBLE);
        } else {
            houseStatistics.setVisibility(View.GONE);
        }

        if (UserManager.getInstance().hasPermission("HPREPORT_RENTED_R")) {
            rentedStatistics.setVisibility(View.VISIBLE);
        } else {
            rentedStatistics.setVisibility(View.GONE);
        }

        // This is the only place deviceStatistics is made visible. setValueDevice hides it later
        // in the same round if no device row has counts.
        if (UserManager.getInstance().hasPermission("DEVICE_R")) {
            deviceStatistics.setVisibility(View.VISIBLE);
        } else {
            deviceStatistics.setVisibility(View.GONE);
        }

    }

    /**
     * Give.TOP lets only the top edge be pulled. onLoadmore is left empty, so pulling up does
     * nothing.
     */
    private void initSpringView() {
        springView.setGive(SpringView.Give.TOP);
        // DefaultHeader draws the pull indicator, using the fragment's context.
        springView.setHeader(new DefaultHeader(context));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    private void getHomeData() {
        // The request is subscribed on the io scheduler. observeOn(mainThread) comes before the
        // doOnNext/doOnError steps and the subscriber, so both the refresh-stop calls and setValue
        // touch views on the main thread.
        BaseHttpMethod.getInstance().create(HomePageService.class)
                .getHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(response -> {
                    // The refresh animation is stopped on success as well as on error. Without one
                    // of these two calls, a pull in that case would leave the header spinning.
                    springView.onFinishFreshAndLoad();
                })
                .doOnError(e -> {
                    springView.onFinishFreshAndLoad();
                })
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context, this::setValue));
    }

    /**
     * The response is split into five sections and handed to the section setters. A null section
     * would reach its setter, which reads from it without a null check.
     */
    private void setValue(HomePageResponse bean) {
        HomePageResponse.NoticeCountBean noticeCountbean = bean.getNoticeCount();
        HomePageResponse.ServiceCountBean serviceCountBean = bean.getServiceCount();
        HomePageResponse.FinanceCountBean financeCountBean = bean.getFinanceCount();
        HomePageResponse.OperateCountBean operateCountBean = bean.getOperateCount();
        List<HomePageResponse.InteligentDeviceCount> inteligentDeviceCounts = bean.getInteligentDeviceCount();
        setValueNotice(noticeCountbean);
        setValueService(serviceCountBean);
        setValueFinance(financeCountBean);
        // The operate section feeds both setValueRepertory and setValueNotBusy, because both read
        // fields of the same bean.
        setValueRepertory(operateCountBean);
        setValueNotBusy(operateCountBean);
        setValueDevice(inteligentDeviceCounts);
        // The badge is rebuilt when none exists yet or when tvApproval is now a different view
        // object from the one it was bound to. This avoids updating a badge attached to a view
        // that is no longer on screen.
        if (approvalBadge == null || approvalBadge.getTargetView() != tvApproval) {
            approvalBadge = new QBadgeView(context);
            approvalBadge.bindTarget(tvApproval)
                    .setShowShadow(false)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setGravityOffset(50, 30, false);
        }
        // The pending-approval count from the response sets the badge number on each response.
        approvalBadge.setBadgeNumber(bean.getApprovalPendingCount());
    }


    /**
     * Each notice row gets an HTML string rendered by Html.fromHtml: an optional grey 今日 (today)
     * part with its count and a " · " separator, then an optional red 逾期 (overdue) part. For
     * example, payOut 3 and payOutOver 2 render as 今日 3个 · 逾期 2个. If both counts are 0 the string
     * stays empty and the row's text is cleared.
     */
    private void setValueNotice(HomePageResponse.NoticeCountBean bean) {
        String payOut = "";
        if (bean.getPayOut() != 0) {
            payOut = "<font color='#9e9e9e'>今日</font> " + bean.getPayOut() + "个 · ";
        }
        if (bean.getPayOutOver() != 0) {
            payOut += "<font color='#9e9e9e'>逾期 </font><font color='#FF0000'>" + bean.getPayOutOver() + "个</font>";
        }
        tvBillPay.setText(Html.fromHtml(payOut));

        String payIn = "";
        if (bean.getPayIn() != 0) {
            payIn = "<font color='#9e9e9e'>今日</font> " + bean.getPayIn() + "个 · ";
        }
        if (bean.getPayInOver() != 0) {
            payIn += "<font color='#9e9e9e'>逾期 </font><font color='#FF0000'>" + bean.getPayInOver() + "个</font>";
        }
        tvBillCollect.setText(Html.fromHtml(payIn));

        String checkOut = "";
        if (bean.getCheckOut() != 0) {
            checkOut = "<font color='#9e9e9e'>今日</font> " + bean.getCheckOut() + "个 · ";
        }
        if (bean.getCheckOutOver() != 0) {
            checkOut += "<font color='#9e9e9e'>逾期 </font><font color='#FF0000'>" + bean.getCheckOutOver() + "个</font>";
        }
        tvSoonMoveOut.setText(Html.fromHtml(checkOut));

        // A zero total hides the sum view rather than showing "· 0个"; otherwise it is shown with
        // the count, for example "· 4个".
        if (bean.getCheckOutSum() == 0) {
            tvSoonMoveOutSum.setVisibility(View.GONE);
        } else {
            tvSoonMoveOutSum.setVisibility(View.VISIBLE);
            tvSoonMoveOutSum.setText("· " + bean.getCheckOutSum() + "个");
        }

        // Unlike the other rows, check-in builds only the red overdue segment, and getCheckIn
        // supplies its count; there is no today part.
        String checkIn = "";
        if (bean.getCheckIn() != 0) {
            checkIn = "<font color='#9e9e9e'>逾期 </font><font color='#FF0000'>" + bean.getCheckIn() + "个</font>";
        }
        tvSoonMoveIn.setText(Html.fromHtml(checkIn));

        if (bean.getCheckInSum() == 0) {
            tvSoonMoveInSum.setVisibility(View.GONE);
        } else {
            tvSoonMoveInSum.setVisibility(View.VISIBLE);
            tvSoonMoveInSum.setText("· " + bean.getCheckInSum() + "个");
        }

    }

    /**
     * String.valueOf is needed because TextView.setText(int) would treat the count as a string
     * resource id and fail or show the wrong text.
     */
    private void setValueService(HomePageResponse.ServiceCountBean bean) {
        tvOrderNum.setText(String.valueOf(bean.getReserveCount()));
        tvBookNum.setText(String.valueOf(bean.getAppointCount()));
        tvFixNum.setText(String.valueOf(bean.getRepairCount()));
        tvCleanNum.setText(String.valueOf(bean.getClearCount()));
    }

    /**
     * The two-digit month is stripped of a leading zero, so "03" becomes "3" and "11" stays "11".
     * That number is then put in front of the 月 balance labels.
     */
    private void setValueFinance(HomePageResponse.FinanceCountBean bean) {
        String month = DateConvertUtils.timeStampToDate(System.currentTimeMillis(), "MM");
        if (month.startsWith("0")) {
            month = month.substring(1);
        }

        double realIn = bean.getIncome();
        double realOut = bean.getOutcome();
        // Amounts of 10000 or more are divided by TENTHOUSAND and labelled 万元 (ten-thousand yuan);
        // smaller ones stay in 元 (yuan). For example, income 25000 gives formatNum(2.5) with the
        // 万元 label, and 9800 gives formatNum(9800) with 元. Income and spending are tested only
        // against the positive threshold.
        if (realIn >= TENTHOUSAND) {
            tvRealInNum.setText(NumberUtils.formatNum(realIn / TENTHOUSAND));
            tvRealInUnit.setText("万元   收入 (已发生)");
        } else {
            tvRealInNum.setText(NumberUtils.formatNum(realIn));
            tvRealInUnit.setText("元   收入 (已发生)");
        }

        if (realOut >= TENTHOUSAND) {
            tvRealOutNum.setText(NumberUtils.formatNum(realOut / TENTHOUSAND));
            tvRealOutUnit.setText("万元   支出 (已发生)");
        } else {
            tvRealOutNum.setText(NumberUtils.formatNum(realOut));
            tvRealOutUnit.setText("元   支出 (已发生)");
        }
        // The balance can be negative, so both bounds are tested. For example, -15000 shows as
        // formatNum(-1.5) in 万元, and -9000 stays in 元.
        double realCount = realIn - realOut;
        if (realCount >= TENTHOUSAND || realCount <= -TENTHOUSAND) {
            tvRealCount.setText(NumberUtils.formatNum(realCount / TENTHOUSAND));
            tvRealMonth.setText(month + "月实际结余(万元)");
        } else {
            tvRealCount.setText(NumberUtils.formatNum(realCount));
            tvRealMonth.setText(month + "月实际结余(元)");
        }


        // The expected figures repeat the same scaling. Their labels use 含预期 (including expected)
        // where the actual figures use 已发生 (already incurred).
        double expectIN = bean.getExpectedIncome();
        double expectOut = bean.getExpectedOutcome();

        if (expectIN >= TENTHOUSAND) {
            tvExpectInNum.setText(NumberUtils.formatNum(expectIN / TENTHOUSAND));
            tvExpectInUnit.setText("万元   收入 (含预期)");
        } else {
            tvExpectInNum.setText(NumberUtils.formatNum(expectIN));
            tvExpectInUnit.setText("元   收入 (含预期)");
        }
        if (expectOut >= TENTHOUSAND) {
            tvExpectOutNum.setText(NumberUtils.formatNum(expectOut / TENTHOUSAND));
            tvExpectOutUnit.setText("万元   支出 (含预期)");
        } else {
            tvExpectOutNum.setText(NumberUtils.formatNum(expectOut));
            tvExpectOutUnit.setText("元   支出 (含预期)");
        }
        double expectCount = expectIN - expectOut;
        if (expectCount >= TENTHOUSAND || expectCount <= -TENTHOUSAND) {
            tvExpectCount.setText(NumberUtils.formatNum(expectCount / TENTHOUSAND));
            tvExpectMonth.setText(month + "月预期结余(万元)");
        } else {
            tvExpectCount.setText(NumberUtils.formatNum(expectCount));
            tvExpectMonth.setText(month + "月预期结余(元)");
        }
    }

    /**
     * kongzhi and allhouse arrive as strings and are shown unchanged. The percentage parses both
     * as doubles: kongzhi 12 and allhouse 80 give 12 × 100 / 80 = 15.00%.
     */
    private void setValueRepertory(HomePageResponse.OperateCountBean bean) {
        tvNotBusyHouse.setText(bean.getKongzhi());
        tvAllHouse.setText(bean.getAllhouse());
        if (bean.getKongzhi() != null && bean.getAllhouse() != null) {
            double notBusyPercent = Double.parseDouble(bean.getKongzhi()) * 100 / Double.parseDouble(bean.getAllhouse());
            tvNotBusyPercent.setText(String.format("%.2f", notBusyPercent) + "%");
        }
        // The Fl and Fm figures go through String.valueOf for the same reason as in
        // setValueService, so they are not taken as resource ids.
        tvFlDay.setText(String.valueOf(bean.getFlday()));
        tvFlWeek.setText(String.valueOf(bean.getFlweek()));
        tvFlMonth.setText(String.valueOf(bean.getFlmonth()));
        tvFmDay.setText(String.valueOf(bean.getFmday()));
        tvFmWeek.setText(String.valueOf(bean.getFmweek()));
        tvFmMonth.setText(String.valueOf(bean.getFmmonth()));

    }

    /**
     * Fills the three idle-bucket views from the same operate bean used by setValueRepertory.
     */
    private void setValueNotBusy(HomePageResponse.OperateCountBean bean) {
        tvNotBusy10.setText(bean.getKongzhi10());
        tvNotBusy30.setText(bean.getKongzhi30());
        tvNotBusy99.setText(bean.getKongzhi99());
    }

    /**
     * Each entry is matched by id: 1 fills the lock row (which also has a low-power count), 2 the
     * electricity row, 3 the water row and 7 the hot-water row. Entries with any other id are
     * ignored, and an empty list changes no row. A row is shown only when at least one of its
     * counts is above zero.
     */
    private void setValueDevice(List<HomePageResponse.InteligentDeviceCount> counts) {
        for (HomePageResponse.InteligentDeviceCount count : counts) {
            if (count.getId() == 1) {
                // The lock row also counts low-power devices, so a lock entry with only low-power
                // units still shows its row. The other three rows look only at online and offline.
                if (count.getOnLineNum() > 0 || count.getOffLineNum() > 0 || count.getLowPowerNum() > 0) {
                    llLockContainer.setVisibility(View.VISIBLE);
                    tvLockOnlineCount.setText(String.valueOf(count.getOnLineNum()));
                    tvLockOfflineCount.setText(String.valueOf(count.getOffLineNum()));
                    tvLockLowPowerCount.setText(String.valueOf(count.getLowPowerNum()));
                } else {
                    llLockContainer.setVisibility(View.GONE);
                }
            }
            if (count.getId() == 2) {
                // When the row is hidden its text views are left untouched, because they are
                // invisible until a later response shows the row again.
                if (count.getOnLineNum() > 0 || count.getOffLineNum() > 0) {
                    llEleContainer.setVisibility(View.VISIBLE);
                    tvEleOnlineCount.setText(String.valueOf(count.getOnLineNum()));
                    tvEleOfflineCount.setText(String.valueOf(count.getOffLineNum()));
                } else {
                    llEleContainer.setVisibility(View.GONE);
                }
            }
            if (count.getId() == 3) {
                if (count.getOnLineNum() > 0 || count.getOffLineNum() > 0) {
                    llWaterContainer.setVisibility(View.VISIBLE);
                    tvWaterOnlineCount.setText(String.valueOf(count.getOnLineNum()));
                    tvWaterOfflineCount.setText(String.valueOf(count.getOffLineNum()));
                } else {
                    llWaterContainer.setVisibility(View.GONE);
                }
            }
            if (count.getId() == 7) {
                if (count.getOnLineNum() > 0 || count.getOffLineNum() > 0) {
                    llHotWaterContainer.setVisibility(View.VISIBLE);
                    tvHotWaterOnlineCount.setText(String.valueOf(count.getOnLineNum()));
                    tvHotWaterOfflineCount.setText(String.valueOf(count.getOffLineNum()));
                } else {
                    llHotWaterContainer.setVisibility(View.GONE);
                }
            }
        }
        // This check runs once after the loop, over all four rows. It can only hide
        // deviceStatistics; the next dealPermission pass is what shows it again when DEVICE_R is
        // granted.
        if (llLockContainer.getVisibility() == View.GONE && llEleContainer.getVisibility() == View.GONE &&
                llWaterContainer.getVisibility() == View.GONE && llHotWaterContainer.getVisibility() == View.GONE) {
            deviceStatistics.setVisibility(View.GONE);
        }

    }

    /**
     * One handler serves every clickable id listed here, and the switch dispatches on the tapped
     * view's id.
     */
    @OnClick({R.id.add, R.id.rl_bill_collect, R.id.rl_bill_pay, R.id.rl_soon_move_out, R.id.rl_soon_move_in,
            R.id.ll_book, R.id.ll_fix, R.id.ll_clean, R.id.ll_order, R.id.tv_approval, R.id.tv_customer, R.id.tv_transaction
            , R.id.tv_recent, R.id.tv_total, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The add button opens the pay bar code screen directly, with no analytics event and
            // no permission check.
            case R.id.add:
                skipActivity(PayBarCodeActivity.class);
                break;
            case R.id.rl_bill_collect:
                // For most targets the Umeng event is recorded before navigating, so it is counted
                // even when the jump method then refuses for lack of permission.
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_BILL_WAITING_FOR_COLLECTION.getId());
                jumpToBillCollect();
                break;
            case R.id.rl_bill_pay:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_BILL_WAITING_FOR_PAYMENT.getId());
                jumpToBillPay();
                break;
            case R.id.rl_soon_move_out:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_SOON_MOVEOUT.getId());
                jumpToMoveOut();
                break;
            case R.id.rl_soon_move_in:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_SOON_MOVEIN.getId());
                jumpToMoveIn();
                break;
            case R.id.tv_approval:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_APPROVAL.getId());
                jumpToApproval();
                break;
            case R.id.ll_book:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_RESERVE.getId());
                jumpToBook();
                break;
            case R.id.ll_clean:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_CLEANING.getId());
                jumpToCleaning();
                break;
            case R.id.ll_fix:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_REPAIR.getId());
                jumpToRepair();
                break;
            case R.id.ll_order:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_BOOK.getId());
                jumpToViewOrder();
                break;
            case R.id.tv_customer:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_DEVELOP.getId());
                jumpToCustomer();
                break;
            case R.id.tv_transaction:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_FLOW.getId());
                // The transaction entry opens FlowBillActivity directly, with no permission check.
                skipActivity(FlowBillActivity.class);
                break;
            case R.id.tv_recent:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_LEASE.getId());
                jumpToRecent();
                break;
            // The total entry records no analytics event before calling jumpToTotal.
            case R.id.tv_total:
                jumpToTotal();
                break;
            case R.id.search:
                MobclickAgent.onEvent(context, BurialPointEnum.HOME_SEARCH.getId());
                Bundle bundle = new Bundle();
                // The search screen receives its mode as a Serializable extra under the key
                // "searchType", here set to CONTRACT_RENTER.
                bundle.putSerializable("searchType", SearchTypeEnum.CONTRACT_RENTER);
                skipActivity(SearchActivity.class, bundle);
            default:
                break;
        }
    }

    /**
     * Approval opens without any permission check, unlike most other jump methods.
     */
    private void jumpToApproval() {
        skipActivity(ContactApprovalActivity.class);
    }

    /**
     * Either of the two contract permissions is enough to open ContractActivity; with neither,
     * only a no_permission toast is shown.
     */
    private void jumpToRecent() {
        if (UserManager.getInstance().hasPermission("FMCON_R") ||
                UserManager.getInstance().hasPermission("FLCON_R")) {
            skipActivity(ContractActivity.class);
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission));
        }
    }

    /**
     * Either potential-customer permission opens DevelopActivity; otherwise a no_permission toast
     * is shown.
     */
    private void jumpToCustomer() {
        if (UserManager.getInstance().hasPermission("FMPOTENTIAL_R") ||
                UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_R")) {
            skipActivity(DevelopActivity.class);
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission));
        }
    }

    /**
     * No screen is opened in either branch. With DSTATIS_R the user sees the notOpen toast, and
     * without it the no_permission toast.
     */
    private void jumpToTotal() {
        if (UserManager.getInstance().hasPermission("DSTATIS_R")) {
            ToastUtils.showShort(context, getString(R.string.notOpen));
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission));
        }
    }

    /**
     * The four notice jumps and jumpToBook all open BillNoticeActivity. NoticeTypeEnum selects
     * which list it shows, and none of them checks a permission here.
     */
    private void jumpToBillPay() {
        BillNoticeActivity.Companion.actionStart(context, NoticeTypeEnum.BILL_PAY);
    }

    private void jumpToBillCollect() {
        BillNoticeActivity.Companion.actionStart(context, NoticeTypeEnum.BILL_COLLECT);
    }

    private void jumpToMoveOut() {
        BillNoticeActivity.Companion.actionStart(context, NoticeTypeEnum.SOON_MOVE_OUT);
    }

    private void jumpToMoveIn() {
        BillNoticeActivity.Companion.actionStart(context, NoticeTypeEnum.SOON_MOVE_IN);
    }

    private void jumpToBook() {
        BillNoticeActivity.Companion.actionStart(context, NoticeTypeEnum.BOOK);
    }

    /**
     * Re-checks REPAIR_R at tap time, because dealPermission only greys the repair count and does
     * not block the tap.
     */
    private void jumpToRepair() {
        if (UserManager.getInstance().hasPermission("REPAIR_R")) {
            skipActivity(RepairActivity.class);
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission));
        }
    }

    /**
     * Opens CleanActivity only with CLEAN_R; no other code here depends on that permission.
     */
    private void jumpToCleaning() {
        if (UserManager.getInstance().hasPermission("CLEAN_R")) {
            skipActivity(CleanActivity.class);
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission));
        }
    }

    /**
     * Opens ViewOrderActivity only with VIEWORDER_R; otherwise a no_permission toast is shown.
     */
    private void jumpToViewOrder() {
        if (UserManager.getInstance().hasPermission("VIEWORDER_R")) {
            skipActivity(ViewOrderActivity.class);
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission));
        }
    }
}
