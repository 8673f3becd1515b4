package com.printer

/**
 * 选择蓝牙打印机, asking for the Bluetooth permissions with its own request code.
 */
class SearchBtOnReceiverActivity : SearchBtActivity() {

    override fun checkPermission() = openBluetoothWithPermissionCheck()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
