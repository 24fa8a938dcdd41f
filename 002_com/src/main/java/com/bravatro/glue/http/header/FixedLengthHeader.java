/*
 * Reads header fields from a fixed-layout message by character position: paired setters store each
 * field's begin and end index parsed from text, and each getter returns the substring between
 * them. Unlike the delimited header, no length cap limits which part of the message is read, and
 * the message itself is left unchanged.
 */
package com.bravatro.glue.http.header;

public class FixedLengthHeader extends HeaderIF{
    /**
     * Each begin index is inclusive and each end index exclusive, as in String.substring; a pair
     * never set stays 0 and 0.
     */
    private int tcCodeBeginIndex;
    private int tcCodeEndIndex;
    private int sourceFacBeginIndex;
    private int sourceFacEndIndex;
    private int sourceProcBeginIndex;
    private int sourceProcEndIndex;
    private int targetFacBeginIndex;
    private int targetFacEndIndex;
    private int targetProcBeginIndex;
    private int targetProcEndIndex;
    private int transactionIdBeginIndex;
    private int transactionIdEndIndex;

    /**
     * Integer.parseInt throws NumberFormatException for non-numeric text, leaving the earlier
     * value in place.
     */
    public void setTcCodeBeginIndex(String tcCodeBeginIndex){
        this.tcCodeBeginIndex = Integer.parseInt(tcCodeBeginIndex);
    }
    public void setTcCodeEndIndex(String tcCodeEndIndex){
        this.tcCodeEndIndex = Integer.parseInt(tcCodeEndIndex);
    }
    public void setSourceFacBeginIndex(String sourceFacBeginIndex){
        this.sourceFacBeginIndex = Integer.parseInt(sourceFacBeginIndex);
    }
    public void setSourceFacEndIndex(String sourceFacEndIndex){
        this.sourceFacEndIndex = Integer.parseInt(sourceFacEndIndex);
    }
    public void setSourceProcBeginIndex(String sourceProcBeginIndex){
        this.sourceProcBeginIndex = Integer.parseInt(sourceProcBeginIndex);
    }
    public void setSourceProcEndIndex(String sourceProcEndIndex){
        this.sourceProcEndIndex = Integer.parseInt(sourceProcEndIndex);
    }
    public void setTargetFacBeginIndex(String targetFacBeginIndex){
        this.targetFacBeginIndex = Integer.parseInt(targetFacBeginIndex);
    }
    public void setTargetFacEndIndex(String targetFacEndIndex){
        this.targetFacEndIndex = Integer.parseInt(targetFacEndIndex);
    }
    public void setTargetProcBeginIndex(String targetProcBeginIndex){
        this.targetProcBeginIndex = Integer.parseInt(targetProcBeginIndex);
    }
    public void setTargetProcEndIndex(String targetProcEndIndex){
        this.targetProcEndIndex = Integer.parseInt(targetProcEndIndex);
    }
    public void setTransactionIdBeginIndex(String transactionIdBeginIndex){
        this.transactionIdBeginIndex = Integer.parseInt(transactionIdBeginIndex);
    }
    public void setTransactionIdEndIndex(String transactionIdEndIndex){
        this.transactionIdEndIndex = Integer.parseInt(transactionIdEndIndex);
    }

    /**
     * With begin 0 and end 4, "ABCD1234" yields ABCD; begin 0 and end 0 yields an empty string.
     */
    public String getTcCode(String message){
        return message.substring(tcCodeBeginIndex, tcCodeEndIndex);
    }

    public String getSourceFac(String message){
        return message.substring(sourceFacBeginIndex, sourceFacEndIndex);
    }

    public String getSourceProc(String message){
        return message.substring(sourceProcBeginIndex, sourceProcEndIndex);
    }

    public String getTargetFac(String message){
        return message.substring(targetFacBeginIndex, targetFacEndIndex);
    }

    public String getTargetProc(String message){
        return message.substring(targetProcBeginIndex, targetProcEndIndex);
    }

    /**
     * As in each getter, substring throws StringIndexOutOfBoundsException when the end passes the
     * message length or the begin exceeds the end, so a short message fails rather than giving a
     * partial field.
     */
    public String getTransactionId(String message){
        return message.substring(transactionIdBeginIndex, transactionIdEndIndex);
    }
}
