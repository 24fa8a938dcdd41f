/*
 * Base for message converters, plus static helpers that replace 0x00 bytes with spaces (0x20) in a
 * ByteBuffer's backing array.
 */
package com.bravatro.glue.http.charset;

import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.nio.ByteBuffer;

public abstract class CharSetIF {
    protected static PosLog logger = PosLogFactory.getLogger(CharSetIF.class);

    public abstract Object convert (Object message);

    /**
     * Edits indexes 0 to limit-1 in place, so the caller's buffer changes too; the returned buffer
     * shares that array, with position 0.
     */
    public static ByteBuffer convertOx00ToSpace(ByteBuffer bBuffer){
        int length = bBuffer.limit();
        byte[] byteArray = bBuffer.array();
        for(int i = 0 ; i < length ; i++){
            if(byteArray[i] == 0x00)
                byteArray[i] = 0x20;
        }
        ByteBuffer newBuffer = ByteBuffer.wrap(byteArray, 0, length);
        logger.logDebug("0x00 변환 Buffer : " + newBuffer);
        return newBuffer;
    }

    /**
     * With limit 10 and beginIndex 4, bytes 4-9 change and the result has position 4 and limit 10.
     */
    public static ByteBuffer convertOx00ToSpace(ByteBuffer bBuffer, int beginIndex){
        int length = bBuffer.limit();
        byte[] byteArray = bBuffer.array();
        for(int i = beginIndex ; i < length ; i++){
            if(byteArray[i] == 0x00)
                byteArray[i] = 0x20;
        }
        ByteBuffer newBuffer = ByteBuffer.wrap(byteArray, beginIndex, length - beginIndex);
        logger.logDebug("0x00 변환 Buffer : " + newBuffer);
        return newBuffer;
    }
}
