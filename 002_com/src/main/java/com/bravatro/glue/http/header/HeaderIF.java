/*
 * Abstract header reader: each method pulls one field from a raw message String, by position in
 * FixedLengthHeader and by delimiter in DelimiterHeader.
 */
package com.bravatro.glue.http.header;

public abstract class HeaderIF {
    public abstract String getTcCode(String message);

    public abstract String getSourceFac(String message);
    
    public abstract String getSourceProc(String message);

    public abstract String getTargetFac(String message);
    
    public abstract String getTargetProc(String message);
    
    public abstract String getTransactionId(String message);
}
