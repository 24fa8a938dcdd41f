/*
 * URL-decodes a String in the character set given through setCharacterSet, logging and returning
 * null when decoding fails; main runs a small manual check.
 */
package com.bravatro.glue.http.charset;

import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.net.URLDecoder;

public class StringDecoder extends CharSetIF{
    private String charSet;

    public void setCharacterSet(String sourceCharacterSet){
        charSet = sourceCharacterSet;
    }

    /**
     * The cast throws if message is not a String; an unset or unsupported charset lands in the
     * catch, so the method returns null.
     */
    public Object convert(Object message){
        String strMessage = (String) message;
        String decodedMessage = null;
        try {
            decodedMessage = URLDecoder.decode(strMessage, charSet);
        }
        catch (Exception e){
            e.printStackTrace();
            PosLog logger = PosLogFactory.getLogger(this.getClass());
            logger.logError("CharacterSet [" + charSet + "]로 변환 중 에러 발생");
        }
        return decodedMessage;
    }

    public static void main(String[] args){
        try {
            String aa = new String("한글".getBytes(), "UTF-8");
            String bb = new String(aa.getBytes(), "UTF-8");
            System.out.println(aa + " : " + bb + " " + bb.getBytes().length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringDecoder sd = new StringDecoder();
        sd.setCharacterSet("UTF-8");
        // Two spaces come back unchanged, since decoding rewrites only + and %xx sequences.
        System.out.println("[" + sd.convert("  ") + "]");
    }
}
