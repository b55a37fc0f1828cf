/*
 * Reads little-endian numbers and fixed-width text fields from a byte array through one cursor,
 * m_ipos. Every getter moves the cursor by the bytes it consumes, so callers must read fields in
 * the same order as the byte layout.
 */
package com.tianditu.maps.offline.DownLoaded;

import java.io.UnsupportedEncodingException;

/**
 * ByteArray数据解析辅助类
 */
public class ByteArrayParse {
	//-----------------------------------
	// 成员变量
	//-----------------------------------
	byte[] m_data;
	int m_ipos;
	
	//-----------------------------------
	// 成员函数
	//-----------------------------------
	public ByteArrayParse(byte[] data) {
		m_data = data;
		m_ipos = 0;
	}
	
	public short GetShort() {
		int a, b;
		short p;
		
		a = m_data[m_ipos] & 0xFF;
		b = m_data[m_ipos + 1] & 0xFF;
		// The low byte comes first: bytes 0x34 then 0x12 give 0x34 + 0x12*256 = 0x1234. The cast
		// turns values above 32767 negative.
		p = (short)(a + b * 256);
		m_ipos += 2;
		
		return p;
	}
	
	public byte GetByte() {
		m_ipos++;
		return m_data[m_ipos - 1];
	}
	public void GetByte(byte[] b, int length) {
		for(int i = 0; i < length; i++){
			b[i] = m_data[m_ipos++];
		}
	}
	
	public int Getint() {
		int t1, t2, t3, t4;
		
		t1 = m_data[m_ipos++] & 0xFF;
		t2 = m_data[m_ipos++] & 0xFF;
		t2 = t2 << 8;
		t3 = m_data[m_ipos++] & 0xFF;
		t3 = t3 << 16; 
		t4 = m_data[m_ipos++] & 0xFF;
		t4 = t4 << 24; 
		
		return t4 + t3 + t2 + t1;
	}

	public float GetFloat() {
		int t1, t2, t3, t4, t;
		
		t1 = m_data[m_ipos] & 0xFF;
		t2 = m_data[m_ipos + 1] & 0xFF;
		t3 = m_data[m_ipos + 2] & 0xFF;
		t4 = m_data[m_ipos + 3] & 0xFF;
		t = (t4 << 24) + (t3 << 16) + (t2 << 8) + (t1);
		m_ipos += 4;
		return Float.intBitsToFloat(t);
	}
	/**
	 * Decodes GB2312 up to the first zero byte, at most length bytes, but always moves the cursor
	 * by the full length. An 8-byte field holding seven characters and a zero gives a 7-character
	 * string and moves 8.
	 */
	public String GetString(int length) {
		String str = null;
		int strLen = GetStringLen(m_data, length);
		try {
			str = new String(m_data,m_ipos, strLen,"gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		m_ipos += length;
		return str;
	}

	private int GetStringLen(byte[] data, int maxLength) {
		int len = 0;
		int i = 0;
			while(i < m_data.length && m_data[m_ipos + i] != 0) { 	
				len++;
				if(len >= maxLength) {
					len = maxLength;
					break;
				} 
				i++;
			}
		return len;
	}

	public String GetUnicodeString(int byteLength) {
		// The buffer is sized in bytes, but only byteLength/2 chars are filled. The unfilled
		// trailing chars are zero, and trim() removes them.
		char[] nameBuf = new char[byteLength];
		int i = 0;
		int t = 0;
		while(t < byteLength) { 	
			int a = GetShort();
			nameBuf[i] = (char)a;
			t += 2;
			i++;
		}
		return String.copyValueOf(nameBuf).trim();
	}
}
