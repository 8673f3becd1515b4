/*
 * Trade-record filter popup that edits the caller's requestMap in place. Radio groups cover trade
 * item type, pay channel and trade type, two text fields hold the dates, and the department choice
 * is delegated to GetDepartHelper. Each control is first set from the values already in the map
 * and then writes its value back the moment it changes, so the map keeps the edits even if the
 * popup closes without confirming. The confirm button posts an ActivityEvent carrying that same
 * map on the default EventBus and dismisses the window.
 */
package com.brarato.modules.wallet.ui.popupwindow;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.brarato.R;
import com.brarato.base.cache.ThemeCache;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.widget.popupwindow.BasePop;
import com.brarato.enumpackage.EventBusEnum;
import com.brarato.ext.DrawableExtKt;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.DepartLevel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PopTradeRecorder extends BasePop {

    /**
     * Kept as fields because the date callback updates both labels after initPop has returned.
     */
    private TextView txStartTime, txEndTime;
    private Map<String, Object> requestMap;
    /**
     * Shares requestMap with this popup, so the department choice lands in the same map that
     * confirm posts.
     */
    private GetDepartHelper getDepartHelp;

    public PopTradeRecorder(FragmentActivity activity, Map<String, Object> requestMap, List<List<DepartLevel>> departLevels) {
        super(activity, R.layout.pop_trade_recorder_filter);
        this.requestMap = requestMap;
        getDepartHelp = new GetDepartHelper(departLevels, activity, requestMap);
    }

    @Override
    public void initPop(View view, final PopupWindow window) {
        //交易项类型(0, 1, 11)
        int tradeItemType;
        RadioGroup rgTradeItemType = view.findViewById(R.id.rg_trade_item_type);
        RadioGroup rgPaySubChannel = view.findViewById(R.id.rg_pay_sub_channel);
        RadioGroup rgTradeType = view.findViewById(R.id.rg_trade_type);
        // A missing key means 0; a stored value must be an Integer for the unboxing cast. Any
        // value other than 0, 1 or 11 leaves no button checked.
        tradeItemType = requestMap.get("tradeItemType") == null ? 0 : (int) requestMap.get("tradeItemType");
        switch (tradeItemType) {
            case 0:
                rgTradeItemType.check(R.id.btn_trade_item_type_all);
                break;
            case 1:
                rgTradeItemType.check(R.id.btn_trade_item_type_bill);
                break;
            case 11:
                rgTradeItemType.check(R.id.btn_trade_item_type_meter);
                break;
        }

        rgTradeItemType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.btn_trade_item_type_bill:
                    requestMap.put("tradeItemType", 1);
                    break;
                case R.id.btn_trade_item_type_all:
                    requestMap.put("tradeItemType", 0);
                    break;
                case R.id.btn_trade_item_type_meter:
                    requestMap.put("tradeItemType", 11);
                    break;
            }
        });

        //paySubChannel 支付渠道(0:所有 2:支付宝, 3:微信)
        int paySubChannel = requestMap.get("paySubChannel") == null ? 0 : (int) requestMap.get("paySubChannel");
        // Any value other than 2 or 3, including a missing key, checks "all".
        switch (paySubChannel) {
            case 2:
                rgPaySubChannel.check(R.id.btn_pay_sub_channel_zhifubao);
                break;
            case 3:
                rgPaySubChannel.check(R.id.btn_pay_sub_channel_wechat);
                break;
            default:
                rgPaySubChannel.check(R.id.btn_pay_sub_channel_all);
                break;
        }
        // "All" is stored as 0 here rather than removed, unlike the trade-type group.
        rgPaySubChannel.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.btn_pay_sub_channel_all:
                    requestMap.put("paySubChannel", 0);
                    break;
                case R.id.btn_pay_sub_channel_zhifubao:
                    requestMap.put("paySubChannel", 2);
                    break;
                case R.id.btn_pay_sub_channel_wechat:
                    requestMap.put("paySubChannel", 3);
                    break;
            }
        });
        //tradeType 为空即为全部(0:支出, 1:收入, 2:利息)
        int tradeType = requestMap.get("tradeType") == null ? -99 : (int) requestMap.get("tradeType");
        // A missing key becomes -99 only so that it reaches the default branch and checks "all".
        switch (tradeType) {
            case 0:
                rgTradeType.check(R.id.btn_trade_type_out);
                break;
            case 1:
                rgTradeType.check(R.id.btn_trade_type_in);
                break;
            case 2:
                rgTradeType.check(R.id.btn_trade_type_interest);
                break;
            default:
                rgTradeType.check(R.id.btn_trade_type_all);
                break;
        }
        rgTradeType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.btn_trade_type_in:
                    requestMap.put("tradeType", 1);
                    break;
                case R.id.btn_trade_type_out:
                    requestMap.put("tradeType", 0);
                    break;
                case R.id.btn_trade_type_all:
                    // "All" is expressed by removing the key, which is how a missing tradeType is
                    // read back above.
                    requestMap.remove("tradeType");
                    break;
                case R.id.btn_trade_type_interest:
                    requestMap.put("tradeType", 2);
                    break;
            }
        });

        txStartTime = view.findViewById(R.id.tx_start_time);
        txEndTime = view.findViewById(R.id.tx_end_time);

        // Dates are kept in the map as "yyyy-MM-dd" strings, the format that getCalender parses
        // and dateToString writes; a missing value leaves the label blank.
        String startTime = (String) requestMap.get("startDate");
        txStartTime.setText(startTime);
        String endTime = (String) requestMap.get("endDate");
        txEndTime.setText(endTime);

        // The picker opens on the date shown in the label rather than the map value, though the
        // callback updates both together.
        txStartTime.setOnClickListener(v -> showDatePicker(txStartTime.getText().toString(), true));
        txEndTime.setOnClickListener(v -> showDatePicker(txEndTime.getText().toString(), false));
        //条件
        final TextView tvPickRouter = view.findViewById(R.id.tx_pick_router);

        // Shows the name of the department stored by GetDepartHelper, otherwise the placeholder.
        if (EmptyUtils.isNotEmpty(requestMap.get("selectedDepart"))) {
            DepartLevel departLevel = (DepartLevel) requestMap.get("selectedDepart");
            tvPickRouter.setText(departLevel.getName());
        } else {
            tvPickRouter.setText("请选择");
        }
        // The helper sets this label itself when its dialog is confirmed.
        tvPickRouter.setOnClickListener(v -> getDepartHelp.getDepart(tvPickRouter));

        Button btnSure = view.findViewById(R.id.btn_sure);
        DrawableExtKt.setTintColor(btnSure, ThemeCache.INSTANCE.getPrimary());
        // The event carries the map object itself, so the receiver sees every change made in this
        // popup.
        btnSure.setOnClickListener(v -> {
            ActivityEvent event = new ActivityEvent(EventBusEnum.EVENTBUS_FILTER_TRADE_RECORDER, requestMap);
            EventBus.getDefault().post(event);
            window.dismiss();
        });

    }

    /**
     * 弹出日期选择框
     *
     * @param time 当前时间字符
     */
    private void showDatePicker(String time, final boolean isStart) {
        // Falls back to today when the label is empty or cannot be parsed.
        Calendar now = getCalender(time);
        Calendar calendar;
        if (now == null) {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date());
        } else {
            calendar = now;
        }

        // The picker's month is zero-based like Calendar.MONTH, so values pass between the two
        // unchanged.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    // Starts from the current instant and replaces only the date fields, so c
                    // keeps the current time of day while parsed dates sit at midnight.
                    Calendar c = Calendar.getInstance();
                    c.set(year, monthOfYear, dayOfMonth);
                    String selectedTime = dateToString(c.getTime());
                    if (isStart) {
                        // The stored end is read before the new start is written. If the new start
                        // falls after it, the end moves to the same day, so the range never
                        // inverts. Picking the end's own day also counts as after because of c's
                        // time of day, which rewrites the end with the same string.
                        Calendar calendarEndTime = getCalender((String) requestMap.get("endDate"));
                        requestMap.put("startDate", selectedTime);
                        txStartTime.setText(selectedTime);
                        if (calendarEndTime != null && c.after(calendarEndTime)) {
                            requestMap.put("endDate", selectedTime);
                            txEndTime.setText(selectedTime);
                        }
                    } else {
                        // Mirrors the start branch: an end earlier than the stored start pulls the
                        // start down to the same day.
                        Calendar calendarStartTime = getCalender((String) requestMap.get("startDate"));
                        requestMap.put("endDate", selectedTime);
                        txEndTime.setText(selectedTime);
                        if (calendarStartTime != null && c.before(calendarStartTime)) {
                            requestMap.put("startDate", selectedTime);
                            txStartTime.setText(selectedTime);
                        }
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dpd.setAccentColor(ThemeCache.INSTANCE.getPrimary());
        dpd.setOkColor(ThemeCache.INSTANCE.getPrimary());
        dpd.setCancelColor(ThemeCache.INSTANCE.getPrimary());//设置按钮的点击颜色
        dpd.show(activity.getSupportFragmentManager(), "time");
    }

    /**
     * 按照当前字符时间返回时间Calendar
     *
     * @param time 时间字符
     * @return 时间Calendar
     */
    private Calendar getCalender(String time) {
        // Returns null for null, empty or unparseable text; a parse failure is printed and never
        // thrown. Parsing and formatting both use the default locale, so the two stay consistent.
        if (time != null && !time.isEmpty()) {
            Date date;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault()).parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the same pattern that getCalender parses, so stored dates can be read back.
     */
    private String dateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

}
