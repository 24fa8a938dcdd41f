/*
 * URL-encodes a String in the character set given through setCharacterSet, logging and returning
 * null when encoding throws.
 */
package com.bravatro.glue.http.charset;

import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.net.URLEncoder;

public class StringEncoder extends CharSetIF{
    private String charSet;

    public void setCharacterSet(String targetCharacterSet){
        charSet = targetCharacterSet;
    }

    /**
     * With UTF-8 a space becomes + and "a&b" becomes a%26b; a non-String message fails the cast
     * before the try.
     */
    public Object convert(Object message){
        String strMessage = (String) message;
        String encodedMessage = null;
        try {
            encodedMessage = URLEncoder.encode(strMessage, charSet);
        }
        catch (Exception e){
            e.printStackTrace();
            PosLog logger = PosLogFactory.getLogger(this.getClass());
            logger.logError("CharacterSet [" + charSet + "]로 변환 중 에러 발생");
        }
        return encodedMessage;
    }
}
