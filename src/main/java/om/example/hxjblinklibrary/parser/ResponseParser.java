/*
 * Turns one lock response, already wrapped in an RfTransferResult, into a result object chosen by
 * the protocol command number. Some commands are decoded here: system parameters, face-key
 * progress, add-key acknowledgements, unlock replies and lock logs. Others go to DnaInfoParser,
 * LockProtocolCodec, LargeDataParser or WiFiScanParser. The version argument selects between byte
 * layouts, and flags is either copied into the result or, for logs, read as a more-data marker.
 * Callers get a plain Object and must cast it by the command they sent; an unknown command yields
 * null. The only state touched outside the call is the date formatter kept in
 * TimeUtils.dateFormatHolder.
 */
package om.example.hxjblinklibrary.parser;

import com.example.hxjblinklibrary.blinkble.entity.reslut.AddLockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BleLockAddFaceKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.GetDeviceStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.HxBLEUnlockResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockInsideStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockLogV2;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockRecordDataResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordAddKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordAlarmModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordAntiLockModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordArmDisarmModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordBaseModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordCloseLockModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordDeleteGroupKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordDeleteKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordKeyEnableModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordModifyKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordModifyKeyTimeModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordSetSysPramModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordUnlockModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1.HXRecordVerifyPwModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2AddKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2AlarmModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2BaseModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2DeleteKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2KeyEnableModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2LockEnableModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2ModifyKeyModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2ModifyKeyTimeModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2ModifyKeyValueModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2SetSysPramModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2UnlockModel;
import com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2.HXRecord2WrongKeyUnlockModel;
import om.example.hxjblinklibrary.transfer.RfTransferResult;
import om.example.hxjblinklibrary.time.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no fields and only one static entry point, so every decode depends only on its arguments
 * and the shared date formatter.
 */
public class ResponseParser {

    /**
     * Dispatches on protocol, where each case value is a command number. The result type differs
     * per case, so the caller must know which command produced rf. Two commands share both the
     * version split at 12 and the DNA parser; most other cases ignore version. Falling through the
     * switch with no match returns null.
     */
    public static Object parse(int protocol, int version, RfTransferResult rf, int flags) {
        switch (protocol) {
            // At version 12 and above this command uses the same binary DNA decoder as command 12;
            // older versions get the JSON variant.
            case 198:
                if (version >= 12) {
                    return DnaInfoParser.parseDnaInfo(rf);
                }
                return DnaInfoParser.parseJsonDnaInfo(rf);
            case 202:
                return LockProtocolCodec.parseAtConfig(rf);
            // The transfer result is handed back unchanged, so the caller interprets the raw bytes
            // itself.
            case 210:
                return rf;
            case 40:
                return LockProtocolCodec.parseLockKeyMessage(rf);
            // System parameter reply; the layout changed at version 12, so every field sits at a
            // different byte index in the two branches below.
            case 13: {
                SysParamResult param = new SysParamResult();
                if (version >= 12) {
                    // The status string is the version as four lowercase hex digits followed by
                    // the payload hex. For example, version 12 with payload hex "AB01" gives
                    // "000cab01". An empty payload leaves the string unset.
                    if (rf.hex().length() > 0) {
                        param.setDeviceStatusStr(String.format("%04x%s", version, rf.hex().toLowerCase()));
                    }
                    // In the new layout bytes 0 through 8 each carry one single-byte setting,
                    // starting at index 0 with no header byte.
                    param.setLockOpen(rf.read(17, 0));
                    param.setNormallyOpen(rf.read(17, 1));
                    param.setIsSound(rf.read(17, 2));
                    param.setSysVolume(rf.read(17, 3));
                    param.setIsTamperWarn(rf.read(17, 4));
                    param.setIsLockCoreWarn(rf.read(17, 5));
                    param.setIsLock(rf.read(17, 6));
                    param.setIsLockCap(rf.read(17, 7));
                    param.setInitStatus(rf.read(17, 8));

                    // The field at byte 9 is treated as seconds; it is multiplied by 1000L so the
                    // product is computed as a long millisecond value for Date, which keeps large
                    // second counts from overflowing int arithmetic.
                    long timeDate = rf.read(20, 9).intValue() * 1000L;
                    // The formatter is fetched from a shared holder and built once on first use,
                    // so later calls reuse it instead of creating a new SimpleDateFormat each
                    // time. Formatting uses the formatter's own default time zone, not the lock's
                    // offset read below.
                    SimpleDateFormat sdf = (SimpleDateFormat) TimeUtils.dateFormatHolder.get();
                    if (sdf == null) {
                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        TimeUtils.dateFormatHolder.set(sdf);
                    }
                    param.setSysTime(sdf.format(new Date(timeDate)));
                    // The same seconds value is stored unformatted so callers can do their own
                    // conversion.
                    param.setSysTimestamp(rf.read(20, 9).intValue());

                    // 24 位有符号时区偏移
                    int tzIntOffset = rf.read(19, 13);
                    // The threshold is 2^23 (8,388,608) and the subtraction is 2^24, which applies
                    // two's complement to the 24-bit field. For example, a raw 16,777,156 becomes
                    // -60, while a raw 60 stays 60.
                    if (tzIntOffset >= (1024 * 8192)) {
                        tzIntOffset -= (1024 * 8192 * 2);
                    }
                    param.setTimezoneOffset(tzIntOffset);

                    // Bytes 16 through 27 follow the three-byte timezone field with one setting
                    // per byte.
                    param.setElectricNum(rf.read(17, 16));
                    param.setNoPowerOpenNo(rf.read(17, 17));
                    param.setNoOpenKey(rf.read(17, 18));
                    param.setNormallyOpenFlag(rf.read(17, 19));
                    param.setIsLockFlag(rf.read(17, 20));
                    param.setBigBoltFlag(rf.read(17, 21));
                    param.setBoltFlag(rf.read(17, 22));
                    param.setIsNoOpenFlag(rf.read(17, 23));
                    // Byte 24 holds the cover flag, matching the older layout's order.
                    param.setIsCover(rf.read(17, 24));
                    param.setIsClose(rf.read(17, 25));
                    param.setCoreFlag(rf.read(17, 26));
                    param.setSystemLanguage(rf.read(17, 27));

                    // offset tracks the next unread index once the fixed part ending at byte 27 is
                    // done; each optional block below moves it forward only if that block was
                    // present.
                    int offset = 28;
                    // Each gate tests the total payload size, not the remaining size. This works
                    // because the blocks appear in order: a payload of 73 bytes also passes the 34
                    // and 40 checks, so offset is already 40 when the DST block is read.
                    if (rf.data.length >= 34) {
                        // readBlock is followed by offset += 6, so each function block occupies
                        // six bytes, at 28 to 33 and then 34 to 39.
                        param.setLockSystemFunction(rf.readBlock(22, offset));
                        offset += 6;
                    }
                    if (rf.data.length >= 40) {
                        param.setLockNetSystemFunction2(rf.readBlock(22, offset));
                        offset += 6;
                    }
                    // With offset at 40, the six DST timestamps are read at 47, 51, 55, 59, 63 and
                    // 67, four bytes apart. Bytes 40 to 46 are skipped, and the offset and flag
                    // bytes land at 71 and 72, which is why 73 bytes are required.
                    if (rf.data.length >= 73) {
                        param.setDstChangeTimestamp1(rf.read(20, offset + 7).intValue());
                        param.setDstChangeTimestamp2(rf.read(20, offset + 11).intValue());
                        param.setDstChangeTimestamp3(rf.read(20, offset + 15).intValue());
                        param.setDstChangeTimestamp4(rf.read(20, offset + 19).intValue());
                        param.setDstChangeTimestamp5(rf.read(20, offset + 23).intValue());
                        param.setDstChangeTimestamp6(rf.read(20, offset + 27).intValue());

                        // The DST offset byte is signed: values above 127 wrap negative, so a raw
                        // 196 becomes -60 and a raw 60 stays 60.
                        int dstOffsetVal = rf.read(17, offset + 31);
                        if (dstOffsetVal > 127) {
                            dstOffsetVal -= 256;
                        }
                        param.setDstOffsetMinutes(dstOffsetVal);
                        param.setDstFlags(rf.read(17, offset + 32));
                        // Moves offset to 73, so the area number is read from byte 74 when the
                        // payload reaches 77 bytes.
                        offset += 33;
                    }
                    if (rf.data.length >= 77) {
                        param.setAreaNo(rf.read(19, offset + 1));
                    }
                } else {
                    // In the older layout the settings start at byte 1, and init status jumps to
                    // byte 16, leaving bytes 9 through 15 unread.
                    param.setLockOpen(rf.read(17, 1));
                    param.setNormallyOpen(rf.read(17, 2));
                    param.setIsSound(rf.read(17, 3));
                    param.setSysVolume(rf.read(17, 4));
                    param.setIsTamperWarn(rf.read(17, 5));
                    param.setIsLockCoreWarn(rf.read(17, 6));
                    param.setIsLock(rf.read(17, 7));
                    param.setIsLockCap(rf.read(17, 8));
                    param.setInitStatus(rf.read(17, 16));

                    // The time is rebuilt from six separate bytes, with 2000 added to the year
                    // byte. Fields are joined without zero padding, so a month or hour below ten
                    // appears as one digit.
                    String timeParam = (rf.read(17, 17).intValue() + 2000) + "-"
                            + rf.read(17, 18).intValue() + "-"
                            + rf.read(17, 19).intValue() + " "
                            + rf.read(17, 20).intValue() + ":"
                            + rf.read(17, 21).intValue() + ":"
                            + rf.read(17, 22).intValue();
                    param.setSysTime(timeParam);

                    // Bytes 23 through 33 hold the same settings as bytes 16 through 26 of the new
                    // layout, shifted by seven.
                    param.setElectricNum(rf.read(17, 23));
                    param.setNoPowerOpenNo(rf.read(17, 24));
                    param.setNoOpenKey(rf.read(17, 25));
                    param.setNormallyOpenFlag(rf.read(17, 26));
                    param.setIsLockFlag(rf.read(17, 27));
                    param.setBigBoltFlag(rf.read(17, 28));
                    param.setBoltFlag(rf.read(17, 29));
                    param.setIsNoOpenFlag(rf.read(17, 30));
                    param.setIsCover(rf.read(17, 31));
                    param.setIsClose(rf.read(17, 32));
                    param.setCoreFlag(rf.read(17, 33));
                }
                return param;
            }
            // Two commands share this progress reply; each field read advances the index by two.
            case 37:
            case 69: {
                BleLockAddFaceKeyResult result = new BleLockAddFaceKeyResult();
                // A payload shorter than eight bytes returns an empty result with no fields set
                // and flags not copied, so callers cannot tell a short reply from a zero reply
                // except by the flags field.
                if (rf.length() >= 8) {
                    result.currentIndex = rf.read(18, 0);
                    result.totalNum = rf.read(18, 2);
                    result.lockKeyId = rf.read(18, 4);
                    result.keyGroupId = rf.read(18, 6);
                    // flags is copied through only when the four progress fields were decoded.
                    result.flags = flags;
                }
                return result;
            }
            // Add-key acknowledgement: key id first, then two single-byte counters.
            case 23: {
                AddLockKeyResult result = new AddLockKeyResult();
                result.setLockKeyId(rf.read(18, 0));
                // The null checks make missing counter bytes come out as 0 instead of failing on
                // unboxing.
                result.setAuthorTimes(rf.read(17, 2) == null ? 0 : rf.read(17, 2).intValue());
                result.setAuthorNum(rf.read(17, 3) == null ? 0 : rf.read(17, 3).intValue());
                return result;
            }
            case 25:
                return LockProtocolCodec.parseLockKey(rf, version, flags);
            case 53:
                return LockProtocolCodec.parseNfcFileDownLoad(rf);
            case 48:
                return LockProtocolCodec.parseNfcCardSet(rf, version);
            case 49:
                return LockProtocolCodec.parseNfcCardReadNum(rf);
            // Unlock reply: byte 0 is power and byte 3 the unlocking duration; bytes 1 and 2 are
            // not read.
            case 1: {
                HxBLEUnlockResult result = new HxBLEUnlockResult();
                result.power = rf.read(17, 0);
                int unlockingDuration = rf.read(17, 3);
                result.unlockingDuration = unlockingDuration;
                // The duration is normalised: 0 becomes 2, anything above 8 becomes 8, and 1 to 8
                // pass through. For example, a raw 12 is stored as 8 and a raw 5 stays 5.
                if (unlockingDuration == 0) {
                    result.unlockingDuration = 2;
                } else if (unlockingDuration > 8) {
                    result.unlockingDuration = 8;
                }
                return result;
            }
            // Same version split as command 198, but older versions fall back to the project-info
            // decoder instead of the JSON one.
            case 12:
                if (version >= 12) {
                    return DnaInfoParser.parseDnaInfo(rf);
                }
                return DnaInfoParser.parseProjectInfo(rf);
            case 59:
                // The single first byte is passed directly into the result constructor.
                return new GetDeviceStateResult(rf.read(17, 0));
            case 62:
                return new LockInsideStateResult(rf.read(17, 0));
            case 52:
                return LockProtocolCodec.parseNfcIssuerUrl(rf);
            // Returns the bare value read at index 0 with no wrapper object.
            case 8:
                return rf.read(18, 0);
            case 27:
                return LockProtocolCodec.parseMotorSysParam(rf, version);
            case 34:
                return LockProtocolCodec.parseHotelLockSystemParam(rf);
            // Card data is kept as the hex of the whole payload with no further decoding.
            case 51: {
                NfcCardReadResult result = new NfcCardReadResult();
                result.setCardData(rf.hex());
                // Returns the result that holds only the hex card data; no other field is set.
                return result;
            }
            case 47:
                return LockProtocolCodec.parseExpirationTime(rf);
            case 79:
                return LockProtocolCodec.parseExtendSysParam(rf);
            case 204:
                return LockProtocolCodec.parseRfSignReg(rf);
            case 78:
                return LockProtocolCodec.parseBindLockToRemoteControl(rf);
            case 82:
                return LockProtocolCodec.parseProtocol82Response(rf);

            // Lock log reply, decoded in three layouts: version 31 and above uses 32-byte records
            // with typed payloads; versions 12 to 30 use 9-byte records with packed bit fields;
            // older versions only get the raw hex and more-data flag.
            case 9: {
                int linePos = 0;
                // A payload of two or more bytes has a two-byte header that is skipped by starting
                // record parsing at index 2; shorter payloads are parsed from 0 and hold no
                // complete record.
                if (rf.length() >= 2) {
                    int errCode = rf.read(18, 0).intValue();
                    linePos = 2;
                }
                LockRecordDataResult result = new LockRecordDataResult();
                // linePos counts bytes and each byte is two hex characters, so the stored log text
                // starts after the header, four characters in.
                result.setLogContentStr(rf.hex().substring(linePos * 2));
                // A flags value of 0 marks that more log data follows; any other value marks the
                // final batch.
                if (flags == 0) {
                    result.setMoreData(true);
                } else {
                    result.setMoreData(false);
                }

                // Each record here is 32 bytes: a four-byte time at +0, the type byte at +4, power
                // at +5, and a 26-byte payload from +6 that is re-wrapped so its fields can be
                // read from index 0.
                if (version >= 31) {
                    // 第二版开锁记录解析
                    ArrayList<HXRecord2BaseModel> logArray = new ArrayList<>();
                    // Only whole 32-byte records are taken. For example, a 66-byte reply yields
                    // records at 2 and 34, then stops at 66; a leftover tail shorter than 32 bytes
                    // is ignored.
                    while (linePos + 32 <= rf.length()) {
                        HXRecord2BaseModel recordModel = null;
                        long timeIndex = rf.read(20, linePos).intValue();
                        int logType = rf.read(17, linePos + 4);
                        int power = rf.read(17, linePos + 5);

                        // The payload copy is made before linePos advances, so its range is
                        // computed from the record start.
                        byte[] recordRaw = Arrays.copyOfRange(rf.data, linePos + 6, linePos + 32);
                        linePos += 32;
                        if (linePos > rf.length()) {
                            break;
                        }
                        RfTransferResult record = new RfTransferResult(recordRaw);
                        // 事件
                        int flag = record.read(17, 0);
                        switch (logType) {
                            // Seven log types share the alarm model: a fault type at payload byte
                            // 1 and a lock key id at bytes 2 and 3.
                            case 1:
                            case 2:
                            case 3:
                            case 7:
                            case 14:
                            case 18:
                            case 21:
                            {
                                recordModel = new HXRecord2AlarmModel();
                                ((HXRecord2AlarmModel)recordModel).setFaultType(record.read(17, 1));
                                ((HXRecord2AlarmModel)recordModel).setLockKeyId(record.read(18, 2));
                            }
                            break;
                            // Unlock payload: group id at 1, key type at 3, key id at 4, a second
                            // group, type and id at 6, 8 and 9, then the first key's length at 11
                            // and its value from 12.
                            case 4: // 解锁
                            {
                                recordModel = new HXRecord2UnlockModel();
                                ((HXRecord2UnlockModel)recordModel).setOperKeyGroupId1(record.read(18, 1));
                                int keyType1 = record.read(17, 3);
                                ((HXRecord2UnlockModel)recordModel).setKeyType1(keyType1);
                                ((HXRecord2UnlockModel)recordModel).setLockKeyId1(record.read(18, 4));
                                ((HXRecord2UnlockModel)recordModel).setOperKeyGroupId2(record.read(18, 6));
                                ((HXRecord2UnlockModel)recordModel).setKeyType2(record.read(17, 8));
                                ((HXRecord2UnlockModel)recordModel).setLockKeyId2(record.read(18, 9));
                                int keyLen1 = record.read(17, 11);
                                ((HXRecord2UnlockModel)recordModel).setKeyLen1(keyLen1);
                                int offset = 12;
                                // A key length of 0 skips the key value, and offset stays at 12
                                // for the remaining-times bytes. If the stated length reaches past
                                // the 26-byte payload, Arrays.copyOfRange pads the copy with zero
                                // bytes rather than failing.
                                if (keyLen1 > 0) {
                                    RfTransferResult keyData = new RfTransferResult(Arrays.copyOfRange(record.data, offset, offset + keyLen1));
                                    offset += keyLen1;
                                    String keyStr = LockProtocolCodec.parseKeyValue(keyData, keyLen1, keyType1);
                                    // parseKeyValue may return null, in which case the key is left
                                    // unset rather than stored as null.
                                    if (keyStr != null) {
                                        ((HXRecord2UnlockModel)recordModel).setKey1(keyStr);
                                    }
                                }
                                // Each remaining-times byte is read only if the payload extends
                                // more than one byte past the current offset. For example, with a
                                // key length of 6, offset is 18; 26 > 19 reads byte 18, then 26 >
                                // 20 reads byte 19.
                                if (record.length() > (offset + 1)) {
                                    ((HXRecord2UnlockModel)recordModel).setKey1RemainingTimes(record.read(17, offset++));
                                }
                                if (record.length() > (offset + 1)) {
                                    ((HXRecord2UnlockModel)recordModel).setKey2RemainingTimes(record.read(17, offset++));
                                }
                            }
                            break;
                            // Delete-key payload: group id at 1, delete mode at 3, key type at 4,
                            // key id at 5, key group at 7, key length at 9 and the key value from
                            // byte 10.
                            case 9: // 删除密钥
                            {
                                recordModel = new HXRecord2DeleteKeyModel();
                                ((HXRecord2DeleteKeyModel)recordModel).setOperKeyGroupId(record.read(18, 1));
                                ((HXRecord2DeleteKeyModel)recordModel).setDeleteMode(record.read(17, 3));
                                int keyType = record.read(17, 4);
                                ((HXRecord2DeleteKeyModel)recordModel).setKeyType(keyType);
                                ((HXRecord2DeleteKeyModel)recordModel).setLockKeyId(record.read(18, 5));
                                ((HXRecord2DeleteKeyModel)recordModel).setKeyGroupId(record.read(18, 7));
                                int keyLen = record.read(17, 9);
                                ((HXRecord2DeleteKeyModel)recordModel).setKeyLen(keyLen);
                                if (keyLen > 0) {
                                    RfTransferResult keyData = new RfTransferResult(Arrays.copyOfRange(record.data, 10, 10 + keyLen));
                                    String keyStr = LockProtocolCodec.parseKeyValue(keyData, keyLen, keyType);
                                    if (keyStr != null) {
                                        ((HXRecord2DeleteKeyModel)recordModel).setKey(keyStr);
                                    }
                                }
                            }
                            break;
                            // Modify-key payload: group id at 1, the modified key id at 3 and its
                            // type at 5, followed by a fixed key text.
                            case 24: // 修改密钥
                            {
                                recordModel = new HXRecord2ModifyKeyModel();
                                ((HXRecord2ModifyKeyModel)recordModel).setOperKeyGroupId(record.read(18, 1));
                                ((HXRecord2ModifyKeyModel)recordModel).setModifyLockKeyId(record.read(18, 3));
                                ((HXRecord2ModifyKeyModel)recordModel).setModifyLockKeyType(record.read(17, 5));
                                // Payload bytes 6 to 20, fifteen bytes, are taken as the key
                                // regardless of any length field, so trailing zero bytes end up
                                // inside the string.
                                RfTransferResult keyData = new RfTransferResult(Arrays.copyOfRange(record.data, 6, 21));
                                String keyStr = null;
                                // US-ASCII is a charset every Java platform must support, so the
                                // catch branch that leaves the key null is not reached in
                                // practice.
                                try {
                                    keyStr = new String(keyData.data, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {
                                    keyStr = null;
                                }
                                ((HXRecord2ModifyKeyModel) recordModel).setKey(keyStr);
                            }
                            break;
                            // Add-key payload: operator group at 1, added group at 3, key id at 5,
                            // key type at 7, key length at 8, and the key value from byte 9.
                            case 8:  // 添加密钥
                            {
                                recordModel = new HXRecord2AddKeyModel();
                                int offset = 1;
                                ((HXRecord2AddKeyModel)recordModel).setOperKeyGroupId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2AddKeyModel)recordModel).setAddedKeyGroupId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2AddKeyModel)recordModel).setLockKeyId(record.read(18, offset));
                                offset += 2;
                                int keyType = record.read(17, offset++);
                                ((HXRecord2AddKeyModel)recordModel).setKeyType(keyType);
                                int keyLen = record.read(17, offset++);
                                ((HXRecord2AddKeyModel)recordModel).setKeyLen(keyLen);
                                if (keyLen > 0) {
                                    RfTransferResult keyData = new RfTransferResult(Arrays.copyOfRange(record.data, offset, offset + keyLen));
                                    offset += keyLen;
                                    String keyStr = LockProtocolCodec.parseKeyValue(keyData, keyLen, keyType);
                                    if (keyStr != null) {
                                        ((HXRecord2AddKeyModel)recordModel).setKey(keyStr);
                                    }
                                }
                            }
                            break;
                            // Modify-key-value payload: group id at 1, key type at 3, key length
                            // at 4, key value from 5, then a valid-number byte, the modified key
                            // id and its group id after the key.
                            case 47:  // 修改密钥值
                            {
                                recordModel = new HXRecord2ModifyKeyValueModel();
                                int offset = 1;
                                ((HXRecord2ModifyKeyValueModel)recordModel).setOperKeyGroupId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2ModifyKeyValueModel)recordModel).setKeyType(record.read(17, offset++));
                                ((HXRecord2ModifyKeyValueModel)recordModel).setKeyLen(record.read(17, offset++));
                                // When the key length is 0 the key is skipped and the trailing
                                // fields start directly at byte 5; otherwise their position moves
                                // with the key length.
                                if (((HXRecord2ModifyKeyValueModel)recordModel).getKeyLen() > 0) {
                                    RfTransferResult keyData = new RfTransferResult(Arrays.copyOfRange(record.data, offset, offset + ((HXRecord2ModifyKeyValueModel)recordModel).getKeyLen()));
                                    offset += ((HXRecord2ModifyKeyValueModel)recordModel).getKeyLen();
                                    String keyStr = LockProtocolCodec.parseKeyValue(keyData, ((HXRecord2ModifyKeyValueModel)recordModel).getKeyLen(), ((HXRecord2ModifyKeyValueModel)recordModel).getKeyType());
                                    ((HXRecord2ModifyKeyValueModel)recordModel).setKey(keyStr);
                                }
                                ((HXRecord2ModifyKeyValueModel)recordModel).setVaildNumber(record.read(17, offset++));
                                ((HXRecord2ModifyKeyValueModel)recordModel).setModifyLockKeyId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2ModifyKeyValueModel)recordModel).setModifyKeyGroupId(record.read(18, offset));
                            }
                            break;
                            // Modify-key-time payload: group id at 1, change mode at 3, key id at
                            // 4, key group at 6, auth mode at 8, start and end times at 9 and 13,
                            // week byte at 17, daily start and end at 18 and 20, valid number at
                            // 22.
                            case 34:  // 修改密钥时间
                            {
                                recordModel = new HXRecord2ModifyKeyTimeModel();
                                int offset = 1;
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setOperKeyGroupId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setChangeMode(record.read(17, offset++));
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setLockKeyId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setKeyGroupId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setAuthMode(record.read(17, offset++));
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setValidStartTime(record.read(20, offset).intValue());
                                offset += 4;
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setValidEndTime(record.read(20, offset).intValue());
                                offset += 4;
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setWeeks(record.read(17, offset++));
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setDayStartTimes(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setDayEndTimes(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2ModifyKeyTimeModel)recordModel).setVaildNumber(record.read(17, offset));
                            }
                            break;
                            // Only the operator group id is decoded for this type; the rest of the
                            // payload is not read.
                            case 33:  // 修改门锁参数启用状态
                            {
                                recordModel = new HXRecord2LockEnableModel();
                                int offset = 1;
                                ((HXRecord2LockEnableModel)recordModel).setOperKeyGroupId(record.read(18, offset));
                            }
                            break;
                            // Key enable payload: group id at 1, mode at 3, modified key id at 4,
                            // key types at 6, key group id at 7 and the enable byte at 9; all
                            // fields are read whatever the mode.
                            case 28: // 密钥开启/禁用
                            {
                                recordModel = new HXRecord2KeyEnableModel();
                                int offset = 1;
                                ((HXRecord2KeyEnableModel)recordModel).setOperKeyGroupId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2KeyEnableModel)recordModel).setOperMode(record.read(17, offset++));
                                ((HXRecord2KeyEnableModel)recordModel).setModifyLockKeyId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2KeyEnableModel)recordModel).setModifyKeyTypes(record.read(17, offset++));
                                ((HXRecord2KeyEnableModel)recordModel).setModifyKeyGroupId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2KeyEnableModel)recordModel).setEnable(record.read(17, offset++));
                            }
                            break;
                            // Two log types share the parameter model: group id at 1, then nine
                            // single-byte settings at bytes 3 through 11.
                            case 20:
                            case 27: // 设置门锁参数
                            {
                                recordModel = new HXRecord2SetSysPramModel();
                                int offset = 1;
                                ((HXRecord2SetSysPramModel)recordModel).setOperKeyGroupId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2SetSysPramModel)recordModel).setOpenMode(record.read(17, offset++));
                                ((HXRecord2SetSysPramModel)recordModel).setNormallyOpenMode(record.read(17, offset++));
                                ((HXRecord2SetSysPramModel)recordModel).setVolumeEnable(record.read(17, offset++));
                                ((HXRecord2SetSysPramModel)recordModel).setSystemVolume(record.read(17, offset++));
                                ((HXRecord2SetSysPramModel)recordModel).setShackleAlarmEnable(record.read(17, offset++));
                                ((HXRecord2SetSysPramModel)recordModel).setLockCylinderAlarmEnable(record.read(17, offset++));
                                ((HXRecord2SetSysPramModel)recordModel).setAntiLockEnable(record.read(17, offset++));
                                ((HXRecord2SetSysPramModel)recordModel).setLockCoverAlarmEnable(record.read(17, offset++));
                                ((HXRecord2SetSysPramModel)recordModel).setSystemLanguage(record.read(17, offset++));
                            }
                            break;
                            // Wrong-key payload: group id at 1, key status at 3, key type at 4,
                            // key length at 5 and the key value from byte 6 when the length is
                            // positive.
                            case 43: // 错误密钥开锁
                            {
                                recordModel = new HXRecord2WrongKeyUnlockModel();
                                int offset = 1;
                                ((HXRecord2WrongKeyUnlockModel)recordModel).setOperKeyGroupId(record.read(18, offset));
                                offset += 2;
                                ((HXRecord2WrongKeyUnlockModel)recordModel).setKeyStatus(record.read(17, offset++));
                                ((HXRecord2WrongKeyUnlockModel)recordModel).setKeyType(record.read(17, offset++));
                                ((HXRecord2WrongKeyUnlockModel)recordModel).setKeyLen(record.read(17, offset++));
                                if (((HXRecord2WrongKeyUnlockModel)recordModel).getKeyLen() > 0) {
                                    RfTransferResult keyData = new RfTransferResult(Arrays.copyOfRange(record.data, offset, offset + ((HXRecord2WrongKeyUnlockModel)recordModel).getKeyLen()));
                                    offset += ((HXRecord2WrongKeyUnlockModel)recordModel).getKeyLen();
                                    // Unlike the unlock and add-key cases, a null from
                                    // parseKeyValue is stored as is here.
                                    String keyStr = LockProtocolCodec.parseKeyValue(keyData, ((HXRecord2WrongKeyUnlockModel)recordModel).getKeyLen(), ((HXRecord2WrongKeyUnlockModel)recordModel).getKeyType());
                                    ((HXRecord2WrongKeyUnlockModel)recordModel).setKey(keyStr);
                                }
                            }
                            break;
                            // Unlisted types still produce a base record, so every complete
                            // 32-byte record appears in the list with its common fields.
                            default:
                                recordModel = new HXRecord2BaseModel();
                                break;
                        }
                        // These common fields are set after the switch because every branch,
                        // including the default, assigns a non-null model.
                        recordModel.setPower(power);
                        recordModel.setEventFlag(flag);
                        recordModel.setRecordTime(timeIndex);
                        recordModel.setRecordType(logType);

                        // Inserting at the current size appends, so records keep their order in
                        // the reply.
                        logArray.add(logArray.size(), recordModel);
                    }

                    // The count is the number of decoded records, which can be less than the
                    // payload size suggests when a tail record is incomplete.
                    result.setLog2Array(logArray);
                    result.setLogNum(logArray.size());
                } else if (version >= 12) {

                    // 智能锁开锁记录解析
                    ArrayList<HXRecordBaseModel> logArray = new ArrayList<>();
                    // Each record here is 9 bytes: a four-byte time, a type byte and a four-byte
                    // packed value. The loop starts a record when only five bytes remain, so the
                    // break below is what drops a partial tail.
                    while (linePos + 5 <= rf.length()) {
                        HXRecordBaseModel recordModel = null;
                        long timeIndex = rf.read(20, linePos).intValue();
                        int logType = rf.read(17, linePos + 4);
                        // If fewer than nine bytes remain, Arrays.copyOfRange pads the packed
                        // value with zero bytes instead of failing.
                        byte[] recordRaw = Arrays.copyOfRange(rf.data, linePos + 5, linePos + 9);
                        linePos += 9;
                        // Example: a 17-byte reply parses the record at 2, then starts one at 11,
                        // reaches 20 and breaks, so only one record is added.
                        if (linePos > rf.length()) {
                            break;
                        }
                        RfTransferResult record = new RfTransferResult(recordRaw);
                        long keyRecord;
                        // The four-byte value is widened to long so the masks below can use long
                        // literals; bits 31 to 20 usually carry the operator group id.
                        keyRecord = record.read(20, 0).intValue();

                        switch (logType) {
                            // Bits 31 to 20 and 19 to 8 are two 12-bit ids. For example,
                            // 0x00300500 yields group ids 3 and 5.
                            case 1: // 解锁
                                recordModel = new HXRecordUnlockModel();
                                ((HXRecordUnlockModel)recordModel).setOperKeyGroupId1((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordUnlockModel)recordModel).setOperKeyGroupId2((int)((keyRecord & 0x000FFF00L)>>8));
                                break;
                            case 2: // 关锁
                                recordModel = new HXRecordCloseLockModel();
                                ((HXRecordCloseLockModel)recordModel).setOperLockKeyId((int)((keyRecord & 0xFFF00000L)>>20));
                                break;
                            // The low byte, bits 7 to 0, carries the added key type.
                            case 3: // 添加密钥
                                recordModel = new HXRecordAddKeyModel();
                                ((HXRecordAddKeyModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordAddKeyModel)recordModel).setAddLockKeyId((int)((keyRecord  & 0x000FFF00L)>>8));
                                ((HXRecordAddKeyModel)recordModel).setKeyType((int)((keyRecord  & 0x000000FFL)>>0));
                                break;
                            case 4: // 删除密钥
                                recordModel = new HXRecordDeleteKeyModel();
                                ((HXRecordDeleteKeyModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordDeleteKeyModel)recordModel).setDelLockKeyId((int)((keyRecord & 0x000FFF00L)>>8));
                                break;
                            // Bits 19 to 16 hold the delete mode; bits 15 to 4 mean the key type
                            // in mode 1 and the group id in mode 3, and are not read for any other
                            // mode.
                            case 5: // 删除钥匙组
                                recordModel = new HXRecordDeleteGroupKeyModel();
                                ((HXRecordDeleteGroupKeyModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordDeleteGroupKeyModel)recordModel).setDeleteMode((int)((keyRecord  & 0x000F0000L)>>16));
                                if (((HXRecordDeleteGroupKeyModel)recordModel).getDeleteMode() == 1) {
                                    ((HXRecordDeleteGroupKeyModel)recordModel).setDelKeyType((int)((keyRecord  & 0x0000FFF0L)>>4));
                                } else if (((HXRecordDeleteGroupKeyModel)recordModel).getDeleteMode() == 3) {
                                    ((HXRecordDeleteGroupKeyModel)recordModel).setDelKeyGroupId((int)((keyRecord  & 0x0000FFF0L)>>4));
                                }
                                break;
                            case 6: // 修改密钥
                                recordModel = new HXRecordModifyKeyModel();
                                ((HXRecordModifyKeyModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordModifyKeyModel)recordModel).setModifyLockKeyId((int)((keyRecord & 0x000FFF00L)>>8));
                                ((HXRecordModifyKeyModel)recordModel).setModifyLockKeyType((int)((keyRecord  & 0x000000FFL)>>0));
                                break;
                            case 15:  // 修改密钥时间
                                recordModel = new HXRecordModifyKeyTimeModel();
                                ((HXRecordModifyKeyTimeModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordModifyKeyTimeModel)recordModel).setChangeMode((int)((keyRecord & 0x000F0000L)>>16));
                                ((HXRecordModifyKeyTimeModel)recordModel).setChangeId((int)(keyRecord & 0xFFFFL));
                                break;
                            // Seven 2-bit settings run from bits 19-18 down to 7-6, then a 3-bit
                            // volume at bits 5 to 3 and a 3-bit language at bits 2 to 0. For
                            // example, a low byte of 0x1A gives volume 3 and language 2.
                            case 8: // 设置门锁参数
                                recordModel = new HXRecordSetSysPramModel();
                                ((HXRecordSetSysPramModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordSetSysPramModel)recordModel).setOpenMode((int)((keyRecord  & 0x000C0000L)>>18));
                                ((HXRecordSetSysPramModel)recordModel).setNormallyOpenMode((int)((keyRecord  & 0x00030000L)>>16));
                                ((HXRecordSetSysPramModel)recordModel).setVolumeEnable((int)((keyRecord  & 0x0000C000L)>>14));
                                ((HXRecordSetSysPramModel)recordModel).setShackleAlarmEnable((int)((keyRecord  & 0x00003000L)>>12));
                                ((HXRecordSetSysPramModel)recordModel).setLockCylinderAlarmEnable((int)((keyRecord  & 0x00000C00L)>>10));
                                ((HXRecordSetSysPramModel)recordModel).setAntiLockEnable((int)((keyRecord  & 0x00000300L)>>8));
                                ((HXRecordSetSysPramModel)recordModel).setLockCoverAlarmEnable((int)((keyRecord  & 0x000000C0L)>>6));
                                ((HXRecordSetSysPramModel)recordModel).setSystemVolume((int)((keyRecord  & 0x00000038L)>>3));
                                ((HXRecordSetSysPramModel)recordModel).setSystemLanguage((int)(keyRecord  & 0x00000007L));
                                break;
                            case 9: // 密钥开启/禁用
                                recordModel = new HXRecordKeyEnableModel();
                                ((HXRecordKeyEnableModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordKeyEnableModel)recordModel).setOperMode((int)((keyRecord & 0x000F0000L)>>16));
                                // The field split depends on the mode: modes 1 and 3 use a 12-bit
                                // id in bits 15 to 4 with a 4-bit enable, mode 2 uses 8-bit key
                                // types with an 8-bit enable, and other modes leave both unset.
                                if (((HXRecordKeyEnableModel)recordModel).getOperMode() == 1) {
                                    ((HXRecordKeyEnableModel)recordModel).setModifyLockKeyId((int)((keyRecord  & 0x0000FFF0L)>>4));
                                    ((HXRecordKeyEnableModel)recordModel).setEnable((int)(keyRecord  & 0x0000000FL));
                                } else if (((HXRecordKeyEnableModel)recordModel).getOperMode() == 2) {
                                    ((HXRecordKeyEnableModel) recordModel).setModifyKeyTypes((int) ((keyRecord & 0x0000FF00L) >> 8));
                                    ((HXRecordKeyEnableModel)recordModel).setEnable((int)(keyRecord  & 0x000000FFL));
                                } else if (((HXRecordKeyEnableModel)recordModel).getOperMode() == 3) {
                                    ((HXRecordKeyEnableModel) recordModel).setModifyKeyGroupId((int) ((keyRecord & 0x0000FFF0L) >> 4));
                                    ((HXRecordKeyEnableModel)recordModel).setEnable((int)(keyRecord  & 0x0000000FL));
                                }
                                break;
                            // The alarm type takes the top 12 bits; type 4 adds a 12-bit key id
                            // from bits 19 to 8, type 7 an 8-bit fault type from bits 19 to 12,
                            // and other types carry nothing more.
                            case 11: // 报警
                                recordModel = new HXRecordAlarmModel();
                                ((HXRecordAlarmModel)recordModel).setAlarmType((int)((keyRecord & 0xFFF00000L)>>20));
                                if (((HXRecordAlarmModel)recordModel).getAlarmType() == 4) {
                                    ((HXRecordAlarmModel)recordModel).setAlarmLockKeyId((int)((keyRecord & 0x000FFF00L)>>8));
                                } else if (((HXRecordAlarmModel)recordModel).getAlarmType() == 7) {
                                    ((HXRecordAlarmModel)recordModel).setFaultType((int)((keyRecord & 0x000FF000L)>>12));
                                }
                                break;
                            case 10: // 验证密码
                                recordModel = new HXRecordVerifyPwModel();
                                ((HXRecordVerifyPwModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordVerifyPwModel)recordModel).setLockKeyId((int)((keyRecord & 0x000FFF00L)>>8));
                                ((HXRecordVerifyPwModel)recordModel).setIsPass((int)((keyRecord & 0x00000080L)>>7));
                                break;
                            // The arm state is read as a full 12-bit field from bits 19 to 8.
                            case 12: // 布防撤防
                                recordModel = new HXRecordArmDisarmModel();
                                ((HXRecordArmDisarmModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordArmDisarmModel)recordModel).setArm((int)((keyRecord & 0x000FFF00L)>>8));
                                break;
                            // Only bit 19 is read for the anti-lock state, giving 0 or 1.
                            case 13: // 防反锁
                                recordModel = new HXRecordAntiLockModel();
                                ((HXRecordAntiLockModel)recordModel).setOperKeyGroupId((int)((keyRecord & 0xFFF00000L)>>20));
                                ((HXRecordAntiLockModel)recordModel).setAntiLock((int)((keyRecord & 0x00080000L)>>19));
                                break;
                            // Unknown types keep only the time and type set below.
                            default:
                                recordModel = new HXRecordBaseModel();
                                break;
                        }
                        recordModel.setRecordTime(timeIndex);
                        recordModel.setRecordType(logType);

                        logArray.add(logArray.size(), recordModel);
                    }
                    result.setLog1Array(logArray);
                    result.setLogNum(logArray.size());
                    // The same 9-byte records are walked a second time from index 2, keeping each
                    // record's raw fields for callers that decode them themselves.
                    ArrayList<LockLogV2> lockLogV2List = new ArrayList<>();
                    int recordIndex = 2;
                    // Unlike the first loop, this one needs all nine bytes, so the two lists can
                    // differ only if the first loop's break is ever skipped.
                    while (recordIndex + 9 <= rf.length()) {
                        LockLogV2 lockLogV2 = new LockLogV2();
                        lockLogV2.setTimestamp(rf.read(20, recordIndex));
                        lockLogV2.setRecordType(rf.read(17, recordIndex + 4));
                        // Integer.toHexString drops leading zeros, so a packed value of 0x00300500
                        // is stored as "300500".
                        lockLogV2.setParsingContent(Integer.toHexString(rf.read(20, recordIndex + 5).intValue()));
                        lockLogV2List.add(lockLogV2);
                        recordIndex += 9;
                    }
                    result.setLockLogV2List(lockLogV2List);
                }
                return result;
            }
            // Written in hex, unlike the other cases; the compiler rejects a duplicate case value,
            // so it cannot collide with another command number.
            case 0x51:
                return LargeDataParser.parseLargeData(rf);

            // WiFi scan replies also receive flags.
            case 66:
                return WiFiScanParser.parseWiFiScan(rf, flags);

        }
        // Reached only when protocol matches none of the cases above.
        return null;
    }
}
