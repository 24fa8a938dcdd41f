package com.bravatro.glue.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MESUtil {
	/**
	 * Shared counter behind getNextSeq; it is guarded by that synchronized method.
	 */
	static int seq = 0;
	static String instId;

	static {
		instId = System.getProperty("instId");
		if (instId == null)
			instId = "Z";
	}
	
	private static synchronized int getNextSeq() {
		// Returns 0..999. After 999, seq is 1000, so the next call resets it and returns 0.
		if (seq > 999)
			seq = 0;

		return seq++;
	}

	public static String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		// Created per call, so no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

		return dateFormat.format(calendar.getTime());
	}

	/**
	 * Result is 17 timestamp digits, then instId, then an unpadded 0..999, e.g. with "Z" and seq 7
	 * it ends in "Z7".
	 */
	public static String getSequence() {
		// instId는 시스템 속성 "instId"로 WAS별로 지정하며, 없으면 "Z"를 사용한다.
		return getCurrentDate() + instId + getNextSeq();
	}
	
	public static String getSubstringByByte(String src, int maxLength) {
		// Null is returned as is. The length check and the cut both count default-charset bytes,
		// and the cut never splits a character.
		if (src == null || src.getBytes().length <= maxLength)
			return src;
		
		byte[] srcBytes = src.getBytes();
		byte[] dest = new byte[maxLength];
		
		System.arraycopy( srcBytes, 0, dest, 0, maxLength );
		
		String whole = new String(srcBytes);
		int len = maxLength;
		while (len > 0 && !whole.startsWith(new String(dest, 0, len)))
			len--;
		
		return new String( dest, 0, len );
	}

	public static String getSubstringByByte(byte[] srcBytes, int maxLength) {
		// Arrays shorter than maxLength are decoded whole; longer ones keep only their first
		// maxLength bytes.
		if (srcBytes == null || srcBytes.length < maxLength)
			return srcBytes == null ? null : new String(srcBytes);
		
		byte[] dest = new byte[maxLength];
		
		System.arraycopy( srcBytes, 0, dest, 0, maxLength );
		
		return new String( dest );
	}
}
