/*
 * Holds one unlock record's values as plain fields with getters and setters: two sets of key group
 * id, key type and lock key id, plus the first key's length and text and a remaining-times count
 * for each key. getMap adds these ten values to the parent's map, and toString adds the parent's
 * text at its end. No setter checks or derives anything, so an unset int reads as zero and an
 * unset key1 as null.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

public class HXRecord2UnlockModel extends HXRecord2BaseModel {
	private int operKeyGroupId1;
	private int keyType1;
	private int lockKeyId1;
	private int operKeyGroupId2;
	private int keyType2;
	private int lockKeyId2;
	private int keyLen1;
	private String key1;
	/**
	 * The field starts with a capital K, and getMap stores it under that same spelling, so map
	 * readers must use "Key1RemainingTimes" but "key2RemainingTimes".
	 */
	private int Key1RemainingTimes;
	private int key2RemainingTimes;
	public String getKey1() {
		return key1;
	}
	
	public int getKey1RemainingTimes() {
		return Key1RemainingTimes;
	}
	public int getKey2RemainingTimes() {
		return key2RemainingTimes;
	}
	public int getKeyLen1() {
		return keyLen1;
	}
	public int getKeyType1() {
		return keyType1;
	}
	public int getKeyType2() {
		return keyType2;
	}
	public int getLockKeyId1() {
		return lockKeyId1;
	}
	public int getLockKeyId2() {
		return lockKeyId2;
	}
	@Override
	public Map<String, Object> getMap() {
		// Copying the parent's map into a new HashMap leaves the parent's map untouched. The puts
		// below come later, so any parent entry with the same key is overwritten.
		Map<String, Object> map = new HashMap<String, Object>(super.getMap());
		map.put("operKeyGroupId1", operKeyGroupId1);
		map.put("keyType1", keyType1);
		map.put("lockKeyId1", lockKeyId1);
		map.put("operKeyGroupId2", operKeyGroupId2);
		map.put("keyType2", keyType2);
		map.put("lockKeyId2", lockKeyId2);
		map.put("keyLen1", keyLen1);
		map.put("key1", key1);
		map.put("Key1RemainingTimes", Key1RemainingTimes);
		map.put("key2RemainingTimes", key2RemainingTimes);
		
		return map;
	}
	public int getOperKeyGroupId1() {
		return operKeyGroupId1;
	}
	public int getOperKeyGroupId2() {
		return operKeyGroupId2;
	}
	public void setKey1(String key1) {
		this.key1 = key1;
	}
	public void setKey1RemainingTimes(int key1RemainingTimes) {
		Key1RemainingTimes = key1RemainingTimes;
	}
	public void setKey2RemainingTimes(int key2RemainingTimes) {
		this.key2RemainingTimes = key2RemainingTimes;
	}
	public void setKeyLen1(int keyLen1) {
		this.keyLen1 = keyLen1;
	}
	public void setKeyType1(int keyType1) {
		this.keyType1 = keyType1;
	}
	public void setKeyType2(int keyType2) {
		this.keyType2 = keyType2;
	}
	public void setLockKeyId1(int lockKeyId1) {
		this.lockKeyId1 = lockKeyId1;
	}
	public void setLockKeyId2(int lockKeyId2) {
		this.lockKeyId2 = lockKeyId2;
	}
	public void setOperKeyGroupId1(int operKeyGroupId1) {
		this.operKeyGroupId1 = operKeyGroupId1;
	}
	public void setOperKeyGroupId2(int operKeyGroupId2) {
		this.operKeyGroupId2 = operKeyGroupId2;
	}
	@Override
	public String toString() {
		// The parent's fields come last, inside the same braces, after the ten fields of this
		// record.
		return "HXRecord2UnlockModel = {" + "operKeyGroupId1 = " + operKeyGroupId1 + ", " + "keyType1 = " + keyType1 + ", "
				+ "lockKeyId1 = " + lockKeyId1 + ", " + "operKeyGroupId2 = " + operKeyGroupId2 + ", " + "keyType2 = " + keyType2
				+ ", " + "lockKeyId2 = " + lockKeyId2 + ", " + "keyLen1 = " + keyLen1 + ", " + "key1 = " + key1 + ", "
				+ "Key1RemainingTimes = " + Key1RemainingTimes + ", " + "key2RemainingTimes = " + key2RemainingTimes + ", "
				+ super.toString()+"}";
	}
}
