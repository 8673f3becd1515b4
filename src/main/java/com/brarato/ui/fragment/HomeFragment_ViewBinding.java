/*
 * Binds the views of HomeFragment's layout to the fragment's fields and sends clicks on fifteen of
 * those views to its one onViewClicked handler. The constructor looks up each view by resource id
 * under the given root. Where the target field is typed, it casts the view, then writes it into
 * the target. Each clickable view gets a debouncing listener and is also kept in this binding's
 * own fields. unbind reverses this: it clears the target's fields, removes each stored listener
 * and drops the target, so each binding can be released only once.
 */
package com.brarato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is set to null by unbind, which is also how a second
   * unbind call is detected.
   */
  private HomeFragment target;

  /**
   * These fifteen fields keep each view that received a click listener, so unbind can detach the
   * listener later. The fragment may have no field for such a view, as with tv_recent or add.
   */
  private View tvApprovalView;
  private View rlBillCollectView;
  private View rlBillPayView;
  private View rlSoonMoveInView;
  private View rlSoonMoveOutView;
  private View tvRecentView;
  private View tvCustomerView;
  private View tvTotalView;
  private View tvTransactionView;
  private View llOrderView;
  private View llBookView;
  private View llFixView;
  private View llCleanView;
  private View searchView;
  private View addView;

  /**
   * Must run on the UI thread, as the annotation says, with source being the inflated root that
   * contains every id below. Any id that is missing, or a view whose type does not match, makes
   * Butter Knife's Utils throw IllegalStateException. The description string, such as "field
   * 'mTitle'", is used in that error message. The fragment is then left partly bound.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for every view that needs both a field and a listener, so it
    // is looked up only once.
    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", LinearLayout.class);
    // tv_approval serves both as a TextView field and as a click source. The plain lookup is done
    // first and castView follows, so the same View instance can get the listener and be stored for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_approval, "field 'tvApproval' and method 'onViewClicked'");
    target.tvApproval = Utils.castView(view, R.id.tv_approval, "field 'tvApproval'", TextView.class);
    tvApprovalView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled. A fast double tap therefore reaches onViewClicked once. The fragment tells the
    // sources apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, these views are only stored in typed fields and get no listener, so unbind has
    // only to null them.
    target.tvBillPay = Utils.findRequiredViewAsType(source, R.id.tv_bill_pay, "field 'tvBillPay'", TextView.class);
    target.tvBillCollect = Utils.findRequiredViewAsType(source, R.id.tv_bill_collect, "field 'tvBillCollect'", TextView.class);
    target.tvSoonMoveOut = Utils.findRequiredViewAsType(source, R.id.tv_soon_move_out, "field 'tvSoonMoveOut'", TextView.class);
    target.tvSoonMoveOutSum = Utils.findRequiredViewAsType(source, R.id.tv_soon_move_out_sum, "field 'tvSoonMoveOutSum'", TextView.class);
    target.tvSoonMoveIn = Utils.findRequiredViewAsType(source, R.id.tv_soon_move_in, "field 'tvSoonMoveIn'", TextView.class);
    target.tvSoonMoveInSum = Utils.findRequiredViewAsType(source, R.id.tv_soon_move_in_sum, "field 'tvSoonMoveInSum'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvBookNum = Utils.findRequiredViewAsType(source, R.id.tv_book_num, "field 'tvBookNum'", TextView.class);
    target.tvFixNum = Utils.findRequiredViewAsType(source, R.id.tv_fix_num, "field 'tvFixNum'", TextView.class);
    target.tvCleanNum = Utils.findRequiredViewAsType(source, R.id.tv_clean_num, "field 'tvCleanNum'", TextView.class);
    target.tvRealCount = Utils.findRequiredViewAsType(source, R.id.tv_real_count, "field 'tvRealCount'", TextView.class);
    target.tvRealMonth = Utils.findRequiredViewAsType(source, R.id.tv_real_month, "field 'tvRealMonth'", TextView.class);
    target.tvRealInNum = Utils.findRequiredViewAsType(source, R.id.tv_real_in_num, "field 'tvRealInNum'", TextView.class);
    target.tvRealOutNum = Utils.findRequiredViewAsType(source, R.id.tv_real_out_num, "field 'tvRealOutNum'", TextView.class);
    target.tvRealInUnit = Utils.findRequiredViewAsType(source, R.id.tv_real_in_unit, "field 'tvRealInUnit'", TextView.class);
    target.tvRealOutUnit = Utils.findRequiredViewAsType(source, R.id.tv_real_out_unit, "field 'tvRealOutUnit'", TextView.class);
    target.tvExpectCount = Utils.findRequiredViewAsType(source, R.id.tv_expect_count, "field 'tvExpectCount'", TextView.class);
    target.tvExpectMonth = Utils.findRequiredViewAsType(source, R.id.tv_expect_month, "field 'tvExpectMonth'", TextView.class);
    target.tvExpectInNum = Utils.findRequiredViewAsType(source, R.id.tv_expect_in_num, "field 'tvExpectInNum'", TextView.class);
    target.tvExpectOutNum = Utils.findRequiredViewAsType(source, R.id.tv_expect_out_num, "field 'tvExpectOutNum'", TextView.class);
    target.tvExpectInUnit = Utils.findRequiredViewAsType(source, R.id.tv_expect_in_unit, "field 'tvExpectInUnit'", TextView.class);
    target.tvExpectOutUnit = Utils.findRequiredViewAsType(source, R.id.tv_expect_out_unit, "field 'tvExpectOutUnit'", TextView.class);
    // The pull-to-refresh container comes from the SpringView library, so its cast uses that class
    // instead of a platform widget.
    target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'springView'", SpringView.class);
    target.tvNotBusyPercent = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_percent, "field 'tvNotBusyPercent'", TextView.class);
    target.tvAllHouse = Utils.findRequiredViewAsType(source, R.id.tv_all_house, "field 'tvAllHouse'", TextView.class);
    target.tvNotBusyHouse = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_house, "field 'tvNotBusyHouse'", TextView.class);
    target.tvFlDay = Utils.findRequiredViewAsType(source, R.id.tv_fl_day, "field 'tvFlDay'", TextView.class);
    target.tvFlWeek = Utils.findRequiredViewAsType(source, R.id.tv_fl_week, "field 'tvFlWeek'", TextView.class);
    target.tvFlMonth = Utils.findRequiredViewAsType(source, R.id.tv_fl_month, "field 'tvFlMonth'", TextView.class);
    target.tvFmDay = Utils.findRequiredViewAsType(source, R.id.tv_fm_day, "field 'tvFmDay'", TextView.class);
    target.tvFmWeek = Utils.findRequiredViewAsType(source, R.id.tv_fm_week, "field 'tvFmWeek'", TextView.class);
    target.tvFmMonth = Utils.findRequiredViewAsType(source, R.id.tv_fm_month, "field 'tvFmMonth'", TextView.class);
    target.tvNotBusy10 = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_10, "field 'tvNotBusy10'", TextView.class);
    target.tvNotBusy30 = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_30, "field 'tvNotBusy30'", TextView.class);
    target.tvNotBusy99 = Utils.findRequiredViewAsType(source, R.id.tv_not_busy_99, "field 'tvNotBusy99'", TextView.class);
    target.tvLockOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_lock_online_count, "field 'tvLockOnlineCount'", TextView.class);
    target.tvLockOfflineCount = Utils.findRequiredViewAsType(source, R.id.tv_lock_offline_count, "field 'tvLockOfflineCount'", TextView.class);
    target.tvLockLowPowerCount = Utils.findRequiredViewAsType(source, R.id.tv_lock_low_power_count, "field 'tvLockLowPowerCount'", TextView.class);
    target.tvEleOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_ele_online_count, "field 'tvEleOnlineCount'", TextView.class);
    target.tvEleOfflineCount = Utils.findRequiredViewAsType(source, R.id.tv_ele_offline_count, "field 'tvEleOfflineCount'", TextView.class);
    target.tvWaterOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_water_online_count, "field 'tvWaterOnlineCount'", TextView.class);
    target.tvWaterOfflineCount = Utils.findRequiredViewAsType(source, R.id.tv_water_offline_count, "field 'tvWaterOfflineCount'", TextView.class);
    target.tvHotWaterOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_hot_water_online_count, "field 'tvHotWaterOnlineCount'", TextView.class);
    target.tvHotWaterOfflineCount = Utils.findRequiredViewAsType(source, R.id.tv_hot_water_offline_count, "field 'tvHotWaterOfflineCount'", TextView.class);
    // The four bill and move-in/out rows are RelativeLayouts that are both fields and click
    // sources. They follow the same lookup, cast, store and listen steps as tv_approval.
    view = Utils.findRequiredView(source, R.id.rl_bill_collect, "field 'rlBillCollect' and method 'onViewClicked'");
    target.rlBillCollect = Utils.castView(view, R.id.rl_bill_collect, "field 'rlBillCollect'", RelativeLayout.class);
    rlBillCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bill_pay, "field 'rlBillPay' and method 'onViewClicked'");
    target.rlBillPay = Utils.castView(view, R.id.rl_bill_pay, "field 'rlBillPay'", RelativeLayout.class);
    rlBillPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_soon_move_in, "field 'rlSoonMoveIn' and method 'onViewClicked'");
    target.rlSoonMoveIn = Utils.castView(view, R.id.rl_soon_move_in, "field 'rlSoonMoveIn'", RelativeLayout.class);
    rlSoonMoveInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_soon_move_out, "field 'rlSoonMoveOut' and method 'onViewClicked'");
    target.rlSoonMoveOut = Utils.castView(view, R.id.rl_soon_move_out, "field 'rlSoonMoveOut'", RelativeLayout.class);
    rlSoonMoveOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are kept as plain View with no cast, so any view type in the layout is
    // accepted for them.
    target.lineBillCollect = Utils.findRequiredView(source, R.id.line_bill_collect, "field 'lineBillCollect'");
    target.lineBillPay = Utils.findRequiredView(source, R.id.line_bill_pay, "field 'lineBillPay'");
    target.lineMoveIn = Utils.findRequiredView(source, R.id.line_move_in, "field 'lineMoveIn'");
    // tvBook and tvFix are separate ids from tvBookNum and tvFixNum above; the two sets of fields
    // do not share views.
    target.tvBook = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tvBook'", TextView.class);
    target.tvFix = Utils.findRequiredViewAsType(source, R.id.tv_fix, "field 'tvFix'", TextView.class);
    target.monthStatistics = Utils.findRequiredViewAsType(source, R.id.month_statistics, "field 'monthStatistics'", LinearLayout.class);
    target.houseStatistics = Utils.findRequiredViewAsType(source, R.id.house_statistics, "field 'houseStatistics'", LinearLayout.class);
    target.rentedStatistics = Utils.findRequiredViewAsType(source, R.id.rented_statistics, "field 'rentedStatistics'", LinearLayout.class);
    target.deviceStatistics = Utils.findRequiredViewAsType(source, R.id.device_statistics, "field 'deviceStatistics'", LinearLayout.class);
    // One container per device kind, paired with the online and offline count labels looked up
    // above.
    target.llLockContainer = Utils.findRequiredViewAsType(source, R.id.ll_lock_container, "field 'llLockContainer'", LinearLayout.class);
    target.llEleContainer = Utils.findRequiredViewAsType(source, R.id.ll_ele_container, "field 'llEleContainer'", LinearLayout.class);
    target.llWaterContainer = Utils.findRequiredViewAsType(source, R.id.ll_water_container, "field 'llWaterContainer'", LinearLayout.class);
    target.llHotWaterContainer = Utils.findRequiredViewAsType(source, R.id.ll_hot_water_container, "field 'llHotWaterContainer'", LinearLayout.class);
    // From here on, the views are click sources only. The fragment gets no field for them, and the
    // binding's own field is the only reference to them held here.
    view = Utils.findRequiredView(source, R.id.tv_recent, "method 'onViewClicked'");
    tvRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer, "method 'onViewClicked'");
    tvCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "method 'onViewClicked'");
    tvTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transaction, "method 'onViewClicked'");
    tvTransactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order, "method 'onViewClicked'");
    llOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_book, "method 'onViewClicked'");
    llBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fix, "method 'onViewClicked'");
    llFixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean, "method 'onViewClicked'");
    llCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // search and add are handled like the other click sources. onViewClicked tells them apart only
    // by the View it is passed.
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last binding. After the constructor returns, all fifteen listener fields are
    // non-null, and unbind relies on that.
    view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, as the annotation requires. Otherwise the
   * fragment's fields and the listeners would stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the target before the clearing starts, so the guard above holds for any
    // later call even though the local copy is still in use below.
    this.target = null;

    // Nulling each field stops the fragment from keeping the old view tree reachable after its
    // views are gone. Any code in the fragment that reads these fields afterwards will see null.
    target.mTitle = null;
    target.tvApproval = null;
    target.tvBillPay = null;
    target.tvBillCollect = null;
    target.tvSoonMoveOut = null;
    target.tvSoonMoveOutSum = null;
    target.tvSoonMoveIn = null;
    target.tvSoonMoveInSum = null;
    target.tvOrderNum = null;
    target.tvBookNum = null;
    target.tvFixNum = null;
    target.tvCleanNum = null;
    target.tvRealCount = null;
    target.tvRealMonth = null;
    target.tvRealInNum = null;
    target.tvRealOutNum = null;
    target.tvRealInUnit = null;
    target.tvRealOutUnit = null;
    target.tvExpectCount = null;
    target.tvExpectMonth = null;
    target.tvExpectInNum = null;
    target.tvExpectOutNum = null;
    target.tvExpectInUnit = null;
    target.tvExpectOutUnit = null;
    target.springView = null;
    target.tvNotBusyPercent = null;
    target.tvAllHouse = null;
    target.tvNotBusyHouse = null;
    target.tvFlDay = null;
    target.tvFlWeek = null;
    target.tvFlMonth = null;
    target.tvFmDay = null;
    target.tvFmWeek = null;
    target.tvFmMonth = null;
    target.tvNotBusy10 = null;
    target.tvNotBusy30 = null;
    target.tvNotBusy99 = null;
    target.tvLockOnlineCount = null;
    target.tvLockOfflineCount = null;
    target.tvLockLowPowerCount = null;
    target.tvEleOnlineCount = null;
    target.tvEleOfflineCount = null;
    target.tvWaterOnlineCount = null;
    target.tvWaterOfflineCount = null;
    target.tvHotWaterOnlineCount = null;
    target.tvHotWaterOfflineCount = null;
    target.rlBillCollect = null;
    target.rlBillPay = null;
    target.rlSoonMoveIn = null;
    target.rlSoonMoveOut = null;
    target.lineBillCollect = null;
    target.lineBillPay = null;
    target.lineMoveIn = null;
    target.tvBook = null;
    target.tvFix = null;
    target.monthStatistics = null;
    target.houseStatistics = null;
    target.rentedStatistics = null;
    target.deviceStatistics = null;
    target.llLockContainer = null;
    target.llEleContainer = null;
    target.llWaterContainer = null;
    target.llHotWaterContainer = null;

    // Each stored view loses its listener. Every listener is an anonymous class that holds the
    // target, so this stops the views from keeping the fragment reachable. Nulling the field then
    // drops this binding's own reference to the view.
    tvApprovalView.setOnClickListener(null);
    tvApprovalView = null;
    rlBillCollectView.setOnClickListener(null);
    rlBillCollectView = null;
    rlBillPayView.setOnClickListener(null);
    rlBillPayView = null;
    rlSoonMoveInView.setOnClickListener(null);
    rlSoonMoveInView = null;
    rlSoonMoveOutView.setOnClickListener(null);
    rlSoonMoveOutView = null;
    tvRecentView.setOnClickListener(null);
    tvRecentView = null;
    tvCustomerView.setOnClickListener(null);
    tvCustomerView = null;
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    tvTransactionView.setOnClickListener(null);
    tvTransactionView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;
    llBookView.setOnClickListener(null);
    llBookView = null;
    llFixView.setOnClickListener(null);
    llFixView = null;
    llCleanView.setOnClickListener(null);
    llCleanView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
