/*
 * Turns stored lock log entries (LockLogV2) into typed event objects. Each static parse method
 * reads the entry's record type, timestamp and content string, passes the content through
 * HXData.fromHexString, and hands all three to ll1l.lII1l1I to get a LockRecordResult. parase
 * returns that result whole. Every other method casts the result's body() to one of the nested
 * event classes. Those classes are plain int holders: some are filled by a constructor, while
 * SetSysParam and KeyEnable start at zero and are filled by setters. The methods keep no state
 * between calls, but the caller must choose the method that matches the entry's record type.
 */
package com.example.hxjblinklibrary.blinkble.parser.open;

import com.example.hxjblinklibrary.blinkble.entity.reslut.LockLogV2;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockRecordResult;
import com.example.hxjblinklibrary.blinkble.profile.data.HXData;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.ll1l;

public class EventSyncLogParser {
    /**
     * Holds two key-group ids that only the constructor sets, because there are no setters. The
     * fields are package-private, so other code in this package can still write them directly.
     */
    public static class UnLock {
        int operKeyGroupId1, operKeyGroupId2;

        public UnLock(int operKeyGroupId1, int operKeyGroupId2) {
            this.operKeyGroupId1 = operKeyGroupId1;
            this.operKeyGroupId2 = operKeyGroupId2;
        }

        public int getOperKeyGroupId1() {
            return operKeyGroupId1;
        }

        public int getOperKeyGroupId2() {
            return operKeyGroupId2;
        }

        @Override
        public String toString() {
            // The builder goes through I1l1.lII1l1I twice. operKeyGroupId1 is appended after the
            // first call and operKeyGroupId2 after the second, and the text ends with a closing
            // brace.
            StringBuilder builder = new StringBuilder();
            // builder1 is the builder returned by that call, so the second call and the final
            // appends chain onto whatever instance it hands back.
            StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""),
                    builder).append(operKeyGroupId1);
            return I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1)
                    .append(operKeyGroupId2).append('}').toString();
        }
    }

    /**
     * Carries a single lock key id, fixed at construction.
     */
    public static class CloseLock {
        int operLockkeyId;

        public CloseLock(int operLockkeyId) {
            this.operLockkeyId = operLockkeyId;
        }

        public int getOperLockkeyId() {
            return operLockkeyId;
        }
    }

    /**
     * Three ints taken in the order group id, lock key id, key type. All three are int, so a
     * swapped argument still compiles and only shows up as wrong data.
     */
    public static class AddKey {
        int operKeyGroupId, operLockkeyId, KeyType;

        public AddKey(int operKeyGroupId, int operLockkeyId, int keyType) {
            this.operKeyGroupId = operKeyGroupId;
            this.operLockkeyId = operLockkeyId;
            // The field is named KeyType and the parameter keyType, so the names differ in case
            // and no this qualifier is needed.
            KeyType = keyType;
        }

        public int getKeyType() {
            return KeyType;
        }

        public int getOperKeyGroupId() {
            return operKeyGroupId;
        }

        public int getOperLockkeyId() {
            return operLockkeyId;
        }
    }

    /**
     * Same as AddKey but without a key type.
     */
    public static class DelKey {
        int operKeyGroupId, operLockkeyId;

        public DelKey(int operKeyGroupId, int operLockkeyId) {
            this.operKeyGroupId = operKeyGroupId;
            this.operLockkeyId = operLockkeyId;
        }

        public int getOperKeyGroupId() {
            return operKeyGroupId;
        }

        public int getOperLockkeyId() {
            return operLockkeyId;
        }
    }

    /**
     * The constructor takes four ints in a fixed order: operKeyGroupId, deleteMod, delKeyType,
     * delKeyGroupId. Callers must keep this order, because the compiler cannot catch a swap
     * between them.
     */
    public static class DelKeyBatch {
        int operKeyGroupId, deleteMod, delKeyType, delKeyGroupId;

        public DelKeyBatch(int operKeyGroupId, int deleteMod, int delKeyType, int delKeyGroupId) {
            this.operKeyGroupId = operKeyGroupId;
            this.deleteMod = deleteMod;
            this.delKeyType = delKeyType;
            this.delKeyGroupId = delKeyGroupId;
        }

        public int getDelKeyGroupId() {
            return delKeyGroupId;
        }

        public int getDelKeyType() {
            return delKeyType;
        }

        public int getDeleteMod() {
            return deleteMod;
        }

        public int getOperKeyGroupId() {
            return operKeyGroupId;
        }
    }

    /**
     * Has the same fields as AddKey but is a separate type, so paraseModifyKey's cast fails on an
     * AddKey body and the other way round.
     */
    public static class ModifyKey {
        int operKeyGroupId, operLockkeyId, KeyType;

        public ModifyKey(int operKeyGroupId, int operLockkeyId, int keyType) {
            this.operKeyGroupId = operKeyGroupId;
            this.operLockkeyId = operLockkeyId;
            KeyType = keyType;
        }

        public int getKeyType() {
            return KeyType;
        }

        public int getOperKeyGroupId() {
            return operKeyGroupId;
        }

        public int getOperLockkeyId() {
            return operLockkeyId;
        }
    }

    /**
     * There is no explicit constructor, so every field starts at 0 until its setter runs. A getter
     * returning 0 can therefore mean "set to 0" or "never set".
     */
    public static class SetSysParam {
        int operKeyGroupId, lockCoverAlarmEnable, lockCylinderAlarmEnable, volumeEnable, systemVolume,
                systemLanguage, antiLockEnable, shackleAlarmEnable, openMode, normallyOpenMode;

        public int getAntiLockEnable() {
            return antiLockEnable;
        }

        public int getLockCoverAlarmEnable() {
            return lockCoverAlarmEnable;
        }

        public int getLockCylinderAlarmEnable() {
            return lockCylinderAlarmEnable;
        }

        public int getNormallyOpenMode() {
            return normallyOpenMode;
        }

        public int getOpenMode() {
            return openMode;
        }

        public int getOperKeyGroupId() {
            return operKeyGroupId;
        }

        public int getShackleAlarmEnable() {
            return shackleAlarmEnable;
        }

        public int getSystemLanguage() {
            return systemLanguage;
        }

        public int getSystemVolume() {
            return systemVolume;
        }

        public int getVolumeEnable() {
            return volumeEnable;
        }

        public void setAntiLockEnable(int antiLockEnable) {
            this.antiLockEnable = antiLockEnable;
        }

        public void setLockCoverAlarmEnable(int lockCoverAlarmEnable) {
            this.lockCoverAlarmEnable = lockCoverAlarmEnable;
        }

        public void setLockCylinderAlarmEnable(int lockCylinderAlarmEnable) {
            this.lockCylinderAlarmEnable = lockCylinderAlarmEnable;
        }

        public void setNormallyOpenMode(int normallyOpenMode) {
            this.normallyOpenMode = normallyOpenMode;
        }

        public void setOpenMode(int openMode) {
            this.openMode = openMode;
        }

        public void setOperKeyGroupId(int operKeyGroupId) {
            this.operKeyGroupId = operKeyGroupId;
        }

        public void setShackleAlarmEnable(int shackleAlarmEnable) {
            this.shackleAlarmEnable = shackleAlarmEnable;
        }

        public void setSystemLanguage(int systemLanguage) {
            this.systemLanguage = systemLanguage;
        }

        public void setSystemVolume(int systemVolume) {
            this.systemVolume = systemVolume;
        }

        public void setVolumeEnable(int volumeEnable) {
            this.volumeEnable = volumeEnable;
        }
    }

    /**
     * Like SetSysParam, KeyEnable is built empty and filled through setters, so any field whose
     * setter is never called reads as 0.
     */
    public static class KeyEnable {
        int operKeyGroupId, modifyKeyGroupId, modifyKeyTypes, modifyLockKeyId, enable, operMode;

        public int getEnable() {
            return enable;
        }

        public int getModifyKeyGroupId() {
            return modifyKeyGroupId;
        }

        public int getModifyKeyTypes() {
            return modifyKeyTypes;
        }

        public int getModifyLockKeyId() {
            return modifyLockKeyId;
        }

        public int getOperKeyGroupId() {
            return operKeyGroupId;
        }

        public int getOperMode() {
            return operMode;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setModifyKeyGroupId(int modifyKeyGroupId) {
            this.modifyKeyGroupId = modifyKeyGroupId;
        }

        public void setModifyKeyTypes(int modifyKeyTypes) {
            this.modifyKeyTypes = modifyKeyTypes;
        }

        public void setModifyLockKeyId(int modifyLockKeyId) {
            this.modifyLockKeyId = modifyLockKeyId;
        }

        public void setOperKeyGroupId(int operKeyGroupId) {
            this.operKeyGroupId = operKeyGroupId;
        }

        public void setOperMode(int operMode) {
            this.operMode = operMode;
        }
    }

    /**
     * isPass is an int, not a boolean, and this class gives no meaning to its values. It stores
     * and returns whatever the constructor received.
     */
    public static class VerifyPassword {
        int operKeyGroupId, operLockkeyId, isPass;

        public VerifyPassword(int operKeyGroupId, int operLockkeyId, int isPass) {
            this.operKeyGroupId = operKeyGroupId;
            this.operLockkeyId = operLockkeyId;
            this.isPass = isPass;
        }

        public int getIsPass() {
            return isPass;
        }

        public int getOperKeyGroupId() {
            return operKeyGroupId;
        }

        public int getOperLockkeyId() {
            return operLockkeyId;
        }
    }

    /**
     * Pairs the acting key group with an int antiLock value, both fixed at construction.
     */
    public static class AntiLock {
        int operKeyGroupId, antiLock;

        public AntiLock(int operKeyGroupId, int antiLock) {
            this.operKeyGroupId = operKeyGroupId;
            this.antiLock = antiLock;
        }

        public int getAntiLock() {
            return antiLock;
        }

        public int getOperKeyGroupId() {
            return operKeyGroupId;
        }
    }

    /**
     * Same two-field shape as AntiLock, kept as its own type so the casts in paraseAntiLock and
     * paraseArmDisarm stay distinct.
     */
    public static class ArmDisarm {
        int operKeyGroupId, arm;

        public ArmDisarm(int operKeyGroupId, int arm) {
            this.operKeyGroupId = operKeyGroupId;
            this.arm = arm;
        }

        public int getArm() {
            return arm;
        }

        public int getOperKeyGroupId() {
            return operKeyGroupId;
        }
    }

    /**
     * Unlike the other holders, Alarm has no key-group id. It takes alarm type, the alarm's lock
     * key id and fault type, in that order.
     */
    public static class Alarm {
        int alarmType, alarmLockKeyId, faultType;

        public Alarm(int alarmType, int alarmLockKeyId, int faultType) {
            this.alarmType = alarmType;
            this.alarmLockKeyId = alarmLockKeyId;
            this.faultType = faultType;
        }

        public int getAlarmLockKeyId() {
            return alarmLockKeyId;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public int getFaultType() {
            return faultType;
        }
    }

    /**
     * The only method that returns the LockRecordResult itself rather than its body. A null log
     * throws NullPointerException at the first getter call.
     */
    public static LockRecordResult parase(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return result;
    }

    /**
     * Every typed method below repeats the same decode and then casts body(). Suppose the entry
     * holds a record whose body is an Alarm and this method is called: the cast throws
     * ClassCastException. A null body passes the cast and comes back as null.
     */
    public static KeyEnable paraseKeyEnable(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return ((KeyEnable) result.body());
    }

    /**
     * Returns the Alarm body. Check the record type before calling, because any other body type
     * fails the cast at runtime.
     */
    public static Alarm paraseAlarm(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return ((Alarm) result.body());
    }

    /**
     * The decode is repeated from scratch here, so handling one entry with both parase and this
     * method decodes it twice.
     */
    public static AntiLock paraseAntiLock(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return ((AntiLock) result.body());
    }

    /**
     * Returns the ArmDisarm body, under the same record-type precondition as the other casts.
     */
    public static ArmDisarm paraseArmDisarm(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return ((ArmDisarm) result.body());
    }

    /**
     * The caller gets the UnLock body only. The timestamp passed in stays on the LockRecordResult,
     * which is dropped here.
     */
    public static UnLock paraseUnlock(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return ((UnLock) result.body());
    }

    /**
     * Returns the VerifyPassword body. Its isPass value is passed through unchanged.
     */
    public static VerifyPassword paraseVerifyPassword(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return ((VerifyPassword) result.body());
    }

    /**
     * AddKey and ModifyKey bodies are different classes, so an entry must be matched to this
     * method, not paraseModifyKey.
     */
    public static AddKey paraseAddKey(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return (AddKey) result.body();
    }

    /**
     * Returns the single-key DelKey body. A batch deletion entry would need paraseDelKeyBatch.
     */
    public static DelKey paraseDelKey(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return (DelKey) result.body();
    }

    /**
     * Returns the DelKeyBatch body with its four fields exactly as the decoder filled them.
     */
    public static DelKeyBatch paraseDelKeyBatch(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return (DelKeyBatch) result.body();
    }

    /**
     * Same pattern: decode the entry, then cast to ModifyKey. A mismatched body throws rather than
     * returning null.
     */
    public static ModifyKey paraseModifyKey(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return (ModifyKey) result.body();
    }

    /**
     * The SetSysParam body may hold zeros for any field the decoder did not set, because that
     * class has no constructor defaults.
     */
    public static SetSysParam paraseSetSysParam(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return (SetSysParam) result.body();
    }

    /**
     * Returns the CloseLock body, which carries only a lock key id.
     */
    public static CloseLock paraseCloseLock(LockLogV2 log) {
        LockRecordResult result = ll1l.lII1l1I(log.getRecordType(), log.getTimestamp(), HXData.fromHexString(log.getParsingContent()));
        return (CloseLock) result.body();
    }

    @Deprecated
    public static void parseNull() {
    }

}
