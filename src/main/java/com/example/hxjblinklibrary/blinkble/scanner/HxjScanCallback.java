/*
 * Base for scan listeners: it extends the Nordic ScanCallback, adds an onHxjScanResults hook that
 * receives wrapped HxjBluetoothDevice lists, and defines the failure codes. parse turns those
 * codes into text from string resources.
 */
package com.example.hxjblinklibrary.blinkble.scanner;

import android.content.Context;

import com.example.hxjblinklibrary.R;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;

import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

/**
 * Use this class to handle results from BLE scanner.
 */
public abstract class HxjScanCallback extends ScanCallback {
	/**
	 * parse has no case for this value, so it falls through to the unknown-error text.
	 */
	static final int NO_ERROR = 0;
	public static final int SCAN_FAILED_ALREADY_STARTED = 1;
	public static final int SCAN_FAILED_APPLICATION_REGISTRATION_FAILED = 2;
	public static final int SCAN_FAILED_BLE_NOT_ENABLED = 9;
	public static final int SCAN_FAILED_FEATURE_UNSUPPORTED = 4;
	public static final int SCAN_FAILED_INTERNAL_ERROR = 3;
	public static final int SCAN_FAILED_NO_LOCATION = 8;
	public static final int SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES = 5;
	public static final int SCAN_FAILED_SCANNING_TOO_FREQUENTLY = 6;
	/**
	 * parse maps this code to the scan_lock_fail string rather than a string named after the
	 * timeout.
	 */
	public static final int SCAN_FAILED_TIME_OUT = 7;

	public HxjScanCallback() {
	}

	/**
	 * Does nothing by default; subclasses override it to receive device lists.
	 */
	public void onHxjScanResults(List<HxjBluetoothDevice> lockList) {

	}

	/**
	 * Needs a non-null Context to look up the string resources for each code.
	 */
	public static String parse(int errorCode, Context context) {
		String error;
		switch (errorCode) {
			case SCAN_FAILED_ALREADY_STARTED:
				error = context.getString(R.string.scan_failed_already_started);
				break;
			case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
				error = context.getString(R.string.scan_failed_application_registration_failed);
				break;
			case SCAN_FAILED_INTERNAL_ERROR:
				error = context.getString(R.string.scan_failed_internal_error);
				break;
			case SCAN_FAILED_FEATURE_UNSUPPORTED:
				error = context.getString(R.string.scan_failed_feature_unsupported);
				break;
			case SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
				error = context.getString(R.string.scan_failed_out_of_hardware_resources);
				break;
			case SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
				error = context.getString(R.string.scan_failed_scanning_too_frequently);
				break;
			case SCAN_FAILED_TIME_OUT:
				error = context.getString(R.string.scan_lock_fail);
				break;
			case SCAN_FAILED_NO_LOCATION:
				error = context.getString(R.string.scan_failed_no_location);
				break;
			case SCAN_FAILED_BLE_NOT_ENABLED:
				error = context.getString(R.string.ble_disable);
				break;
			default:
				// For an unknown code, the localized unknown-error text, a separator string and
				// the number go through a StringBuilder, which is passed to l1I1.lII1l1I, and
				// parse returns that call's result.
				error = l1I1.lII1l1I("", IIlI.lII1l1I(""), new StringBuilder().append(context.getString(R.string.local_unknow_err))
						.append(lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I(""))).append(errorCode));
		}
		return error;
	}
}
