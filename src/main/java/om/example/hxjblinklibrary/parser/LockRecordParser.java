/*
 * Decodes one synced lock event into a LockRecordResult, choosing the EventSyncLogParser payload
 * by event type. Every field comes from a single value read at offset 0 and packed into bit
 * ranges. Most types take a 12-bit id from bits 20 to 31 and a second 12-bit field from bits 8 to
 * 19. Each branch returns through LockRecordResult.result with the given type and timestamp. Type
 * 7 and unknown types carry a null payload.
 */
package om.example.hxjblinklibrary.parser;

import com.example.hxjblinklibrary.blinkble.entity.reslut.LockRecordResult;
import com.example.hxjblinklibrary.blinkble.parser.open.EventSyncLogParser;

import om.example.hxjblinklibrary.data.RfTransferResult;

/**
 * Parser for lock record sync results based on event type.
 */
public class LockRecordParser {

    /**
     * Parse lock record result based on event type.
     *
     * @param valueType raw event value type from RF transfer
     * @param rfResult  the raw RF transfer result
     * @param mTimeStamp timestamp of the record
     * @return parsed LockRecordResult
     */
    public static LockRecordResult parseLockRecord(int valueType,
                                                   RfTransferResult rfResult,
                                                   long mTimeStamp) {
        // The value is read with format code 20 and widened to long before the shifts and masks.
        Long resultLong = rfResult.getIntValue(20, 0).longValue();
        switch (valueType) {
            case 1:
                // The cast binds before the mask, but this changes nothing because the mask keeps
                // only low bits. Example: value 0x00503200 gives userId 0x005 = 5 and failCause
                // 0x032 = 50.
                int userId = (int) (resultLong >> 20) & 0x0FFF;
                int failCause = (int) (resultLong >> 8) & 0x0FFF;
                return LockRecordResult.result(new EventSyncLogParser.UnLock(
                        userId,
                        failCause
                ), valueType, mTimeStamp);
            case 2:
                userId = (int) (resultLong >> 20) & 0x0FFF;
                return LockRecordResult.result(new EventSyncLogParser.CloseLock(
                        userId
                ), valueType, mTimeStamp);
            case 3:
                int operatorKeyId = (int) (resultLong >> 20) & 0x0FFF;
                int groupId = (int) (resultLong >> 8) & 0x0FFF;
                // The key type is the low byte, bits 0 to 7, for both add and modify events.
                int keyType = (int) (resultLong & 0xFF);
                return LockRecordResult.result(new EventSyncLogParser.AddKey(
                        operatorKeyId, groupId, keyType
                ), valueType, mTimeStamp);
            case 4:
                int delOperatorId = (int) (resultLong >> 20) & 0x0FFF;
                int delGroupId = (int) (resultLong >> 8) & 0x0FFF;
                return LockRecordResult.result(new EventSyncLogParser.DelKey(
                        delOperatorId, delGroupId
                ), valueType, mTimeStamp);
            case 5:
                int batchOperatorId = (int) (resultLong >> 20) & 0x0FFF;
                // The delete mode sits in bits 16 to 19. Mode 1 takes a key group id and mode 3 a
                // start user id, both from bits 4 to 11; any other mode leaves both at 0.
                int delMode = (int) (resultLong >> 16) & 0x0F;
                int keyGroupId = 0;
                int userStartId = 0;
                if (delMode == 1) {
                    keyGroupId = (int) (resultLong >> 4) & 0xFF;
                } else if (delMode == 3) {
                    userStartId = (int) (resultLong >> 4) & 0xFF;
                }
                return LockRecordResult.result(new EventSyncLogParser.DelKeyBatch(
                        batchOperatorId, delMode, keyGroupId, userStartId
                ), valueType, mTimeStamp);
            case 6:
                int modifyOperatorId = (int) (resultLong >> 20) & 0x0FFF;
                int modifyGroupId = (int) (resultLong >> 8) & 0x0FFF;
                int modifyKeyType = (int) (resultLong & 0xFF);
                return LockRecordResult.result(new EventSyncLogParser.ModifyKey(
                        modifyOperatorId, modifyGroupId, modifyKeyType
                ), valueType, mTimeStamp);
            case 7:
                return LockRecordResult.result(null, valueType, mTimeStamp);
            // SetSysParam is built with no fields, so the packed value is ignored for this type.
            case 8:
                return LockRecordResult.result(new EventSyncLogParser.SetSysParam(
                ), valueType, mTimeStamp);
            case 9:
                EventSyncLogParser.KeyEnable keyEnable = new EventSyncLogParser.KeyEnable();
                int operatorUserId = (int) (resultLong >> 20) & 0x0FFF;
                keyEnable.setOperKeyGroupId(operatorUserId);

                // The mode in bits 16 to 19 picks the layout. Modes 1 and 3 take a 12-bit id from
                // bits 4 to 15 and a 4-bit enable from bits 0 to 3. Mode 2 takes key types from
                // the value shifted right by 8, masked to 12 bits, and the enable from the low
                // byte. Any other mode sets only the operator and the mode.
                int klMode = (int) ((resultLong >> 16) & 0xFL);
                if (klMode == 1) {
                    keyEnable.setModifyLockKeyId((int) ((resultLong >> 4) & 0xFFFL));
                    keyEnable.setEnable((int) (resultLong & 0xFL));
                } else if (klMode == 2) {
                    keyEnable.setModifyKeyTypes((int) ((resultLong >> 8) & 0xFFFL));
                    keyEnable.setEnable((int) (resultLong & 0xFFL));
                } else if (klMode == 3) {
                    keyEnable.setModifyKeyGroupId((int) ((resultLong >> 4) & 0xFFFL));
                    keyEnable.setEnable((int) (resultLong & 0xFL));
                }
                keyEnable.setOperMode(klMode);
                return LockRecordResult.result(
                        keyEnable, valueType, mTimeStamp);
            case 10:
                int velPasswordOperUserId = (int) (resultLong >> 20) & 0x0FFF;
                int velPasswordResultUserId = (int) (resultLong >> 8) & 0x0FFF;
                // The verification result is the single bit 7, so it is always 0 or 1.
                int velPasswordResult = (int) (resultLong >> 7) & 0x0001;
                return LockRecordResult.result(new EventSyncLogParser.VerifyPassword(
                        velPasswordOperUserId, velPasswordResultUserId, velPasswordResult
                ), valueType, mTimeStamp);
            case 11:
                int alarmId = (int) (resultLong >> 20) & 0x0FFF;
                int failUserId = 0;
                int failKeyGid = 0;
                // Alarm 4 reads a user id from bits 8 to 19, and alarm 7 an 8-bit fault type from
                // bits 12 to 19. Every other alarm leaves both at 0.
                if (alarmId == 4) {
                    failUserId = (int) (resultLong >> 8) & 0x0FFF;
                } else if (alarmId == 7) {
                    failKeyGid = (int) (resultLong >> 12) & 0xFF;
                }
                return LockRecordResult.result(new EventSyncLogParser.Alarm(
                        alarmId, failUserId, failKeyGid
                ), valueType, mTimeStamp);
            case 12:
                // Arm/disarm events use the common layout: the type in bits 20 to 31 and the event
                // id in bits 8 to 19.
                int armDisarmType = (int) (resultLong >> 20) & 0x0FFF;
                int eventId = (int) (resultLong >> 8) & 0x0FFF;
                return LockRecordResult.result(new EventSyncLogParser.ArmDisarm(
                        armDisarmType, eventId
                ), valueType, mTimeStamp);
            case 13:
                int antiLockDataUserId = (int) (resultLong >> 20) & 0x0FFF;
                int antiLOckDataType = (int) (resultLong >> 8) & 0x0FFF;
                return LockRecordResult.result(new EventSyncLogParser.AntiLock(
                        antiLockDataUserId, antiLOckDataType
                ), valueType, mTimeStamp);
            default:
                return LockRecordResult.result(null, valueType, mTimeStamp);
        }
    }
}
