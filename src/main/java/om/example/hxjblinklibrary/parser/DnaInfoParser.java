/*
 * Turns BLE replies from a lock into DnaInfo objects in three ways: a length-tag-value walk over
 * the raw bytes, a pipe-separated text form mapped onto JsonKeys.KEYS and read back by Gson, and
 * fixed-offset reads of a project-info reply. After its walk, parseDnaInfo derives a lock factory
 * id from the tag 42 value and the tag 1 MAC. It runs them through LockProtocolCodec,
 * Crypto.encrypt, Base64, SHA-256 and a top-bit flip. The methods are static and share no state.
 * parseDnaInfo and parseProjectInfo always return a new DnaInfo, while parseJsonDnaInfo returns
 * null when the text does not fit its form.
 */
package om.example.hxjblinklibrary.parser;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import om.example.hxjblinklibrary.data.RfTransferResult;
import om.example.hxjblinklibrary.util.Crypto;
import om.example.hxjblinklibrary.util.JsonKeys;

/**
 * Parser for DNA info and project info results from BLE communication.
 */
public class DnaInfoParser {

    /**
     * Parse device DNA info from RF transfer result.
     *
     * @param rfResult the raw RF transfer result
     * @return parsed DnaInfo
     */
    public static DnaInfo parseDnaInfo(RfTransferResult rfResult) {
        // A new object is built on each call, so any field whose tag is absent from the buffer
        // keeps the DnaInfo default.
        DnaInfo dnaInfo = new DnaInfo();
        String dnaInfoStr = rfResult.getHexString();
        // The whole raw reply is kept as lower-case hex, but only when it is non-empty.
        if(!dnaInfoStr.isEmpty()) {
            dnaInfo.setDeviceDnaInfoStr(dnaInfoStr.toLowerCase());
        }

        // index is the read cursor into rfResult.value. initTag holds the tag 42 value used for
        // the factory id, and stays 0 if that tag never appears.
        int index = 0;
        int initTag = 0;
        // Each item: one length byte (covering the tag byte and the value), one tag byte, then the value
        while (index < rfResult.getLength()){
            // A length byte with no tag byte after it ends the walk, so a single trailing byte is
            // ignored.
            if (index + 1 >= rfResult.getLength()) {
                break;
            }
            int dataLen = rfResult.getIntValue(17, index);
            index++;
            // A length below 1 would give copyOfRange an end before its start, which throws, so
            // the walk stops there instead; a length of exactly 1 gives an empty value.
            if (dataLen < 1) {
                break;
            }
            int dataTag = rfResult.getIntValue(17, index);
            index++;
            // The value spans dataLen - 1 bytes after the tag, and copyOfRange zero-pads if that
            // runs past the buffer. Example: bytes 07 01 aa bb cc dd ee ff give length 7, tag 1
            // and a 6-byte value aabbccddeeff, leaving index at 8.
            byte[] dataItemValue = Arrays.copyOfRange(rfResult.value, index, index + dataLen - 1);
            RfTransferResult subRfResult = new RfTransferResult(dataItemValue);
            index += dataLen - 1;
            // Unknown tags reach default and are skipped safely, because index has already moved
            // past their value.
            switch (dataTag){
                case 1:
                    dnaInfo.setMac(subRfResult.getHexString().toLowerCase());
                    break;
                case 2:
                    dnaInfo.setInitTag("" + subRfResult.getIntValue(20, 0));
                    break;
                case 3:
                    dnaInfo.setDeviceType(subRfResult.getIntValue(17,0));
                    break;
                case 4:
                    dnaInfo.setHardWareVer(subRfResult.getStringValue(0));
                    break;
                case 5:
                    dnaInfo.setSoftWareVer(subRfResult.getStringValue(0));
                    break;
                case 6:
                    dnaInfo.setProtocolVer(subRfResult.getIntValue(18,0));
                    break;
                case 7:
                    dnaInfo.setAppCmdSets(subRfResult.getIntValue(17,0));
                    break;
                case 8:
                    dnaInfo.setDnaAes128Key(subRfResult.getStringValue(0));
                    break;
                case 9:
                    dnaInfo.setAuthorizedRoot(subRfResult.getHexString());
                    break;
                case 10:
                    dnaInfo.setAuthorizedUser(subRfResult.getHexString());
                    break;
                case 11:
                    dnaInfo.setAuthorizedTempUser(subRfResult.getHexString());
                    break;
                case 12:
                    dnaInfo.setrFMoudleType(subRfResult.getIntValue(17,0));
                    break;
                case 13:
                    dnaInfo.setLockFunctionType(subRfResult.getIntValue(18,0));
                    break;
                case 14:
                    dnaInfo.setMaximumVolume(subRfResult.getIntValue(17,0));
                    break;
                case 15:
                    dnaInfo.setMaximumUserNum(subRfResult.getIntValue(18,0));
                    break;
                case 16:
                    dnaInfo.setMenuFeature(subRfResult.getIntValue(17,0));
                    break;
                case 17:
                    dnaInfo.setFingerPrintfNum(subRfResult.getIntValue(17,0));
                    break;
                case 18:
                    dnaInfo.setProjectID(subRfResult.getIntValue(20, 0).intValue());
                    break;
                case 19:
                    dnaInfo.setRFModuleMac(subRfResult.getHexString());
                    break;
                case 20:
                    dnaInfo.setMotorDriverMode(subRfResult.getIntValue(17,0));
                    break;
                case 21:
                    dnaInfo.setMotorSetMenuFunction(
                            subRfResult.getIntValue(19, 0)
                    );
                    break;
                case 22:
                    dnaInfo.setMoudleFunction(subRfResult.getIntValue(18, 0));
                    break;
                case 23:
                    dnaInfo.setBleActiveTimes(subRfResult.getIntValue(17, 0));
                    break;
                case 24:
                    dnaInfo.setModuleSoftwareVer(subRfResult.getIntValue(17, 0));
                    break;
                case 25:
                    dnaInfo.setModuleHardwareVer(subRfResult.getIntValue(17, 0));
                    break;
                case 32:
                    dnaInfo.setPasswordNumRange(subRfResult.getIntValue(17, 0));
                    break;
                case 33:
                    dnaInfo.setOfflinePasswordVer(subRfResult.getIntValue(17, 0));
                    break;
                case 34:
                    dnaInfo.setSupportSystemLanguage(subRfResult.getIntValue(17, 0));
                    break;
                case 35:
                    dnaInfo.setHotelFunctionEn(subRfResult.getIntValue(17, 0));
                    break;
                case 36:
                    dnaInfo.setSchoolOpenNormorl(subRfResult.getIntValue(17, 0));
                    break;
                case 37:
                    // Tags 37 to 39 are dropped when the device type is 3. This holds only if tag
                    // 3 came earlier in the buffer; otherwise the check sees what getDeviceType
                    // returns before it is set.
                    if (dnaInfo.getDeviceType() != 3){
                        dnaInfo.setCabinetLock(subRfResult.getIntValue(17, 0));
                    }
                    break;
                case 38:
                    if (dnaInfo.getDeviceType() != 3){
                        dnaInfo.setLockSystemFunction(subRfResult.getLongValue(22, 0));
                    }
                    break;
                case 39:
                    if (dnaInfo.getDeviceType() != 3){
                        dnaInfo.setLockNetSystemFunction(subRfResult.getLongValue(22, 0));
                    }
                    break;
                case 40:
                    dnaInfo.setBleSmartCardNfcFunction(subRfResult.getIntValue(17,0));
                    break;
                case 41:
                    dnaInfo.setWisapartmentCardFunction(subRfResult.getIntValue(17,0));
                    break;
                case 42:
                    // Tag 42 is not stored on DnaInfo; it only feeds the factory id built after
                    // the loop.
                    initTag = subRfResult.getIntValue(18,0).intValue();
                    break;
                case 43:
                    // The value bytes are combined big-endian into a long, first byte highest.
                    // Example: value 01 02 gives 0x0102 = 258.
                    long massProductionFlag=0;
                    int dataLength = dataItemValue.length;
                    Log.d(RfTransferResult.TAG, "bytesToLong, Length " + dataLength);

                    //byte类型和0xff求与  已达到转出无符号byte的目的
                    if (dataLength > 0) {
                        massProductionFlag |=(long)( dataItemValue[0] & 0xFF) << (8* (dataLength -1));
                    }

                    // Each later byte is shifted 8 bits less than the one before, so the last byte
                    // lands in bits 0 to 7.
                    for (int i=1; i < dataLength; i++)//起始值为1
                    {
                        massProductionFlag |=(long)(dataItemValue[i] & 0xFF) << (8 * (dataLength -1 - i));
                    }
                    Log.d(RfTransferResult.TAG, "bytesToLong，Length = " + dataLength + ", value = " + massProductionFlag);
                    dnaInfo.setMassProductionFlag(massProductionFlag);
                    break;
                case 44:
                    dnaInfo.setRemoteControlBindLockMac(subRfResult.getHexString().toLowerCase());
                    break;
                case 45:
                    dnaInfo.setRemoteDeviceAuthId(subRfResult.getHexString().toLowerCase());
                    break;
                default:
                    break;
            }
        }

        // The id text is initTag in hex with no padding, followed by the MAC hex as rearranged by
        // LockProtocolCodec.reverseHexString.
        String projectId = String.format("%x%s", initTag, LockProtocolCodec.reverseHexString(dnaInfo.getMac()));
        StringBuilder sbForHex = new StringBuilder();
        // Odd-length text gets a leading 0 so hexStringToBytes sees whole bytes. For example,
        // initTag 5 and a 12-digit MAC give 13 digits, which are padded to 14, or 7 bytes.
        if(projectId.length() % 2 != 0){
            sbForHex.append("0");
            sbForHex.append(projectId);
        } else {
            sbForHex.append(projectId);
        }

        // The id bytes are encrypted under the fixed key text, and the Base64 text of the cipher
        // bytes is what gets hashed.
        byte[] encryptedData = Crypto.encrypt("YOUR_16_BYTE_KEY",
                LockProtocolCodec.hexStringToBytes(sbForHex.toString()));
        // NO_WRAP keeps line breaks out of the Base64 text, so the hash input is the bare encoded
        // string.
        String base64Result = new String(Base64.encode(encryptedData, Base64.NO_WRAP));
        byte[] hashResult;
        try
        {
            // SHA-256 over the UTF-8 bytes of the Base64 text yields 32 bytes. If the algorithm is
            // unavailable, the hash becomes an empty array and the factory id is cut from that.
            byte[] hashData = base64Result.getBytes(StandardCharsets.UTF_8);
            // 创建一个MessageDigest对象
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // 进行哈希计算
            hashResult = digest.digest(hashData);
        }catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            hashResult = new byte[0];
        }

        // The factory id comes from the hash starting at position 10, with the span decided by
        // LockProtocolCodec.subBytes.
        byte[] factoryIdBinary = LockProtocolCodec.subBytes(hashResult, 10, 16);

        // The output buffer is always 16 bytes, so any position that factoryIdBinary does not fill
        // stays 0 and shows as 00 in the hex.
        byte[] exclusiveOrBytes = new byte[16];
        for (int i = 0; i < factoryIdBinary.length; i++) {
            // XOR with 0x80 flips only the top bit of each byte; for example, 0x3A becomes 0xBA
            // and 0xC1 becomes 0x41. The char cast leaves the low 8 bits unchanged, so the stored
            // byte equals the input byte ^ 0x80.
            exclusiveOrBytes[i] = (byte) ((char) factoryIdBinary[i] ^ 0x80);
        }
        // Sixteen bytes in upper-case hex give a 32-character id.
        String factoryId = LockProtocolCodec.bytesToHex(exclusiveOrBytes).toUpperCase();

        Log.d("TAG", "getLockFactoryId: " + factoryId);

        dnaInfo.setLockFactoryId(factoryId);

        return dnaInfo;
    }

    /**
     * Reads a text reply shaped like {v1|v2|...} and pairs each value with the key at the same
     * position in JsonKeys.KEYS. It builds a JSON object that always has one entry per key, then
     * lets Gson fill a DnaInfo from it.
     */
    public static DnaInfo parseJsonDnaInfo(RfTransferResult result) {
        String jsonStr = result.getStringValue(0);

        String[] checkTagArr = JsonKeys.KEYS;
        String jJsonStr = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            // The text is accepted only if braces wrap a non-empty body with no more fields than
            // keys; otherwise jJsonStr stays empty and null is returned. String.split drops
            // trailing empty fields, so "{a||}" counts as one field.
            if (jsonStr.startsWith("{") && jsonStr.endsWith("}")
                    && !TextUtils.isEmpty(jsonStr.substring(1, jsonStr.length() - 1))
                    && jsonStr.substring(1, jsonStr.length() - 1).split("\\|").length <= checkTagArr.length) {
                jJsonStr = "{";
                for (int i = 0; i < checkTagArr.length; i++) {

                    String value = "";
                    String[] jsonArr = jsonStr.substring(1, jsonStr.length() - 1).split("\\|");
                    // Keys beyond the last field get an empty string. For example, body x|y with
                    // keys k1, k2, k3 builds {"k1":"x","k2":"y","k3":""}.
                    if (i < jsonArr.length) {
                        value = jsonArr[i];
                    }

                    // A length of 1 means only "{" has been written so far, so the first pair gets
                    // no leading comma.
                    if (jJsonStr.length() == 1) {
                        jJsonStr = jJsonStr + "\"" + checkTagArr[i] + "\":\"" + value + "\"";
                    } else {
                        jJsonStr = jJsonStr + ",\"" + checkTagArr[i] + "\":\"" + value + "\"";
                    }
                }
                jJsonStr = jJsonStr + "}";
            }
        }

        // Every value is written as a JSON string, and Gson maps the entries onto DnaInfo.
        if (!TextUtils.isEmpty(jJsonStr)) {

            Gson gson = new Gson();
            return gson.fromJson(jJsonStr, DnaInfo.class);
        }

        return null;

    }

    /**
     * Parse project info from RF transfer result.
     *
     * @param rfResult the raw RF transfer result
     * @return parsed DnaInfo with project details
     */
    public static DnaInfo parseProjectInfo(RfTransferResult rfResult) {
        // Each field sits at a fixed offset in the reply, from 1 up to 29, and the reply length is
        // not checked before reading.
        DnaInfo dnaInfo = new DnaInfo();

        Integer projectId = rfResult.getIntValue(20, 1);
        dnaInfo.setProjectID(projectId);

        Integer lockFunctionType = rfResult.getIntValue(18, 5);
        dnaInfo.setLockFunctionType(lockFunctionType);

        Integer functionFlag = rfResult.getIntValue(17, 24);
        dnaInfo.setFunctionFlag(functionFlag);

        Integer maximumVolume = rfResult.getIntValue(17, 25);
        dnaInfo.setMaximumVolume(maximumVolume);

        Integer maximumUserNum = rfResult.getIntValue(18, 26);
        dnaInfo.setMaximumUserNum(maximumUserNum);

        Integer sysLanguage = rfResult.getIntValue(17, 28);
        dnaInfo.setSysLanguage(sysLanguage);

        Integer keyAddMenuType = rfResult.getIntValue(17, 29);
        dnaInfo.setKeyAddMenuType(keyAddMenuType);

        return dnaInfo;
    }
}
