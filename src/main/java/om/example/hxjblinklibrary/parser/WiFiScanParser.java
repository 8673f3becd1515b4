/*
 * Builds a LockScanWiFiResult from a Wi-Fi scan reply. The reply has a two-byte header of total
 * count and first index, followed by back-to-back entries. appendWiFiEntries reads one entry, then
 * calls itself on the bytes after it. Each entry holds RSSI, encryption, channel and SSID length,
 * then the SSID in UTF-8.
 */
package om.example.hxjblinklibrary.parser;

import com.example.hxjblinklibrary.blinkble.entity.reslut.BLEWiFiInfoModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockScanWiFiResult;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import om.example.hxjblinklibrary.data.RfTransferResult;

/**
 * Parser for WiFi scan list results from BLE communication.
 */
public class WiFiScanParser {

    /**
     * Parse WiFi scan list from RF transfer result.
     *
     * @param rfResult  the raw RF transfer result
     * @param isFirstWs 0 if more data follows
     * @return parsed LockScanWiFiResult
     */
    public static LockScanWiFiResult parseWiFiScan(RfTransferResult rfResult,
                                                    int isFirstWs) {
        LockScanWiFiResult wiFiResult = new LockScanWiFiResult();
        // isFirstWs 0 marks that more replies follow; any other value marks this reply as the
        // last.
        if (isFirstWs == 0) {
            wiFiResult.setMoreData(true);
        } else {
            wiFiResult.setMoreData(false);
        }
        if (rfResult.getLength() >= 2) {
            Integer totalNum = rfResult.getIntValue(17, 0);
            wiFiResult.setTotalNum(totalNum);
            Integer firstWiFiIndex = rfResult.getIntValue(17, 1);
            wiFiResult.setFirstWiFiIndex(firstWiFiIndex);
            // Entries are parsed only when bytes follow the two-byte header.
            if (rfResult.getLength() > 2) {
                RfTransferResult subWiFiListRes = new RfTransferResult(
                        Arrays.copyOfRange(rfResult.value, 2, rfResult.getLength()));
                appendWiFiEntries(subWiFiListRes, wiFiResult);
            }
        }
        return wiFiResult;
    }

    /**
     * Recursively parse WiFi entries from data payload.
     *
     * @param rfResult       raw RF transfer result for WiFi entries
     * @param wiFiListResult collects parsed WiFi entries
     */
    public static void appendWiFiEntries(RfTransferResult rfResult,
                                          LockScanWiFiResult wiFiListResult) {
        // A tail shorter than the four fixed bytes ends the parse without adding anything.
        if (rfResult.getLength() >= 4) {
            int encInt;
            int length = 1;
            // The RSSI is kept as the raw signed byte, so 0xC4 is stored as -60.
            Byte rssi = length > rfResult.getLength() ? null : rfResult.value[0];
            encInt = rfResult.getIntValue(17, 1);
            int channel = rfResult.getIntValue(17, 2);
            int nameLength = rfResult.getIntValue(17, 3);
            String ssid = null;
            // The SSID is taken only when all nameLength bytes are present. Otherwise ssid stays
            // null, the entry is dropped, and parsing stops, because the tail is not longer than
            // nameLength + 4.
            if (rfResult.getLength() >= nameLength + 4) {
                byte[] result = Arrays.copyOfRange(rfResult.value, 4, nameLength + 4);
                String name;
                try {
                    name = RfTransferResult.TAG;
                    name = new String(result, "UTF-8");
                } catch (UnsupportedEncodingException exception) {
                    name = null;
                }
                ssid = name;
            }
            // An entry with an empty SSID is not added, but parsing still continues with the bytes
            // after it.
            if (ssid != null && ssid.length() > 0) {
                BLEWiFiInfoModel model = new BLEWiFiInfoModel();
                model.setRssi(rssi);
                model.setEncInt(encInt);
                model.setChannel(channel);
                model.setSsid(ssid);
                wiFiListResult.addWiFiObj(model);
            }
            // If nameLength reads as 3, a 7-byte tail c4 03 06 03 'a' 'b' 'c' gives one entry with
            // SSID "abc" and no further call, since 7 is not greater than 3 + 4. Each extra entry
            // adds one recursion level.
            if (rfResult.getLength() > nameLength + 4) {
                int end = rfResult.getLength();
                byte[] result2 = Arrays.copyOfRange(rfResult.value, nameLength + 4, end);
                RfTransferResult rfTransferResult = new RfTransferResult(result2);
                appendWiFiEntries(rfTransferResult, wiFiListResult);
            }
        }
    }
}
