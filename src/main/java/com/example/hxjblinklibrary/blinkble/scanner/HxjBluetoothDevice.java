/*
 * Wraps a scanned BLE device with its latest ScanResult, RSSI history and lock flags taken from
 * the advertisement's manufacturer data. update copies values from each new ScanResult and derives
 * the flags, chip type and lock type through getManufacturerDateByte, which reads lastScanResult.
 * compareTo sorts devices with discoverable ones first, then by stronger RSSI, then by MAC.
 * Equality and matching go by Bluetooth address, and the object can be passed through a Parcel
 * with all of its state.
 */
package com.example.hxjblinklibrary.blinkble.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

/**
 * A wrapper class to the {@link BluetoothDevice}. It contains additional informations such as
 * RSSI values read during scanning and flags parsed from the advertisement.
 */
public class HxjBluetoothDevice implements Parcelable, Comparable<HxjBluetoothDevice> {
	private static final String TAG = lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I(""));
	private final BluetoothDevice device;
	/**
	 * Source of every manufacturer byte read by getManufacturerDateByte, so update stores it
	 * before reading any byte.
	 */
	private ScanResult lastScanResult;
	private String name;
	private int rssi;
	private int previousRssi;
	/**
	 * Starts at -128 so that the first real RSSI reading above it replaces it.
	 */
	private int highestRssi = -128;
	private boolean isPaired;
	private boolean isDiscoverable;
	// 厂商数据第6字节 位2
	private boolean isNewProtocol;
	// 厂商数据第6字节 位3
	private boolean hasLockEvent;

	/**
	 * Both hold unsigned values from 0 to 255 taken from manufacturer bytes 8 and 7.
	 */
	private int lockType;
	private int chipType;
	/**
	 * update compares the start of the raw address with this prefix to set settedMac.
	 */
	public static final String CLOUD_MAC_FLAG = lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I(""));
	private boolean settedMac;
	private boolean isSupportReSetMac;
	/**
	 * True only while manufacturer byte 6 of the last update was non-zero.
	 */
	private boolean isSupported;
	/**
	 * RSSI value used before the device has been seen in a scan.
	 */
	final static int NO_RSSI = -1000;

	/**
	 * Class constructor.
	 *
	 * @param device {@link BluetoothDevice} object.
	 */
	public HxjBluetoothDevice(final BluetoothDevice device) {
		this.device = device;
		this.name = device.getName();
		// Marks the device as not yet seen; hasRssiLevelChanged puts this value in level 0, and
		// the flags stay false until update runs.
		this.rssi = NO_RSSI;
	}

	public HxjBluetoothDevice(final Parcel in) {
		// Reads must follow writeToParcel's order field for field, with booleans stored as one
		// byte each.
		device = in.readParcelable(BluetoothDevice.class.getClassLoader());
		lastScanResult = in.readParcelable(ScanResult.class.getClassLoader());
		name = in.readString();
		rssi = in.readInt();
		previousRssi = in.readInt();
		highestRssi = in.readInt();
		isPaired = in.readByte() != 0;
		isDiscoverable = in.readByte() != 0;
		isNewProtocol = in.readByte() != 0;
		hasLockEvent = in.readByte() != 0;
		lockType = in.readInt();
		chipType = in.readInt();
		settedMac = in.readByte() != 0;
		isSupportReSetMac = in.readByte() != 0;
		isSupported = in.readByte() != 0;
	}

	public HxjBluetoothDevice(final ScanResult result) {
		super();
		this.device = result.getDevice();
		// rssi still holds its default 0 here, so the first update sets previousRssi to 0.
		update(result);
	}

	/**
	 * 获取 mac (去掉分隔符并转为小写)
	 */
	public String getMac(){
		// Removes the separator text from the address and lowercases it; compareTo orders devices
		// by this form.
		return device.getAddress().replace(lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I("")),"").toLowerCase();
	}


	/**
	 * 判断是否是此mac
	 * @param mac 至少12位; 不含分隔符时不区分大小写
	 */
	public boolean matches(final String mac){
		if (TextUtils.isEmpty(mac)) return false;
		// Inputs shorter than 12 characters cannot hold a full address, so they never match.
		if (mac.length() < 12) return false;
		if (mac.contains(lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I("")))){
			// A MAC that already has separators is compared exactly, so its case must match the
			// address.
			return device.getAddress().equals(mac);
		}else{
			// Uppercases the 12 digits, then inserts the separator from index 10 down to 2;
			// working from the end keeps each smaller index pointing into the unchanged start, so
			// "a1b2c3d4e5f6" becomes A1, B2 … F6 joined by five separators.
			final StringBuilder sb = new StringBuilder(mac.toUpperCase());
			sb.insert(10,lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I("")));
			sb.insert(8,lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I("")));
			sb.insert(6,lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I("")));
			sb.insert(4,lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I("")));
			sb.insert(2,lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I("")));

			return device.getAddress().equals(sb.toString());
		}
	}
	public void update(final ScanResult scanResult) {
		lastScanResult = scanResult;
		// The name comes from the scan record and becomes null when there is none, replacing any
		// name set by the constructor.
		name = scanResult.getScanRecord() != null ? scanResult.getScanRecord().getDeviceName() : null;
		// The old value must be saved before rssi is overwritten, because hasRssiLevelChanged
		// compares the two.
		previousRssi = rssi;
		rssi = scanResult.getRssi();
		if (highestRssi < rssi)
			highestRssi = rssi;

		Log.v(TAG, I1l1.lII1l1I("", IIlI.lII1l1I(""), new StringBuilder())
				.append(scanResult.getDevice())
				.append(lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I(""))).toString());
		// Byte 6 holds the flag bits; it is sign-extended into an int, but only bits 0 to 4 are
		// tested, so the sign does not matter.
		int i = getManufacturerDateByte(6);

		if (i != 0){
			isSupported = true;
			// Bits 0 to 4 give paired, discoverable, new protocol, lock event and MAC-reset
			// support; for example 0x05 sets paired and new protocol only.
			isPaired = (i & 1) != 0;
			isDiscoverable = (i & 1 << 1) != 0;
			isNewProtocol = (i & 1 << 2) != 0;
			hasLockEvent = (i >>> 3 & 1) != 0;
			isSupportReSetMac = (i >>> 4 & 1) != 0;
		}else{
			// Only isSupported is cleared here; the other flags keep their values from earlier
			// results.
			isSupported = false;
		}
		settedMac = getAddress().startsWith(CLOUD_MAC_FLAG);
		// Masking gives an unsigned value: a byte of -1 becomes 255.
		chipType = getManufacturerDateByte(7) & 0xFF;
		lockType = getManufacturerDateByte(8) & 0xFF;
	}

	/**
	 * 获取自定义厂商数据中的某一位数据,若无返回 0 (判断后要处理为无符号)
	 */
	private byte getManufacturerDateByte(int index) {
		SparseArray<byte[]> manufacturerDataArray = null;
		// Needs lastScanResult to be set already, as update and the ScanResult constructor do.
		if(lastScanResult.getScanRecord() != null) {
			manufacturerDataArray = lastScanResult.getScanRecord().getManufacturerSpecificData();
		}

		byte[] manufacturerData = null;
		if (manufacturerDataArray != null && manufacturerDataArray.size() > 0) {
			// Uses only the first entry, which is the one with the smallest manufacturer ID
			// because SparseArray keeps its keys sorted.
			manufacturerData = manufacturerDataArray.valueAt(0);
		} else {
			manufacturerData = new byte[0];
		}

		// An index past the end returns 0, so a missing byte looks the same as a zero byte.
		if (manufacturerData != null && manufacturerData.length > index) {
			return manufacturerData[index];
		}

		return 0;
	}

	/**
	 * 可连接的设备排在前面.
	 * 可连接状态相同时比较RSSI, 再相同时比较mac.
	 *
	 * @param another device to be compared to.
	 * @return negative if this device should be higher on the list, positive if lower.
	 */
	@Override
	public int compareTo(final HxjBluetoothDevice another) {
		// Gives 1 when only the other device is discoverable, which places this device lower in
		// the list.
		int difference = another.isDiscoverable() == isDiscoverable() ? 0 : another.isDiscoverable() ? 1 : -1;
		if (difference == 0) {
			// 比较RSSI.
			difference = another.rssi - rssi;
			if (difference == 0)
				difference = getMac().compareTo(another.getMac());
		}
		return difference;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(final Object o) {
		// Two wrappers are equal when they share an address; any other object falls back to
		// identity.
		return o instanceof HxjBluetoothDevice ? device.getAddress().equals(((HxjBluetoothDevice) o).device.getAddress()) : super.equals(o);
	}

	/**
	 * @return mac地址
	 */
	public String getAddress() {
		return device.getAddress();
	}

	public int getChipType() { return chipType; }

	/**
	 * 返回扫描过程中见过的 {@link BluetoothDevice}
	 */
	public BluetoothDevice getDevice() {
		return device;
	}

	/**
	 * 获得扫描时的最高rssi值
	 */
	public int getHighestRssi() {
		return highestRssi;
	}

	/**
	 * 获取 lastScanResult
	 */
	public ScanResult getLastScanResult() {
		return lastScanResult;
	}

	public int getLockType() {
		return lockType;
	}

	/**
	 * 获取当前广播的蓝牙名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取原有的rssi值
	 */
	public int getPreviousRssi() {
		return previousRssi;
	}

	/**
	 * 获取 rssi
	 */
	public int getRssi() {
		return rssi;
	}

	/**
	 * 获取 scanResult
	 */
	public ScanResult getScanResult() {
		return lastScanResult;
	}

	/**
	 * 判断rssi值状态
	 * 从 previous_rssi 到 rssi 的rssi状态发生变化时,则为true,否则为false
	 */
	public boolean hasRssiLevelChanged() {
		// The levels are steps of signal strength in percent: rssi is in dBm, -127 giving 0 and 20 giving 100.
		final int percent = (int) (100.0f * (127.0f + rssi) / (127.0f + 20.0f));
		// For example, rssi -50 gives 77*100/147 = 52 (level 3) and -80 gives 31 (level 2), so the
		// level has changed; NO_RSSI gives a negative percent and level 0.
		final int previousPercent = (int) (100.0f * (127.0f + previousRssi) / (127.0f + 20.0f));
		// The cut-offs at 10, 28, 45 and 65 percent divide the range into five levels, 0 to 4.
		final int levelNew = percent <= 10 ? 0 : percent <= 28 ? 1 : percent <= 45 ? 2 : percent <= 65 ? 3 : 4;
		final int levelPrevious = previousPercent <= 10 ? 0 : previousPercent <= 28 ? 1 : previousPercent <= 45 ? 2 : previousPercent <= 65 ? 3 : 4;
		return levelNew != levelPrevious;
	}

	@Override
	public int hashCode() {
		return device.hashCode();
	}

	/**
	 * 判断是否可连接
	 * @return true可连接
	 */
	public boolean isDiscoverable() {
		return isDiscoverable;
	}

	public boolean isHasLockEvent() {
		return hasLockEvent;
	}

	/**
	 * 判断是新通用协议还是旧通用协议
	 * @return true 新通用协议
	 */
	public boolean isNewProtocol() { return isNewProtocol; }

	/**
	 * 判断是否配对
	 * @return true,已配对
	 */
	public boolean isPaired() {
		return isPaired;
	}

	/**
	 * 是否已设置mac (地址以 CLOUD_MAC_FLAG 开头)
	 */
	public boolean isSettedMac() {
		return settedMac;
	}

	/**
	 * 判断是否支持重置mac功能
	 * @return true,支持重置mac,
	 * false,不支持重置mac
	 */
	public boolean isSupportReSetMac() {
		return isSupportReSetMac;
	}

	/**
	 * 判断是否是该SDK支持的设备(厂商数据第6字节非0)
	 * @return true,是该SDK的设备
	 */
	public boolean isSupported() {
		return isSupported;
	}

	/**
	 * Returns whether this device matches the given {@link ScanResult}.
	 *
	 * @param result scan result to check
	 * @return true if the scan result and this device contain the same
	 * Bluetooth device address
	 */
	public boolean matches(final ScanResult result) {
		// Matches by address alone, whatever the result's RSSI or data.
		return device.getAddress().equals(result.getDevice().getAddress());
	}

	/**
	 * The setters overwrite values that update derives; the next update recomputes them, except
	 * that the flag fields stay as they are while byte 6 is zero.
	 */
	public void setChipType(int chipType) {
		this.chipType = chipType;
	}

	public void setDiscoverable(boolean discoverable) {
		isDiscoverable = discoverable;
	}

	public void setHasLockEvent(boolean hasLockEvent) {
		this.hasLockEvent = hasLockEvent;
	}

	public void setHighestRssi(int highestRssi) {
		this.highestRssi = highestRssi;
	}

	public void setLastScanResult(ScanResult lastScanResult) {
		this.lastScanResult = lastScanResult;
	}

	public void setLockType(int lockType) {
		this.lockType = lockType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewProtocol(boolean newProtocol) {
		isNewProtocol = newProtocol;
	}

	public void setPaired(boolean paired) {
		isPaired = paired;
	}

	public void setPreviousRssi(int previousRssi) {
		this.previousRssi = previousRssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setSettedMac(boolean settedMac) {
		this.settedMac = settedMac;
	}

	public void setSupportReSetMac(boolean supportReSetMac) {
		isSupportReSetMac = supportReSetMac;
	}

	public void setSupported(boolean supported) {
		isSupported = supported;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Any new field has to be added here and in the Parcel constructor at the same position.
		dest.writeParcelable(device, flags);
		dest.writeParcelable(lastScanResult, flags);
		dest.writeString(name);
		dest.writeInt(rssi);
		dest.writeInt(previousRssi);
		dest.writeInt(highestRssi);
		dest.writeByte((byte) (isPaired ? 1 : 0));
		dest.writeByte((byte) (isDiscoverable ? 1 : 0));
		dest.writeByte((byte) (isNewProtocol ? 1 : 0));
		dest.writeByte((byte) (hasLockEvent ? 1 : 0));
		dest.writeInt(lockType);
		dest.writeInt(chipType);
		dest.writeByte((byte) (settedMac ? 1 : 0));
		dest.writeByte((byte) (isSupportReSetMac ? 1 : 0));
		dest.writeByte((byte) (isSupported ? 1 : 0));
	}

	/**
	 * Used by Parcel to rebuild single devices and arrays through the Parcel constructor.
	 */
	public static final Creator<HxjBluetoothDevice> CREATOR = new Creator<HxjBluetoothDevice>() {
		@Override
		public HxjBluetoothDevice createFromParcel(final Parcel in) {
			return new HxjBluetoothDevice(in);
		}

		@Override
		public HxjBluetoothDevice[] newArray(final int size) {
			return new HxjBluetoothDevice[size];
		}
	};
}
