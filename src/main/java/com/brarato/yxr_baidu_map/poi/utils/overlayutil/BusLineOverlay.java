/*
 * Draws a bus line search result on a Baidu map as station markers plus one route polyline.
 * setData must supply a BusLineResult before getOverlayOptions builds the options. Marker clicks
 * are turned back into a station index and passed to onBusStationClick, which subclasses can
 * override.
 */
package com.brarato.yxr_baidu_map.poi.utils.overlayutil;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.brarato.yxr_baidu_map.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示BusLineSearchResult结果的Overlay 使用方法:
 * 1. 构建BusLineOverlay对象；保存{@link BusLineResult}数据 2.
 * 调用BusLineOverlay对象的addToMap方法，将overlay添加到地图中 3. 当选中物发生变化时，比如切换到另一个线路，
 * 再次调用setData方法，换成新的线路数据；然后调用addToMap方法，将overlay添加到地图中
 */
public class BusLineOverlay extends OverlayManager {

	// 公交线路详细信息
	private BusLineResult mBusLineResult = null;
	private Context context;

	/**
	 * 构造BusLineOverlay对象
	 *
	 * @param baiduMap
	 *            该公交路线数据的显示地图
	 */
	public BusLineOverlay(Context context, BaiduMap baiduMap) {
		super(baiduMap);
		this.context = context;
	}

	/**
	 * 设置显示数据.使用前必须调用
	 *
	 * @param busLineResult
	 */
	public void setData(BusLineResult busLineResult) {
		this.mBusLineResult = busLineResult;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		// Without data or stations, null is returned instead of an empty list.
		if (mBusLineResult == null || mBusLineResult.getStations() == null) {
			return null;
		}
		List<OverlayOptions> overlayOptionList = new ArrayList<>();
		// Station markers are added first, in station order. The first uses the start image, the
		// last uses the end image, and the rest use an inflated label view. A line with one
		// station shows only the start marker.
		for (int i = 0; i < mBusLineResult.getStations().size(); i++) {
			BitmapDescriptor station = null;
			if (i == 0) { // 首点
				station = BitmapDescriptorFactory.fromAssetWithDpi("marker_start.png");
			} else if (i == mBusLineResult.getStations().size() - 1) { // 终点
				station = BitmapDescriptorFactory.fromAssetWithDpi("marker_end.png");
			} else { // 途经点
				station = busLabelView();
			}
			// zIndex 10 keeps the stations above the polyline at zIndex 0. The anchor centres each
			// icon on its station.
			overlayOptionList.add(new MarkerOptions().position(mBusLineResult.getStations().get(i).getLocation())
					.zIndex(10).anchor(.5f, .5f).icon(station));
		}

		List<LatLng> points = new ArrayList<>();
		// Waypoints from all steps are joined into one polyline, and steps without waypoints are
		// skipped. If no step has any waypoints, no line is added.
		for (BusLineResult.BusStep step : mBusLineResult.getSteps()) {
			if (step.getWayPoints() != null)
				points.addAll(step.getWayPoints());
		}
		if (points.size() > 0)
			overlayOptionList.add(
					new PolylineOptions().width(14).color(Color.parseColor("#FF553F")).zIndex(0).points(points));

		return overlayOptionList;
	}

	private BitmapDescriptor busLabelView() {
		// A new view_bus view is inflated for each intermediate station.
		return BitmapDescriptorFactory.fromViewWithDpi(LayoutInflater.from(context)
				.inflate(R.layout.view_bus, null), 0);
	}

	/**
	 * 覆写此方法以改变默认点击行为
	 *
	 * @param index
	 *            被点击的站点在
	 *            {@link BusLineResult#getStations()}中的索引
	 * @return
	 */
	public boolean onBusStationClick(int index) {
		// This needs setData to have been called first. It only logs, and it always returns false.
		if (mBusLineResult.getStations() != null && mBusLineResult.getStations().get(index) != null) {
			Log.i("baidumapsdk", "BusLineOverlay onBusStationClick");
		}
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		// The marker's position in mOverlayList is used as the station index. That matches
		// getStations() as long as mOverlayList keeps the order of getOverlayOptions, where
		// station markers come first.
		if (mOverlayList != null && mOverlayList.contains(marker)) {
			return onBusStationClick(mOverlayList.indexOf(marker));
		} else {
			return false;
		}
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
