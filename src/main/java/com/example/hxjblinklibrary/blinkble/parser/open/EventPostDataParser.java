/*
 * Turns hex-string packets sent by a lock into event objects. parseData picks a parser from the
 * caller's keyType. Most parsers decode the hex to bytes and let HeaderParser fill the shared
 * header. They then read body fields in a fixed order, moving a running position forward by each
 * field's width. Each length check guards a group of reads, so a packet that is too short returns
 * the event with only the fields read up to that point. parseCommon is the fallback: it reads four
 * values at fixed offsets and keeps the remaining hex text.
 */
package com.example.hxjblinklibrary.blinkble.parser.open;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BasePushEvent;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventAddKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventDelKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventEnableKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventModifyKey;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventModifyPassword;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventRegWifi;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventSetSysParam;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventUnLock;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockEventBatchData;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;

import om.example.hxjblinklibrary.parser.HeaderParser;
import om.example.hxjblinklibrary.parser.LockProtocolCodec;
import om.example.hxjblinklibrary.transfer.RfTransferResult;

/**
 * 上传数据解析类
 * 
 */
public class EventPostDataParser {

	public final static String TAG = "EventPostDataParser";

	/**
	 * 获取包的类型
	 */
	public static int getEventType(String hexStr) {

		// Strings under 20 characters give -1 without being decoded. Otherwise the value at byte
		// offset 10 is returned.
		if (hexStr.length() >= 20) {

			RfTransferResult result = new RfTransferResult(
					LockProtocolCodec.hexStringToBytes(hexStr));
			return result.readNumber(17, 10);
		}

		return -1;
	}

	// 增加一个钥匙
	public static KeyEventAddKey parseAddKey(String hexStr) {

		KeyEventAddKey event = new KeyEventAddKey();

		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));

		// The event is made before the check, so a packet under 36 bytes still returns an object
		// with nothing set. 36 is 15 plus the 21 body bytes read below (2+1+4+4+1+2+2+2+2+1). 48
		// adds the 12-byte key and 49 adds the trailing count byte.
		if (result.length() >= 36) {

			// parseHeader fills the header fields on the event and returns the offset of the first
			// body byte. Every read below counts from that offset.
			int position = HeaderParser.parseHeader(event, result);
			event.setOperKeyGroupId(result.readNumber(18, position));
			position += 2;
			event.setAuthorMode(result.readNumber(17, position));
			position += 1;
			event.setValidStartTime(result.readNumber(20, position).intValue());
			position += 4;
			event.setValidEndTime(result.readNumber(20, position).intValue());
			position += 4;
			event.setWeeks(result.readNumber(17, position));
			position += 1;
			event.setDayStartTimes(result.readNumber(18, position));
			position += 2;
			event.setDayEndTimes(result.readNumber(18, position));
			position += 2;
			event.setAddKeyGroupId(result.readNumber(18, position));
			position += 2;
			event.setAddLockKeyId(result.readNumber(18, position));
			position += 2;
			// Kept in a local because it also decides, further down, whether the key is decoded as
			// hex or as ASCII.
			int keyType = result.readNumber(17, position);
			event.setKeyType(keyType);
			position += 1;

			if (result.length() >= 48) {
				byte[] keyNum = null;
				// The end argument is position += 12, and Java evaluates arguments left to right.
				// So the slice covers the 12 bytes from the old position, and position ends just
				// past the key, ready for the count read later.
				keyNum = Arrays.copyOfRange(result.data, position, position += 12);
				RfTransferResult r = new RfTransferResult(keyNum);
				String key = null;
				if (keyType == 0x04) {// 长度前缀的字节，倒序后转为十六进制
					int len = r.readNumber(17, 0);
					// A length byte above 11 is clamped to 11, so the copy from index 1 stays
					// inside the 12-byte slice.
					if (len > r.length() - 1) {
						len = r.length() - 1;
					}
					byte[] ids = Arrays.copyOfRange(r.data, 1, len + 1);
					byte[] idsCopy = new byte[ids.length];
					// This reverses the byte order. For example, a slice starting 03 11 22 33
					// gives len 3 and ids 11 22 33, which reversed become 33 22 11, returned as
					// "332211".
					for (int i = idsCopy.length - 1; i >= 0; i--) {
						idsCopy[idsCopy.length - 1 - i] = ids[i];
					}

					key = new RfTransferResult(idsCopy).toHexString().toUpperCase();
				} else {// ASCII码
					try {
						// 截到第一个0字节为止，最多12个字节
						int len = 12;
						// If the slice has no zero byte, all 12 characters are kept. A zero in the
						// first byte gives an empty string.
						for (int i = 0; i < 12; i++) {
							if (r.data[i] == 0) {
								len = i;
								break;
							}
						}
						key = new String(Arrays.copyOfRange(r.data, 0, len), "US-ASCII");
					} catch (UnsupportedEncodingException e) {
						// US-ASCII 总是可用
					}
				}
				event.setKey(key);

				// The count is read at the position left after the key slice, and only when a 49th
				// byte exists.
				if (result.length() >= 49) {
					event.setVaildNumber(result.readNumber(17, position));
					position += 1;
				}
			}
		}

		return event;
	}

	public static LockEventBatchData parseBatchData(String hexStr) {

		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));
		LockEventBatchData event = new LockEventBatchData();
		// The body must then hold 10 more bytes: 4 for total length, 2 for packet count, 2 for
		// packet index, 1 flag byte and 1 data type byte.
		if (result.length() >= 15) {
			int position = HeaderParser.parseHeader(event, result);
			if (result.length() >= position + 10) {
				event.setTotalDataLength(result.readNumber(20, position));
				position += 4;
				event.setTotalPacketNum(result.readNumber(18, position));
				position += 2;
				event.setPacketIdx(result.readNumber(18, position));
				position += 2;

				boolean needACKResponse = true;
				// Only the flag's high bit counts: 0x81 or 0x80 gives true, and 0x01 gives false.
				// The position++ inside the call steps past the flag in the same expression.
				if ((result.readNumber(17, position++) & 0x80) != 0x80) {
					needACKResponse = false;
				}
				event.setNeedAckResponse(needACKResponse);
				event.setDataType(result.readNumber(17, position));
				position++;

				// Packet index 1 needs 25 bytes after the data type: 4+1+4 are read and 16 are
				// skipped. Any other index only needs one byte after it.
				if (event.getPacketIdx() == 1) {
					if (result.length() >= position + 25) {
						int transId = result.readNumber(20, position).intValue();
						position += 4;
						int operAppUserId = result.readNumber(17, position).intValue();
						position += 1;
						int count = result.readNumber(20, position).intValue();
						position += 4;
						// 跳过首包剩余的16个字节
						position += 16;

						if (result.length() - position > 0) {
							byte[] values = Arrays.copyOfRange(result.data, position,
									position + result.length() - position);
							String r = new RfTransferResult(values).toHexString().toUpperCase();
						}

					}
				} else {
					if (result.length() >= position + 1) {

						byte[] values = Arrays.copyOfRange(result.data, position, position
								+ result.length() - position);
						String r = new RfTransferResult(values).toHexString().toUpperCase();

					}
				}
			}
		}

		return event;
	}

	// 通用解析
	public static EventResponse<String> parseCommon(String hexStr) {

		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));
		// These reads use fixed offsets 8 to 14 instead of the header parser's offset. The text
		// after the first 30 characters is passed on as the payload.
		Integer cmd = result.readNumber(17, 8);
		Integer keyType = result.readNumber(17, 9);
		Integer id = result.readNumber(17, 10);
		Integer time = result.readNumber(20, 11);
		// The arguments go in the order keyType, id, cmd, time, payload, which is not the order
		// they were read.
		return EventResponse.result(keyType.intValue(), id.intValue(), cmd.intValue(), time.intValue(),
				hexStr.substring(30));
	}

	// 删除一个钥匙
	public static KeyEventDelKey parseDel(String hexStr) {
		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));
		KeyEventDelKey delKeyEvent = new KeyEventDelKey();
		// 23 bytes leave room for the 8 body bytes read below (2+1+1+2+2). Shorter input returns
		// the event with nothing set.
		if (result.length() >= 23) {
			int position = HeaderParser.parseHeader(delKeyEvent, result);
			delKeyEvent.setOperAPPUserID(result.readNumber(18, position));
			position += 2;
			delKeyEvent.setDeleteMode(result.readNumber(17, position));
			position += 1;
			delKeyEvent.setDeleteKeyType(result.readNumber(17, position));
			position += 1;
			delKeyEvent.setDeleteKeyID(result.readNumber(18, position));
			position += 2;
			delKeyEvent.setDeleteKeyAPPUserID(result.readNumber(18, position));
			position += 2;
		}
		return delKeyEvent;
	}

	// 暂停或启用钥匙
	public static KeyEventEnableKey parseEnable(String hexStr) {
		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));
		KeyEventEnableKey enableKeyEvent = new KeyEventEnableKey();
		// The minimum covers the 7 body bytes read below (1+2+1+2+1). The two-byte fields are the
		// first and third field reads.
		if (result.length() >= 22) {
			int position = HeaderParser.parseHeader(enableKeyEvent, result);

			// 操作模式
			int operMode = result.readNumber(17, position);
			enableKeyEvent.setOperMode(operMode);
			position += 1;
			// 操作的钥匙id
			int modifyKeyGroupId = result.readNumber(18, position);
			// The value read from the first two-byte field goes to setModifyLockKeyId, and the one
			// from the second goes to setModifyKeyGroupId.
			enableKeyEvent.setModifyLockKeyId(modifyKeyGroupId);
			position += 2;
			// 操作的钥匙类型
			int modifyKeyTypes = result.readNumber(17, position);
			enableKeyEvent.setModifyKeyTypes(modifyKeyTypes);
			position += 1;
			// 操作的钥匙组id
			int modifyKeyId = result.readNumber(18, position);
			enableKeyEvent.setModifyKeyGroupId(modifyKeyId);
			position += 2;
			// 禁用使能
			int enable = result.readNumber(17, position);
			enableKeyEvent.setEnable(enable);
			position += 1;
		}
		return enableKeyEvent;
	}

	// 修改钥匙有效期
	public static KeyEventModifyKey parseModifyKeyTime(String hexStr) {
		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));
		KeyEventModifyKey modifyKeyEvent = new KeyEventModifyKey();
		// 37 is 15 plus the 22 body bytes read below (2+1+2+2+1+4+4+1+2+2+1), which end with the
		// one-byte valid count.
		if (result.length() >= 37) {
			int position = HeaderParser.parseHeader(modifyKeyEvent, result);

			modifyKeyEvent.setOperAPPUserID(result.readNumber(18, position));
			position += 2;

			modifyKeyEvent.setModifyMode(result.readNumber(17, position));
			position += 1;

			modifyKeyEvent.setKeyID(result.readNumber(18, position));
			position += 2;

			modifyKeyEvent.setAppuserid(result.readNumber(18, position));
			position += 2;

			modifyKeyEvent.setAuthMode(result.readNumber(17, position));
			position += 1;

			modifyKeyEvent.setValidStartTime(result.readNumber(20, position));
			position += 4;

			modifyKeyEvent.setValidEndTime(result.readNumber(20, position));
			position += 4;

			modifyKeyEvent.setWeeks(result.readNumber(17, position));
			position += 1;

			modifyKeyEvent.setDayStartTimes(result.readNumber(18, position));
			position += 2;

			modifyKeyEvent.setDayEndTimes(result.readNumber(18, position));
			position += 2;

			modifyKeyEvent.setVaildNumber(result.readNumber(17, position));
			position += 1;
		}
		return modifyKeyEvent;
	}

	// 修改钥匙密码
	public static KeyEventModifyPassword parseModifyPassword(String hexStr) {
		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));
		KeyEventModifyPassword modifyPswEvent = new KeyEventModifyPassword();
		if (result.length() >= 37) {

			// headerData
			int position = HeaderParser.parseHeader(modifyPswEvent, result);

			// Only five body bytes are read (2+2+1), and bytes after them are not parsed.
			modifyPswEvent.setOperKeyGroupId(result.readNumber(18, position));
			position += 2;

			modifyPswEvent.setModifyLockKeyId(result.readNumber(18, position));
			position += 2;

			modifyPswEvent.setModifyLockKeyType(result.readNumber(17, position));
			position += 1;
		}
		return modifyPswEvent;
	}

	// 修改配置参数
	public static KeyEventSetSysParam parseSetSys(String hexStr) {
		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));
		KeyEventSetSysParam setSysEvent = new KeyEventSetSysParam();
		// 27 is 15 plus the 12 body bytes read below. openMode is the only two-byte field; the
		// other ten fields take one byte each.
		if (result.length() >= 27) {

			int position = HeaderParser.parseHeader(setSysEvent, result);

			setSysEvent.setKeyType(result.readNumber(17, position));
			position += 1;

			setSysEvent.setKeyId(result.readNumber(17, position));
			position += 1;

			setSysEvent.setOpenMode(result.readNumber(18, position));
			position += 2;

			setSysEvent.setNormallyOpenMode(result.readNumber(17, position));
			position += 1;

			setSysEvent.setVolumeEnable(result.readNumber(17, position));
			position += 1;

			setSysEvent.setSystemVolume(result.readNumber(17, position));
			position += 1;

			setSysEvent.setShackleAlarmEnable(result.readNumber(17, position));
			position += 1;

			setSysEvent.setLockCylinderAlarmEnable(result.readNumber(17, position));
			position += 1;

			setSysEvent.setAntilockEnable(result.readNumber(17, position));
			position += 1;

			setSysEvent.setLockCoverAlarmEnable(result.readNumber(17, position));
			position += 1;

			setSysEvent.setSystemLanguage(result.readNumber(17, position));
			position += 1;
		}
		return setSysEvent;
	}

	// 开锁
	public static KeyEventUnLock parseUnLock(String hexStr) {
		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));
		KeyEventUnLock unlockEvent = new KeyEventUnLock();
		// 27 is 15 plus two 6-byte key records (2+1+2+1 each). Longer packets add the key and then
		// keylist_p1.
		if (result.length() >= 27) {

			int position = HeaderParser.parseHeader(unlockEvent, result);

			unlockEvent.setAppUserId1(result.readNumber(18, position));
			position += 2;

			unlockEvent.setKeyType1(result.readNumber(17, position));
			position += 1;

			unlockEvent.setKeyId1(result.readNumber(18, position));
			position += 2;

			unlockEvent.setKeyUserType1(result.readNumber(17, position));
			position += 1;

			unlockEvent.setAppUserId2(result.readNumber(18, position));
			position += 2;

			unlockEvent.setKeyType2(result.readNumber(17, position));
			position += 1;

			unlockEvent.setKeyId2(result.readNumber(18, position));
			position += 2;

			unlockEvent.setKeyUserType2(result.readNumber(17, position));
			position += 1;

			// 43 is 27 plus 1 length byte and 15 key bytes. 47 adds the 4-byte keylist_p1 read
			// below.
			if (result.length() >= 43) { // 3种长度
				unlockEvent.setKeyLen(result.readNumber(17, position));
				position += 1;

				byte[] key = Arrays.copyOfRange(result.data, position, position + 15);
				position += 15;

				RfTransferResult r = new RfTransferResult(key);
				// All 15 bytes become a 30-character hex string whatever keyLen says. Trimming it
				// to keyLen is left to whoever reads the event.
				unlockEvent.setKey(r.toHexString());

				if (result.length() >= 47) {

					int keyListP1 = result.readNumber(20, position).intValue();
					unlockEvent.setKeylist_p1(keyListP1);
					position += 4;
				}

			}
		}
		return unlockEvent;
	}

	// wifi主板注册
	public static KeyEventRegWifi parseWifiReg(String hexStr) {
		RfTransferResult result = new RfTransferResult(
				LockProtocolCodec.hexStringToBytes(hexStr));
		KeyEventRegWifi event = new KeyEventRegWifi();

		if (result.length() >= 15) {
			int position = HeaderParser.parseHeader(event, result);

			if (result.length() >= 16) {
				// The status is read at the fixed offset 15, not at position. position still moves
				// one byte, so the MAC read starts right after it.
				event.setWifiStatues(result.readNumber(17, 15));
				position++;
			}
			/**** mac地址 ****/
			String mac = "";
			// Below 24 bytes, mac stays "" and is still stored. Otherwise the 8 bytes at position
			// become 16 lowercase hex characters, each zero-padded to two digits.
			if (result.length() >= 24) {

				byte[] values = Arrays.copyOfRange(result.data, position, position + 8);
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < values.length; i++) {
					String temp = Integer.toHexString(0xff & values[i]);

					if (temp.length() == 1) {
						buffer.append("0");
					}

					buffer.append(temp.toLowerCase(Locale.getDefault()));
				}

				mac = buffer.toString();

				// 去掉后面多余的0
				if (mac != null && mac.length() > 0) {

					// Scans back from the last character and records the leftmost index of the
					// trailing run of '0' characters. It stops at the first character that is not
					// zero.
					int i = mac.length() - 1;
					int last = -1;
					for (; i >= 0; i--) {
						String s = mac.substring(i, i + 1);
						if (s.equals("0")) {
							last = i;
							continue;
						} else {
							break;
						}

					}

					// An odd last means the zero run starts on a byte's low digit, so last moves
					// one place right to keep that byte whole. For example, a1 b2 c0 and then
					// zeros gives "a1b2c00000000000". The run reaches index 5, last becomes 6, and
					// the result is "a1b2c0"; with c3 instead, last is 6 and the result is
					// "a1b2c3".
					if (last % 2 == 1) {
						last = last + 1;
					}
					// last stays -1 only if the text does not end in '0', and then the text is
					// kept as is. All-zero bytes give last 0 and an empty string.
					if (last != -1) {
						mac = mac.substring(0, last);
					}
				}

			}
			event.setModuleMac(mac);
		}
		return event;
	}

	/**
	 * 
	 * 根据keyType解析不同的数据
	 */
	public static BasePushEvent parseData(String hexStr, int keyType) {
		// keyType 4 goes to parseUnLock, 8 to parseAddKey, 9 to parseDel, 27 to parseSetSys, 28 to
		// parseEnable, 24 to parseModifyPassword, 34 to parseModifyKeyTime, 0x2d (45) to
		// parseWifiReg and 68 to parseBatchData. Any other value goes to parseCommon, whose
		// EventResponse is returned as a BasePushEvent.
		if (keyType == 4) {
			return parseUnLock(hexStr);
		} else if (keyType == 8) {
			return parseAddKey(hexStr);
		} else if (keyType == 9) {
			return parseDel(hexStr);
		} else if (keyType == 27) {
			return parseSetSys(hexStr);
		} else if (keyType == 28) {
			return parseEnable(hexStr);
		} else if (keyType == 24) {
			return parseModifyPassword(hexStr);
		} else if (keyType == 34) {
			return parseModifyKeyTime(hexStr);
		} else if (keyType == 0x2d) {
			return parseWifiReg(hexStr);
		} else if (keyType == 68) {
			return parseBatchData(hexStr);
		} else {
			return parseCommon(hexStr);
		}

	}
}
