/*
 * Static helpers for a byte-level lock protocol with no shared state between calls. The build
 * methods assemble fixed-layout CommandFrame byte arrays in a ByteBuffer: four zero bytes from
 * longToBytes(0), one RandomUtil byte, a zero, a command byte, padding zeros, a trailing byte, and
 * an optional payload. The parse methods read fields from a BleData payload by format code and
 * offset, and slice tails with Arrays.copyOfRange, rewrapping them as BleData to get hex strings.
 * Conversions between hex, GBK and big-endian integers, a CRC16, and an Android location-mode
 * check complete the set.
 */
package om.example.hxjblinklibrary.parser;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleHotelLockSystemParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetDoorSensorAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AtConfigResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BindLockToRemoteControlResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.ExpirationTimeResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.ExtendSysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.GetDoorSensorMagneticFieldResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyMessageResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.MotorSysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadNumResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardSetResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcFileDownLoadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcIssuerUrlResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.RfSignRegResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SetDoorSensorResult;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import om.example.hxjblinklibrary.protocol.BleData;
import om.example.hxjblinklibrary.protocol.CommandFrame;
import om.example.hxjblinklibrary.time.TimeUtils;
import om.example.hxjblinklibrary.util.RandomUtil;

/**
 * 协议解析(parse)、打包帧(build frame)与基础字节数据转换工具。
 */
public class LockProtocolCodec {
    public static CommandFrame buildTextFrame(String text) {
        byte[] textBytes;
        try {
            textBytes = text.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            textBytes = text.getBytes();
        }

        // The header takes 13 bytes: four from longToBytes(0), the random byte, then eight single
        // bytes ending in 0x14. The text "AB" encodes to two UTF-8 bytes, so the frame is 13 + 2 =
        // 15 bytes.
        int total = 13 + (textBytes != null ? textBytes.length : 0);
        ByteBuffer frame = ByteBuffer.allocate(total);
        // Only the low 8 bits of the random int survive the byte cast below.
        int dataRand = RandomUtil.getRandom();

        frame.put(longToBytes(0));
        frame.put((byte) dataRand);
        frame.put((byte) 0);
        frame.put((byte) 0xCC);
        frame.put((byte) 0);
        frame.put((byte) 0);
        frame.put((byte) 0);
        frame.put((byte) 0);
        frame.put((byte) 0);
        frame.put((byte) 0x14);
        if (textBytes != null) {
            frame.put(textBytes);
        }
        ((Buffer) frame).flip();
        byte[] lockCmdBytes = new byte[total];
        frame.get(lockCmdBytes);
        return new CommandFrame(lockCmdBytes);
    }

    public static ExtendSysParamResult parseExtendSysParam(BleData parser) {
        ExtendSysParamResult result = new ExtendSysParamResult();
        // Payloads under four bytes return an empty result. Otherwise the first read spans offsets
        // 0–1, which is why the packet count and packet index sit at offsets 2 and 3.
        if (parser.size() >= 4) {
            result.setTotalDataLength(parser.getIntValue(18, 0));
            result.setTotalPacketNum(parser.getIntValue(17, 2));
            result.setPacketIdx(parser.getIntValue(17, 3));
            // The hex tail starts at byte 4 but is only set when the payload is longer than five
            // bytes. A payload of four or five bytes leaves hexStr unset.
            if (parser.size() > 5) {
                BleData parser2 = new BleData(Arrays.copyOfRange(parser.value, 4, parser.size()));
                result.setHexStr(parser2.toHexString());
            }
        }
        return result;
    }

    public static NfcCardReadNumResult parseNfcCardReadNum(BleData parser) {
        NfcCardReadNumResult result = new NfcCardReadNumResult();
        // Byte 0 holds the card type and byte 1 the serial length N. The serial is bytes 2..N+1,
        // so N = 4 hex-encodes bytes 2–5.
        if (parser.size() >= 4) {
            result.setCardType(parser.getIntValue(17, 0));
            int RFIDZise = parser.getIntValue(17, 1);
            result.setCardSnrLength(RFIDZise);
            BleData parser2 = new BleData(Arrays.copyOfRange(parser.value, 2, RFIDZise + 2));
            result.setCardSnr(parser2.toHexString());
        }
        return result;
    }

    public static NfcFileDownLoadResult parseNfcFileDownLoad(BleData parser) {
        NfcFileDownLoadResult result = new NfcFileDownLoadResult();
        // Two 21-coded values are read at offsets 0 and 5, and the data tail is taken from byte
        // 10.
        Long totalPacketNum = parser.getLongValue(21, 0);
        Long idx = parser.getLongValue(21, 5);

        BleData parser2 = new BleData(Arrays.copyOfRange(parser.value, 10, parser.value.length));
        // When the first value reads as null, the result is returned with no fields set, and the
        // computed hex tail is discarded.
        if (totalPacketNum != null) {
            result.setTotalLength(totalPacketNum);
            result.setEndIndex(idx);
            result.setData(parser2.toHexString());
        }
        return result;
    }

    public static NfcIssuerUrlResult parseNfcIssuerUrl(BleData parser) {
        NfcIssuerUrlResult result = new NfcIssuerUrlResult();
        // A length value is read at offset 0, and the URL bytes from offset 5 on are kept as hex,
        // not decoded as text.
        Long url_address_length = parser.getLongValue(21, 0);
        BleData parserT3 = new BleData(Arrays.copyOfRange(parser.value, 5, parser.value.length));
        if (url_address_length != null) {
            result.setTotalLength(url_address_length);
            result.setuRL(parserT3.toHexString());
        }
        return result;
    }

    public static RfSignRegResult parseRfSignReg(BleData parser) {
        RfSignRegResult result = new RfSignRegResult();
        // The mode byte is read for any size. The MAC part needs at least 9 bytes.
        result.setOperMode(parser.getIntValue(17, 0));
        if (parser.size() >= 9) {
            // Seven bytes (offsets 1–7) become 14 hex digits. The unmodified lowercase form is
            // stored first, and is kept when nothing is trimmed.
            BleData parseMac = new BleData(Arrays.copyOfRange(parser.value, 1, 8));
            String moduleMac = parseMac.toHexString();
            result.setModuleMac(moduleMac.toLowerCase());
            StringBuilder mac = new StringBuilder(moduleMac.toLowerCase());
            // The loop scans back from the end while characters are '0'. For "a1b2c3d4e5f000",
            // cutIndex becomes 11; it is odd, so it becomes 12 and gives "a1b2c3d4e5f0". Rounding
            // up keeps whole byte pairs. An all-zero MAC ends up as an empty string.
            int cutIndex = -1;
            for (int j = mac.length() - 1; j >= 0; j--) {
                String temp = mac.substring(j, j + 1);
                if (temp.equals("0")) {
                    cutIndex = j;
                } else {
                    break;
                }
            }
            // With no trailing zero, cutIndex stays -1, and -1 % 2 is -1 in Java, so the -1 guard
            // below still skips trimming.
            if (cutIndex % 2 == 1) {
                cutIndex = cutIndex + 1;
            }
            if (cutIndex != -1) {
                // The end argument reduces to mac.length(), so everything from cutIndex on is
                // removed.
                mac = mac.delete(cutIndex, mac.length() - cutIndex + cutIndex);
                result.setModuleMac(mac.toString());
            }
        }
        return result;
    }

    public static BleHotelLockSystemParam parseHotelLockSystemParam(BleData parser) {
        BleHotelLockSystemParam result = new BleHotelLockSystemParam();
        // Offsets 0–14 are fifteen single-byte settings read without a length check.
        result.setNormallyOpenMode(parser.getIntValue(17, 0));
        result.setVolumeEnable(parser.getIntValue(17, 1));
        result.setTongueChoose(parser.getIntValue(17, 2));
        result.setBackLockChoose(parser.getIntValue(17, 3));

        result.setMotorDirection(parser.getIntValue(17, 4));
        result.setPasswordEnable(parser.getIntValue(17, 5));
        result.setTongueDetection(parser.getIntValue(17, 6));
        result.setReplaceSet(parser.getIntValue(17, 7));
        result.setMotorDriveTime(parser.getIntValue(17, 8));
        result.setLockOpenTime(parser.getIntValue(17, 9));
        result.setCardDetectiongSensitivity(parser.getIntValue(17, 10));
        result.setPasswordSensitivity(parser.getIntValue(17, 11));
        result.setBleConnectInterval(parser.getIntValue(17, 12));
        result.setSetKeyFunction(parser.getIntValue(17, 13));
        result.setLowpowerMotorDriverTimeAdd(parser.getIntValue(17, 14));
        // The sixteenth setting, at offset 15, is only present in payloads of 16 bytes or more.
        if (parser.value.length >= 16) {
            result.setExpirationAlarmTime(parser.getIntValue(17, 15));
        }
        return result;
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        try {
            // If the setting is missing, locationMode stays 0. That equals LOCATION_MODE_OFF, so
            // the method returns false.
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public static AtConfigResult parseAtConfig(BleData parser) {
        AtConfigResult result = new AtConfigResult();
        result.setType(parser.getIntValue(17, 0));
        result.setNumParam(parser.getIntValue(17, 1));
        result.setTotalParam(parser.getIntValue(17, 2));
        if (parser.size() > 3) {
            // Only the local parameter is rebound to the tail after the three header bytes. The
            // caller's BleData is untouched.
            parser = new BleData(Arrays.copyOfRange(parser.value, 3, parser.value.length));
            result.setParam(parser.toHexString());
        }
        return result;
    }

    /**
     * The result always has exactly byteCount bytes. Empty input, or a length other than byteCount
     * * 2, returns all zeros.
     */
    public static byte[] hexStringToFixedBytes(String hexStr, int byteCount) {
        byte[] bytes = new byte[byteCount];
        if (TextUtils.isEmpty(hexStr)) {
            return bytes;
        }

        // Upper-casing lets lowercase digits match the uppercase lookup string.
        hexStr = hexStr.toUpperCase(Locale.getDefault());
        if (hexStr.length() != byteCount * 2) {
            return bytes;
        }

        char[] hexChars = hexStr.toCharArray();
        for (int i = 0; i < byteCount; i++) {
            int pos = i * 2;
            // Each character pair is looked up by its index in the digit table and combined high
            // nibble first. "0aff" with byteCount 2 gives {0x0A, 0xFF}.
            bytes[i] = (byte) ((byte) "0123456789ABCDEF".indexOf(hexChars[pos]) << 4 | (byte) "0123456789ABCDEF".indexOf(hexChars[pos + 1]));
        }
        return bytes;
    }

    public static LockKeyResult parseLockKey(BleData parser1, int nums, int flags) {
        // Payloads of 26 bytes or fewer give null. The fixed fields below read up to offset 26, so
        // at least 27 bytes are needed.
        if (parser1.size() <= 26) {
            return null;
        }

        // More records are expected while bit 0x02 of flags is clear. flags = 2 marks the last
        // one.
        boolean isMore = (flags & 0x02) == 0;
        LockKeyResult result = new LockKeyResult();
        // keyStr is nums as four hex digits followed by the whole payload in lowercase hex. nums =
        // 5 gives "0005…".
        String str = String.format("%04x", nums) + parser1.toHexString().toLowerCase();
        result.setKeyStr(str);
        result.setMore(isMore);

        result.setKeyNum(parser1.getIntValue(18, 0));
        result.setModifyTimestamp(parser1.getIntValue(20, 2));
        result.setVaildMode(parser1.getIntValue(17, 6));
        result.setWeeks(parser1.getIntValue(17, 7));
        result.setDayStartTimes(parser1.getIntValue(18, 8));
        result.setDayEndTimes(parser1.getIntValue(18, 10));
        result.setKeyType(parser1.getIntValue(17, 12));

        result.setAppUserID(parser1.getIntValue(18, 13));
        result.setKeyID(parser1.getIntValue(18, 15));
        result.setVaildNumber(parser1.getIntValue(17, 17));

        result.setVaildStartTime(parser1.getIntValue(20, 18));
        // This read uses format code 36, unlike the code-20 start time at offset 18.
        result.setVaildEndTime(parser1.getIntValue(36, 22));
        result.setDeleteMode(parser1.getIntValue(17, 26));
        if (parser1.size() >= 39) {
            // The key area is the twelve bytes at offsets 27–38.
            BleData imic = new BleData(Arrays.copyOfRange(parser1.value, 27, 39));
            String key = null;
            if (result.getKeyType() == 4) {
                // For key type 4, the first byte is a length, clamped to 11 so the copy stays
                // inside the 12-byte area. Those bytes are reversed and upper-case hex encoded:
                // length 4 with 01 02 03 04 gives "04030201".
                int childKeyLength = imic.getIntValue(17, 0);
                childKeyLength = childKeyLength > imic.size() - 1 ? imic.size() - 1 : childKeyLength;
                byte[] keyBtyes = Arrays.copyOfRange(imic.value, 1, childKeyLength + 1);
                //uid low-->high
                byte[] keyBtyesDe = new byte[keyBtyes.length];
                for (int i = keyBtyes.length - 1; i >= 0; i--) {
                    int targetIndex = keyBtyes.length - 1 - i;
                    keyBtyesDe[targetIndex] = keyBtyes[i];
                }
                //卡号
                key = new BleData(keyBtyesDe).toHexString().toUpperCase();
            } else {
                // Other key types are ASCII text ending at the first zero byte, or at all 12 bytes
                // if none is zero.
                int retLength = 12;
                for (int i = 0; i < 12; i++) {
                    if (imic.value[i] == (byte) 0x00) {
                        retLength = i;
                        break;
                    }
                }
                try {
                    byte[] stringByte = Arrays.copyOfRange(imic.value, 0, retLength);
                    key = new String(stringByte, "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                }
            }

            result.setKey(key);
        }
        return result;
    }

    public static BindLockToRemoteControlResult parseBindLockToRemoteControl(BleData dataParser) {
        // Payloads of four bytes or fewer give null.
        if (dataParser.size() <= 4) {
            return null;
        }
        BindLockToRemoteControlResult result = new BindLockToRemoteControlResult();

        // The layout is [swLen][sw bytes][hwLen][hw bytes]. With swLen 3, the hardware length is
        // at offset 4 and its text starts at offset 5. Each string is only set when its bytes fit
        // in the payload.
        int softwareVersionLength = dataParser.getIntValue(17, 0);
        if (dataParser.size() >= 1 + softwareVersionLength) {
            BleData h_imic = new BleData(Arrays.copyOfRange(dataParser.value, 1, 1 + softwareVersionLength));
            result.setSoftwareVersion(h_imic.getStringValue(0));
            if (dataParser.size() >= 2 + softwareVersionLength) {
                int hwVersionLength = dataParser.getIntValue(17, 1 + softwareVersionLength);
                if (dataParser.size() >= 2 + softwareVersionLength + hwVersionLength) {
                    h_imic = new BleData(Arrays.copyOfRange(dataParser.value, 2 + softwareVersionLength, 2 + softwareVersionLength + hwVersionLength));
                    result.setHardwareVersion(h_imic.getStringValue(0));
                }
            }
        }

        return result;
    }

    public static String parseKeyValue(BleData parser, int length, int keyType) {
        String retValue = null;
        // A length of zero or less, and key type 128, both return null.
        if (length > 0) {
            if (keyType == 4) {
                byte[] uid = parser.value;
                // The output array is sized by length but filled using the payload's own size. The
                // bytes are written in reverse order, so payload 0A 0B 0C becomes "0C0B0A".
                byte[] keyBtyesDe = new byte[length];
                for (int i = parser.size() - 1; i >= 0; i--) {
                    int targetIndex = parser.size() - 1 - i;
                    keyBtyesDe[targetIndex] = uid[i];
                }
                //卡号
                BleData hex = new BleData(keyBtyesDe);
                retValue = hex.toHexString().toUpperCase();
            } else if (keyType == 128) {
                // no value for this key type
            } else {
                try {
                    // Non-card key types decode the entire payload as US-ASCII, including any zero
                    // bytes.
                    retValue = new String(parser.value, "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return retValue;
    }

    public static NfcCardSetResult parseNfcCardSet(BleData parser, int cmdVersion) {
        NfcCardSetResult result = new NfcCardSetResult();
        int pos = 1;
        Integer dataLength;
        // From command version 0x21 on, the data length is read from offsets 0–1 and the data
        // starts at byte 2. Older versions use a one-byte length and start at byte 1.
        if (cmdVersion >= 0x21) {
            pos = 2;
            dataLength = parser.getIntValue(18, 0);
        } else {
            dataLength = parser.getIntValue(17, 0);
        }
        if (dataLength != null) {
            result.setDataLength(dataLength);
            BleData cpParser = new BleData(Arrays.copyOfRange(parser.value, pos, parser.value.length));
            result.setSimulationData(cpParser.toHexString());
            result.setCmdVersion(cmdVersion);
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i] & 0xff;//无符号数
            // Single hex digits get a leading zero, so each byte always becomes two uppercase
            // digits: {0x0A, 0xFF} gives "0AFF".
            if (Integer.toHexString(digital).length() == 1) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital).toUpperCase(Locale.getDefault()));
        }
        return md5str.toString();
    }

    public static CommandFrame buildSetDoorSensorFrame(SetDoorSensorAction action) {
        int dataRand = RandomUtil.getRandom();
        // The header is the same shape as the other builders but 14 bytes long. Bytes 9–10 come
        // from shortToBytes(0), then a zero, 0x22, and the action type as the last byte.
        ByteBuffer bb = ByteBuffer.allocate(14);
        bb.put(longToBytes(0));
        bb.put((byte) dataRand);
        bb.put((byte) 0);
        bb.put((byte) 0x52);
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put(shortToBytes(0));
        bb.put((byte) 0);
        bb.put((byte) 0x22);
        // Only the low 8 bits of action.getType() are sent.
        bb.put((byte) action.getType());
        ((Buffer) bb).flip();
        byte[] lockCmdBytes = new byte[14];
        bb.get(lockCmdBytes);
        CommandFrame frame = new CommandFrame(lockCmdBytes);
        return frame;
    }

    public static void putOptionalByte(ByteBuffer buffer, int value) {
        // Both 0 and -1 are written as 0, and any other value is truncated to its low byte. 300
        // writes 0x2C.
        buffer.put((value != 0 && value != -1) ? (byte) value : (byte) 0);
    }

    public static byte[] newRandomIdBytes() {
        // Only the low 24 bits of TimeUtils.getLocalOffsetSeconds() are kept, high byte first. A
        // value of 28800 (0x7080) gives {0x00, 0x70, 0x80}.
        int secs = TimeUtils.getLocalOffsetSeconds() & 0xFFFFFF;
        return new byte[]{
                (byte) (secs >> 16),
                (byte) (secs >> 8),
                (byte) secs
        };
    }

    public static byte[] shortToBytes(int val) {
        // The output is big-endian and bits above 16 are dropped: 0x1234 gives {0x12, 0x34}, and
        // 0x10001 gives {0x00, 0x01}.
        return new byte[]{
                (byte) (val >> 8),
                (byte) val
        };
    }

    public static byte[] longToBytes(long x) {
        byte[] bytes = new byte[4];
        // Despite taking a long, only the low 32 bits are kept, most significant first. 0x01020304
        // gives {1, 2, 3, 4}.
        for (int i = 0; i < 4; i++) {
            bytes[3 - i] = (byte) (x >> (8 * i));
        }
        return bytes;
    }

    public static byte[] longToBytesWithLength(long x, int n) {
        byte[] bytes = new byte[n];
        for (int i = 0; i < n; i++) {
            // The bytes are big-endian over n bytes. x = 0x0102 with n = 3 gives {0x00, 0x01,
            // 0x02}.
            bytes[i] = (byte) (x >> (8 * (n - 1 - i)));
        }
        return bytes;
    }

    public static byte[] stringToGbkBytes(String name) {
        try {
            // If the platform rejects the "gbk" name, the default charset is used instead.
            return name.getBytes("gbk");
        } catch (Exception e) {
            return name.getBytes();
        }
    }

    public static byte[] stringToFixedGbkBytes(String name, int length) {
        // Empty or null names give length zero bytes.
        if (TextUtils.isEmpty(name)) {
            return new byte[length];
        }
        ByteBuffer keyBuffer = ByteBuffer.allocate(length);
        byte[] nameByte;
        try {
            nameByte = name.getBytes("gbk");
        } catch (Exception e) {
            nameByte = name.getBytes();
        }
        // Shorter encodings are zero-padded and longer ones cut to length bytes. "AB" with length
        // 4 gives 41 42 00 00.
        if (nameByte.length <= length) {
            keyBuffer.put(nameByte);
            for (int i = nameByte.length; i < length; i++) {
                keyBuffer.put((byte) 0);
            }
        } else {
            keyBuffer.put(nameByte, 0, length);
        }
        //复制到新数组
        byte[] memoryObc = new byte[keyBuffer.capacity()];
        ((Buffer) keyBuffer).flip();
        keyBuffer.get(memoryObc);
        return memoryObc;
    }

    public static byte[] subBytes(byte[] data, int offset, int length) {
        byte[] ret = new byte[length];
        // If the range runs past the end of data, the result is length zero bytes rather than a
        // partial copy.
        if (data.length >= offset + length) {
            for (int i = 0; i < length; i++) {
                ret[i] = data[offset + i];
            }
        }
        return ret;
    }

    /**
     * 解析电机参数设置
     */
    public static MotorSysParamResult parseMotorSysParam(BleData dataParser, int nums) {
        // Eight single-byte parameters sit at offsets 0–7, read in order.
        int unLockDirection = dataParser.getIntValue(17, 0);
        int tongueLockTime = dataParser.getIntValue(17, 1);
        int squareTongueBlockingCurrentLevel = dataParser.getIntValue(17, 2);
        int squareTongueExcerciseTime = dataParser.getIntValue(17, 3);
        int squareTongueHold = dataParser.getIntValue(17, 4);

        int setKeyTriggerTime = dataParser.getIntValue(17, 5);
        int tongueUlockTime = dataParser.getIntValue(17, 6);
        int lockWaitTime = dataParser.getIntValue(17, 7);

        MotorSysParamResult result = new MotorSysParamResult();
        result.setUnLockDirection(unLockDirection);
        result.setTongueLockTime(tongueLockTime);
        result.setSquareTongueBlockingCurrentLevel(squareTongueBlockingCurrentLevel);
        result.setSquareTongueExcerciseTime(squareTongueExcerciseTime);
        result.setSquareTongueHold(squareTongueHold);
        result.setSetKeyTriggerTime(setKeyTriggerTime);
        result.setTongueUlockTime(tongueUlockTime);
        result.setLockWaitTime(lockWaitTime);

        // The raw string uses the same "%04x" nums prefix as parseLockKey's keyStr. It is skipped
        // for an empty payload.
        if (!dataParser.toHexString().isEmpty()) {
            result.setMotorParamStr(String.format("%04x", nums) + dataParser.toHexString().toLowerCase());
        }
        return result;
    }

    /**
     * gbk字节数组转字符串
     */
    public static String gbkBytesToString(byte[] data) {
        String dest = null;
        try {
            // If the "gbk" name is rejected, the default charset decodes the bytes instead.
            dest = new String(data, "gbk");
        } catch (UnsupportedEncodingException e) {
            dest = new String(data);
        }
        return dest;
    }

    public static byte[] currentDateTimeBytes() {
        Calendar calendar = Calendar.getInstance();
        // The year is stored as an offset from 2000, and the month is shifted from Calendar's
        // zero-based value to 1–12. Day, hour, minute and second are taken as-is from the default
        // time zone.
        byte[] result = {
                (byte) (calendar.get(Calendar.YEAR) - 2000), (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) (calendar.get(Calendar.DAY_OF_MONTH)), (byte) (calendar.get(Calendar.HOUR_OF_DAY)),
                (byte) (calendar.get(Calendar.MINUTE)), (byte) (calendar.get(Calendar.SECOND))
        };
        return result;
    }

    /***********************************************************************
     ** 功能描述：计算CRC16校验码
     ** 输   入：数组
     ** 输   出：校验码
     ***********************************************************************/
    public static int crc16(byte[] array) {
        int xda, xdapoly;
        int i, j, xdabit;
        // The parameters are initial value 0xFFFF, reflected polynomial 0xA001, processed low bit
        // first, with no final XOR. These match CRC-16/MODBUS, whose check value for ASCII
        // "123456789" is 0x4B37.
        xda = 0xFFFF;
        xdapoly = 0xA001;
        // An empty array returns the initial value 0xFFFF, the same result the loop would give.
        if (array.length <= 0) {
            return xda;
        }
        for (i = 0; i < array.length; i++) {
            xda ^= (array[i] & 0xFF);
            for (j = 0; j < 8; j++) {
                xdabit = (int) (xda & 0x01);
                xda >>= 1;
                if (xdabit == 1) {
                    xda ^= xdapoly;
                }
            }
        }
        return xda;
    }

    /**
     * ExpirationTimeResult
     */
    public static ExpirationTimeResult parseExpirationTime(BleData parser) {
        ExpirationTimeResult result = new ExpirationTimeResult();
        // Remaining time is read from offset 0 and prompt days from offset 4, so the first field
        // spans four bytes.
        result.setRemainingTime(parser.getIntValue(20, 0));
        result.setPromptDays(parser.getIntValue(17, 4));
        return result;
    }

    public static CommandFrame buildRequestF1() {
        int dataRand = RandomUtil.getRandom();
        // This builds the same 13-byte header shape as buildTextFrame, with command byte 0xF1, a
        // trailing 0x0C, and no payload.
        ByteBuffer bb = ByteBuffer.allocate(13);
        bb.put(longToBytes(0));
        bb.put((byte) dataRand);
        bb.put((byte) 0);
        bb.put((byte) (0xF1));
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0x0C);
        ((Buffer) bb).flip();

        byte[] lockCmdBytes = new byte[bb.capacity()];
        bb.get(lockCmdBytes);
        return new CommandFrame(lockCmdBytes);
    }


    public static byte[] hexStringToBytes(String hex) {
        // The input must have an even number of valid hex digits. An odd length makes charAt(i +
        // 1) throw, and a non-hex character makes parseInt throw. "1aff" gives {0x1A, 0xFF}.
        ByteBuffer buffer = ByteBuffer.allocate(hex.length() / 2);
        for (int i = 0; i < hex.length(); i += 2) {
            int high = Integer.parseInt(hex.charAt(i) + "", 16);
            int low = Integer.parseInt(hex.charAt(i + 1) + "", 16);
            buffer.put((byte) ((high << 4) | low));
        }
        return buffer.array();
    }

    public static String reverseHexString(String hex) {
        // An odd-length input gets a leading zero before the two-character pairs are reversed.
        // "123" becomes "0123" and then "2301".
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        StringBuilder sb = new StringBuilder(hex.length());
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex.substring(i, i + 2));
        }
        return sb.toString();
    }

    public static CommandFrame buildRequestF0() {
        int dataRand = RandomUtil.getRandom();
        // This is identical to buildRequestF1 except for command byte 0xF0.
        ByteBuffer bb = ByteBuffer.allocate(13);
        bb.put(longToBytes(0));
        bb.put((byte) dataRand);
        bb.put((byte) 0);
        bb.put((byte) 0xF0);
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0x0C);
        ((Buffer) bb).flip();
        byte[] lockCmdBytes = new byte[13];
        bb.get(lockCmdBytes);
        return new CommandFrame(lockCmdBytes);
    }

    public static LockKeyMessageResult parseLockKeyMessage(BleData parser) {
        LockKeyMessageResult result = new LockKeyMessageResult();
        // Thirteen two-byte counts sit at even offsets 0–24: owner, admin and general groups of
        // fingerprint, password, card and remote, then the temporary password count.
        result.setOwnerFingerprintNum(parser.getIntValue(18, 0));
        result.setOwnerPasswordNum(parser.getIntValue(18, 2));
        result.setOwnerCardNum(parser.getIntValue(18, 4));
        result.setOwnerRemoteNum(parser.getIntValue(18, 6));

        result.setAdminFingerprintNum(parser.getIntValue(18, 8));
        result.setAdminPasswordNum(parser.getIntValue(18, 10));
        result.setAdminCardNum(parser.getIntValue(18, 12));
        result.setAdminRemoteNum(parser.getIntValue(18, 14));

        result.setGeneralFingerprintNum(parser.getIntValue(18, 16));
        result.setGeneralPasswordNum(parser.getIntValue(18, 18));
        result.setGeneralCardNum(parser.getIntValue(18, 20));
        result.setGeneralRemoteNum(parser.getIntValue(18, 22));

        result.setTempPasswordNum(parser.getIntValue(18, 24));
        return result;
    }

    public static Object parseDoorSensorResponse(BleData parser) {
        // The return type is Object, so callers must check whether they received
        // GetDoorSensorMagneticFieldResult or SetDoorSensorResult.
        int pos = 0;
        Integer type = -1;
        if (parser.size() >= 1) {
            // pos++ reads byte 0 and moves pos to 1, where the two-byte values start. An empty
            // payload keeps type -1 and ends up as a SetDoorSensorResult with type -1.
            type = parser.getIntValue(17, pos++);
        }
        if (type != null) {
            if (type == 4) {
                GetDoorSensorMagneticFieldResult result = new GetDoorSensorMagneticFieldResult();
                // Six two-byte values at offsets 1–11 need 13 bytes. A shorter payload still
                // returns the magnetic-field result, with no values set.
                if (parser.size() >= 13) {
                    result.setCloseValueX(parser.getIntValue(18, pos));
                    pos += 2;
                    result.setCloseValueY(parser.getIntValue(18, pos));
                    pos += 2;

                    result.setSlightlyOpenValueX(parser.getIntValue(18, pos));
                    pos += 2;
                    result.setSlightlyOpenValueY(parser.getIntValue(18, pos));
                    pos += 2;

                    result.setCurrentValueX(parser.getIntValue(18, pos));
                    pos += 2;

                    result.setCurrentValueY(parser.getIntValue(18, pos));
                }

                return result;
            } else {
                SetDoorSensorResult result = new SetDoorSensorResult();
                result.setType(type);
                // Only types 2 and 3 carry an X/Y pair, at offsets 1 and 3, and only when there
                // are at least 5 bytes.
                if ((type == 2 || type == 3) && parser.size() >= 5) {
                    result.setValueX(parser.getIntValue(18, pos));
                    pos += 2;
                    result.setValueY(parser.getIntValue(18, pos));
                }
                return result;
            }
        }
        // This is reached only when the type read returns null.
        return null;
    }
}
