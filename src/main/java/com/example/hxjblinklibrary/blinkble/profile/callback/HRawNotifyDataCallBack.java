/*
 * Checks, decrypts and routes each notification frame from a lock. onDataReceived checks the
 * frame's length and trailing CRC, then reads a key-type byte and asks getAesKey for the matching
 * key. It decrypts the payload with AES and passes the plaintext to commonParse, which sends it to
 * one of the abstract callbacks according to its command. parseResponse is a separate helper that
 * turns a parsed message into a success or error Response based on its error code.
 */
package com.example.hxjblinklibrary.blinkble.profile.callback;

import android.bluetooth.BluetoothDevice;

import com.example.hxjblinklibrary.blinkble.entity.Response;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

import om.example.hxjblinklibrary.crypto.Crypto;
import om.example.hxjblinklibrary.parser.LockProtocolCodec;
import om.example.hxjblinklibrary.parser.ResponseParser;
import om.example.hxjblinklibrary.protocol.ParsedMessage;
import om.example.hxjblinklibrary.protocol.RfTransferResult;

/**
 * 数据接收回调类
 */
public abstract class HRawNotifyDataCallBack implements ProfileDataCallback,HRawNotifyCallBack,HGetKeyCallBack {

    /**
     * Runs only after a successful decrypt. Key type 7 stops here with error 0xf0/0xe0, tagged
     * with the MAC in lowercase and without colons (AA:BB:CC becomes aabbcc), so no command
     * handler sees that message.
     */
    private void commonParse(BluetoothDevice device, ParsedMessage parsedMessage, Integer useKeyType) {
        if (useKeyType == 7) {
            onResponse(device, Response.error(0xf0,0xe0,device!=null?device.getAddress().replace(":","").toLowerCase():null), -1);
            onDecryptErrorAndDeviceInit(device);
            return;
        }

        // Commands 0xf0, 0xf1, 0xf2 and 10 each get their own callback; any other command goes
        // through unchanged to onFormatDataRecv.
        switch (parsedMessage.command) {
            case 0xf0: {//返回SessionId
                onSessionIdReceived(device, parsedMessage, useKeyType);
                break;
            }
            case 0xf1: {//设备加密
                onAesLocalFunKeyReceived(device, parsedMessage, useKeyType);
                break;
            }
            case 0xf2: {
                onAuthorSuccess(device, parsedMessage);
                break;
            }
            case 10: {
                onEventReport(device, parsedMessage);
                break;
            }
            default: {//数据透传
                onFormatDataRecv(device, parsedMessage);
            }
        }

    }

    @Override
    public void onDataReceived(BluetoothDevice device, Data data
    ) {
        RfTransferResult resultFormatter =
                new RfTransferResult(data.getValue());
        // Frames shorter than 7 bytes are reported through onInvalidDataReceived before any header
        // byte or CRC is read from them.
        if (resultFormatter.size() < 7) {
            onInvalidDataReceived(device, data);
            return;
        }
        // the last two bytes carry the CRC16 of the rest of the frame
        int validCRC = resultFormatter.getIntValue(
                18 ,
                resultFormatter.size() - 2);
        int calCrc = LockProtocolCodec.crc16(
                Arrays.copyOfRange(
                        resultFormatter.value,
                        0,
                        data.size() - 2));
        if (validCRC != calCrc) {
            onInvalidDataReceived(device, data);
            return;
        }
        try {
            // Byte 5 of the header selects which key getAesKey returns; the encrypted payload is
            // everything from byte 7 up to the two CRC bytes.
            Integer useKeyType = resultFormatter.getIntValue(18 , 5 );
            String aeskey = getAesKey(device, useKeyType);
            byte[] sourceByte = Arrays.copyOfRange(resultFormatter.value,
                    7,
                    resultFormatter.value.length - 2);
            // With no key for type 2 or 7, the payload is handed out still encrypted through
            // onEncryptedPlayload instead of being decrypted.
            if (aeskey == null && (useKeyType == 2 || useKeyType == 7)) {
                onEncryptedPlayload(device, new RfTransferResult(sourceByte).getValue());
                return;
            }
            int cryptoMode = Crypto.mode;
            byte[] keyBytes;
            try {
                keyBytes = aeskey.getBytes();
            } catch (Exception ex) {
                keyBytes = aeskey.getBytes();
            }
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // ECB with PKCS5 padding needs a ciphertext length that is a multiple of 16 bytes, and
            // a wrong key usually fails the padding check; either way doFinal throws and control
            // ends in the catch below.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] contentEncrypt = cipher.doFinal(sourceByte);

            commonParse(device, new ParsedMessage(device,
                    new RfTransferResult(contentEncrypt)), useKeyType);

        } catch (Exception e) {
            // Any failure in key lookup, cipher setup or decryption becomes error 0xf0/65287 with
            // a trailing -1 argument, so commonParse is never reached for that frame.
            e.printStackTrace();
            onResponse(device, Response.error(0xf0,65287,device!=null?device.getAddress().replace(":","").toLowerCase():null), -1);

        }
    }
    /**
     * Error codes 1, 0x10, 0x11 and 0x0f count as success, and their content is decoded by
     * ResponseParser using the command, device type and pack count; any other code gives an error
     * Response with no payload.
     */
    public Response parseResponse(ParsedMessage parsedMessage, String macAdress){
        RfTransferResult contentEncrypt = parsedMessage.content;
        int command = parsedMessage.command; //当前指令
        int type = parsedMessage.deviceType; //当前主动设备类型
        int errCode = parsedMessage.errCode;
        int packCount = parsedMessage.packCount;
        if (1 == errCode || 0x10 == errCode || 0x11 == errCode || 0x0f == errCode) {
            Object result = ResponseParser.parse(command,type,contentEncrypt,packCount);
            return Response.response(command,errCode,result,macAdress);
        }else {
            return  Response.error(command, errCode,macAdress);
        }
    }
}
