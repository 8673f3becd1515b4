/*
 * Walks a Bluetooth LE advertising record as a sequence of length-type-data structures and keeps
 * only the manufacturer-specific entries, keyed by their 16-bit company identifier. A null record
 * gives null, and any exception while parsing, such as an index running past a truncated record,
 * gives an empty result rather than partial data.
 */
package com.prisavex.flutter_blue;

import android.os.ParcelUuid;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class YxrScanRecord {
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private static final String TAG = "YxrScanRecord";

    static SparseArray<byte[]> parseManufacturerDataFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        int currentPos = 0;
        List<UUID> serviceUuids = new ArrayList<UUID>();

        SparseArray<byte[]> manufacturerData = new SparseArray<byte[]>();
        Map<ParcelUuid, byte[]> serviceData = new ArrayMap<ParcelUuid, byte[]>();

        try {
            while (currentPos < bytes.length) {
                // length is unsigned int.
                int length = bytes[currentPos++] & 0xFF;
                // A zero length ends parsing, which also stops the walk at trailing zero padding.
                if (length == 0) {
                    break;
                }
                // Note the length includes the length of the field type itself.
                int dataLength = length - 1;
                // fieldType is unsigned int.
                int fieldType = bytes[currentPos++] & 0xFF;
                switch (fieldType) {
                    case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                        // The identifier is little-endian: bytes 0x4C then 0x00 give 0x004C, which
                        // is 76.
                        int manufacturerId = ((bytes[currentPos + 1] & 0xFF) << 8) + (bytes[currentPos] & 0xFF);
                        // The payload leaves out the two identifier bytes, so a structure of
                        // length 5 yields 4 data bytes minus 2, that is 2 payload bytes.
                        byte[] manufacturerDataBytes = extractBytes(bytes, currentPos + 2, dataLength - 2);
                        byte[] existingBytes = manufacturerData.get(manufacturerId);
                        // If there is already data, add to it.
                        if (existingBytes != null) {
                            byte[] combinedBytes = new byte[existingBytes.length + manufacturerDataBytes.length];
                            System.arraycopy(existingBytes, 0, combinedBytes, 0, existingBytes.length);
                            System.arraycopy(manufacturerDataBytes, 0, combinedBytes, existingBytes.length, manufacturerDataBytes.length);
                            manufacturerDataBytes = combinedBytes;
                        }
                        // Repeated structures for the same identifier build up in the order they
                        // appear.
                        manufacturerData.put(manufacturerId, manufacturerDataBytes);
                        break;
                }
                // currentPos still points at the start of the data, so this skips the whole
                // structure whatever its type.
                currentPos += dataLength;
            }

            if (serviceUuids.isEmpty()) {
                serviceUuids = null;
            }
            return manufacturerData;
        } catch (Exception e) {
            Log.e(TAG, "unable to parse scan record: " + Arrays.toString(bytes));
            // As the record is invalid, ignore all the parsed results for this packet
            return new SparseArray<>();
        }
    }

    /**
     * Throws when the range runs past the record or the length is negative, and the caller catches
     * that.
     */
    private static byte[] extractBytes(byte[] scanRecord, int start, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(scanRecord, start, bytes, 0, length);
        return bytes;
    }
}
