/*
 * Lists houses grouped by type in a refreshable, paged list, leaving each subclass only the status
 * filter added to the request. Each response comes from ContentService, every child entry is
 * stamped with its group's id, name and count, and the groups are flattened into one list that an
 * item decoration reads back to draw group headers. Tapping a row opens the detail screen, while a
 * child view click opens a dialog offering a new contract or reservation, each gated by its own
 * permission. The count label follows the response total, and the dialog is dismissed when the
 * view is destroyed.
 */
package com.brarato.modules.house.ui.fragment.type;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.freeler.iosdialog.IOSDialog;
import com.brarato.R;
import com.brarato.modules.contract_tenant.activity.ReserveCreateActivity;
import com.brarato.modules.contract_tenant.model.ContractAction;
import com.brarato.modules.house.detail.activity.HouseDetailActivity;
import com.brarato.service.api.ContentService;
import com.brarato.service.entity.response.HouseContentResponse;
import com.brarato.service.entity.response.SearchHouseResponse;
import com.brarato.common.UserManager;
import com.brarato.net.Net;
import com.brarato.service.permission.ContractPermission;
import com.brarato.ui.adapter.HouseStatusAdapter;
import com.brarato.ui.adapter.decoration.DecorationCallback;
import com.brarato.ui.base.BaseRefreshLoadMoreByEstateFragment;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.ToastUtils;
import com.brarato.modules.meter.ui.adapter.MeterDecoration;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 房源的基类
 */

public abstract class BaseHouseFragment extends
        BaseRefreshLoadMoreByEstateFragment<HouseContentResponse, HouseContentResponse.DataBean.ChildListBean> {
  //提示框
  private IOSDialog noticeDialog;

  @Override
  public void viewDidCreated() {
    super.viewDidCreated();
    // Made visible because the refresh, load-more and empty callbacks below write the house count
    // into it.
    getTvCount().setVisibility(View.VISIBLE);
  }

  @Override
  protected Observable<HouseContentResponse> getContentObservable(@NonNull Map<String, Object> parameter) {
    // Without the SPACE_R permission no request is built and null is returned instead of an
    // Observable.
    if (!UserManager.getInstance().hasPermission("SPACE_R")) {
      return null;
    }
    // The subclass adds its status filter to the same paging parameters before the request is
    // made.
    parameter = getContentTypeMap(parameter);
    return Net.getRxRetrofit().create(ContentService.class)
            .getHouseContentData(parameter)
            .map(houseContentResponse -> {
              if (EmptyUtils.isNotEmpty(houseContentResponse.getData())) {
                for (HouseContentResponse.DataBean dataBean : houseContentResponse.getData()) {
                  for (HouseContentResponse.DataBean.ChildListBean childListBean : dataBean.getChildList()) {
                    childListBean.setTypeCounts(dataBean.getHouseCount());
                    childListBean.setTypeName(dataBean.getName());
                    childListBean.setTypeId(dataBean.getId());
                  }
                }
              }
              return houseContentResponse;
            });
  }

  @Override
  protected List<HouseContentResponse.DataBean.ChildListBean> getObservableResponseList(HouseContentResponse response) {
    // Flattens groups in response order: groups with 2 and 3 children give 5 rows, the first
    // group's 2 coming first.
    List<HouseContentResponse.DataBean.ChildListBean> dataList = new ArrayList<>();
    for (HouseContentResponse.DataBean dataBean : response.getData()) {
      dataList.addAll(dataBean.getChildList());
    }
    return dataList;
  }

  @NonNull
  @Override
  protected BaseQuickAdapter getContentAdapter() {
    HouseStatusAdapter adapter = new HouseStatusAdapter(R.layout.item_house_type_layout, getDataList());
    // A child view click opens the contract or reservation dialog for that row; with an empty list
    // the click is ignored.
    adapter.setOnItemChildClickListener((adapter1, view, position) -> {
      if (EmptyUtils.isNotEmpty(getDataList())) {
        showDialogAddHouse(getDataList().get(position));
      }
    });
    return adapter;
  }

  @Override
  protected void onItemClickListener(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
    // Ignores the click when the list is empty or the row is null.
    if (EmptyUtils.isNotEmpty(getDataList())) {
      HouseContentResponse.DataBean.ChildListBean childListBean = getDataList().get(position);
      if (childListBean != null) {
        Bundle bundle = new Bundle();
        // The detail screen reads these under the keys "houseId", "roomId" and "bizType".
        bundle.putInt("houseId", childListBean.getHouseId());
        bundle.putInt("roomId", childListBean.getRoomId());
        bundle.putInt("bizType", childListBean.getBizType());
        skipActivity(HouseDetailActivity.class, bundle);
      }

    }
  }

  /**
   * 初始化Recyclerview
   */
  @Override
  protected void initRecyclerView() {
    super.initRecyclerView();
    getRecyclerView().addItemDecoration(new MeterDecoration(context, new DecorationCallback() {
      @Override
      public int getGroupId(int position) {
        // Rows sharing a type id form one group; positions below 1, such as -1, read the first
        // row, and an empty list gives group 0.
        return EmptyUtils.isEmpty(getDataList()) ? 0 : getDataList().get(position < 1 ? 0 : position).getTypeId();
      }

      @Override
      public String getGroupFirstLine(int position) {
        return EmptyUtils.isEmpty(getDataList()) ? "" : getDataList().get(position < 1 ? 0 : position).getTypeName();
      }

      @Override
      public String getGroupFirstLineCount(int position) {
        // Header count text: a type count of 12 becomes "12套"; an empty list gives an empty
        // string.
        return EmptyUtils.isEmpty(getDataList()) ? "" : getDataList().get(position < 1 ? 0 : position).getTypeCounts() + "" + "套";
      }
    }));
  }

  /**
   * 弹出框提示
   */
  private void showDialogAddHouse(HouseContentResponse.DataBean.ChildListBean childListBean) {
    Bundle bundle = new Bundle();
    SearchHouseResponse houseResponse = getSearchHouseResponse(childListBean);
    // The contract id copied from the row is overwritten with 0 before the entity goes into the
    // bundle.
    houseResponse.setContractId(0);
    bundle.putSerializable("searchHouse", houseResponse);
    // Kept in a field so onDestroyView can dismiss it. Without permission the dialog stays open
    // and only a toast is shown.
    noticeDialog = new IOSDialog.Builder(context)
            .setTitle("添加新的合同或者预定")
            .setNegativeText("合同").setPositiveText("预定")
            .setOnNegativeClickListener((view, iosDialog) -> {
              if (ContractPermission.hasCreateTenantPermission()) {
                // The full address passed on is never null; a missing or empty one becomes an
                // empty string.
                ContractAction.INSTANCE.create(context, houseResponse.getBizType(), houseResponse.getHouseId(), houseResponse.getRoomId(),
                        houseResponse.getBuildingId(), EmptyUtils.isEmpty(houseResponse.getAddressFull()) ? "" : houseResponse.getAddressFull(), null, null);
                iosDialog.dismiss();
              } else {
                ToastUtils.showShort(context, getString(R.string.tip_no_add_tenant_contract_permission));
              }
            })
            .setOnPositiveClickListener((view, iosDialog) -> {
              if (ContractPermission.hasBookPermission()) {
                // The reservation screen gets the house twice, as a Serializable under
                // "searchHouse" and as Gson JSON under "data".
                bundle.putString("data", new Gson().toJson(houseResponse));
                skipActivity(ReserveCreateActivity.class, bundle);
                iosDialog.dismiss();
              } else {
                ToastUtils.showShort(context, getString(R.string.tip_no_add_book_contract_permission));
              }
            })
            .show();
  }

  /**
   * 获取实体对象
   */
  private SearchHouseResponse getSearchHouseResponse(HouseContentResponse.DataBean.ChildListBean childListBean) {
    // Copies only the address, building, house, room, business type and contract id fields that
    // the dialog actions use.
    SearchHouseResponse houseResponse = new SearchHouseResponse();
    houseResponse.setAddress1(childListBean.getAddress1());
    houseResponse.setAddressFull(childListBean.getAddressFull());
    houseResponse.setBuildingId(childListBean.getBuildingId());
    houseResponse.setHouseId(childListBean.getHouseId());
    houseResponse.setRoomId(childListBean.getRoomId());
    houseResponse.setBizType(childListBean.getBizType());
    houseResponse.setContractId(childListBean.getContractId());
    return houseResponse;
  }

  @Override
  public void showContentDataRefresh(HouseContentResponse response, int pageNum) {
    super.showContentDataRefresh(response, pageNum);
    // The label uses the count field of the latest response, formatted through format_house_count,
    // not the number of rows loaded.
    getTvCount().setText(String.format(getString(R.string.format_house_count), response.getCount()));
  }

  @Override
  public void showContentDataMore(HouseContentResponse response, int pageNum) {
    super.showContentDataMore(response, pageNum);
    // Set again after each load-more, so the total from the latest page replaces the earlier one.
    getTvCount().setText(String.format(getString(R.string.format_house_count), response.getCount()));
  }

  @Override
  public void showContentEmptyView() {
    super.showContentEmptyView();
    // An empty result shows zero houses directly, with no response count to read.
    getTvCount().setText("0套");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);

    // Dismissing an open dialog keeps it from outliving the view it was shown over; clearing the
    // field makes a later call do nothing.
    if (noticeDialog != null) {
      noticeDialog.dismiss();
      noticeDialog = null;
    }
  }

  /**
   * Receives the request parameters and returns the map to send; each subclass here adds one
   * status filter to the same map.
   */
  protected abstract Map<String, Object> getContentTypeMap(Map<String, Object> data);
}
