/*
 * Reads header fields from a pipe-delimited message: setters store each field's position parsed
 * from text, and each getter splits the message's first 112 characters on | and returns the
 * element at that position.
 */
package com.bravatro.glue.http.header;

public class DelimiterHeader extends HeaderIF{
    private int tcCodeIndex;
    private int sourceFacIndex;
    private int sourceProcIndex;
    private int targetFacIndex;
    private int targetProcIndex;
    private int transactionIdIndex;

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text; an index never set stays
     * 0, the first field.
     */
    public void setTcCodeIndex(String tcCodeIndex){
        this.tcCodeIndex = Integer.parseInt(tcCodeIndex);
    }
    public void setSourceFacIndex(String sourceFacIndex){
        this.sourceFacIndex = Integer.parseInt(sourceFacIndex);
    }
    public void setSourceProcIndex(String sourceProcIndex){
        this.sourceProcIndex = Integer.parseInt(sourceProcIndex);
    }
    public void setTargetFacIndex(String targetFacIndex){
        this.targetFacIndex = Integer.parseInt(targetFacIndex);
    }
    public void setTargetProcIndex(String targetProcIndex){
        this.targetProcIndex = Integer.parseInt(targetProcIndex);
    }
    public void setTransactionIdIndex(String transactionIdIndex){
        this.transactionIdIndex = Integer.parseInt(transactionIdIndex);
    }

    /**
     * Fields past character 112 cannot be reached, and shorter messages are split whole;
     * String.split also drops trailing empty fields.
     */
    private String[] splitHeader(String message){
        int length;
        if (message.length() > 112)
            length = 112;
        else
            length = message.length();
        String header = message.substring(0, length);
        return header.split("\\|");
    }

    /**
     * For "T01|A|B" with index 0 this returns T01; an index past the last field throws
     * ArrayIndexOutOfBoundsException. Every getter splits the message again.
     */
    public String getTcCode(String message){
        return splitHeader(message)[tcCodeIndex];
    }

    public String getSourceFac(String message){
        return splitHeader(message)[sourceFacIndex];
    }

    public String getSourceProc(String message){
        return splitHeader(message)[sourceProcIndex];
    }

    public String getTargetFac(String message){
        return splitHeader(message)[targetFacIndex];
    }

    public String getTargetProc(String message){
        return splitHeader(message)[targetProcIndex];
    }

    public String getTransactionId(String message){
        return splitHeader(message)[transactionIdIndex];
    }
}
