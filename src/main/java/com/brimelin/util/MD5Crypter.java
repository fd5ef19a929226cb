/*
 * Computes an MD5 digest of a string's bytes and formats it as 32 uppercase hex digits; main
 * prints the digest of a fixed sample.
 */
package com.brimelin.util;

import java.security.MessageDigest;

public class MD5Crypter {
	
	public static String encrypt(String clear){
        byte[] buf = clear.getBytes();
        String s = "";
        try {
        	MessageDigest md = MessageDigest.getInstance("MD5");
    		byte[] md5_buf = md.digest(buf);
    		// Each %02X writes one byte as two digits, treating negative bytes as unsigned, so -1
    		// becomes FF.
    		s = String.format(
    			"%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X",
    			md5_buf[0],md5_buf[1],md5_buf[2],md5_buf[3],md5_buf[4],md5_buf[5],md5_buf[6],md5_buf[7],
    			md5_buf[8],md5_buf[9],md5_buf[10],md5_buf[11],md5_buf[12],md5_buf[13],md5_buf[14],md5_buf[15]
    		);
        } catch(Exception e) {

        }
        // Stays empty if the digest lookup or formatting throws.
        return s;
    }
	public static void main(String[] args){
		String clear = "hello my baby" ;
		System.out.println(encrypt(clear));
	}
}
