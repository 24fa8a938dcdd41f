/*
 * Holds one condition as an operation string and two value strings. The setters are private, so
 * the values are fixed once a constructor has run, and the no-argument constructor leaves all
 * three null.
 */
package com.bravatro.glue.master.easyaccess.vo;

import java.io.Serializable;

public class PosDecisionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String operation = null;
    private String val1 = null;
    private String val2 = null;

    public PosDecisionInfo() {}

    public PosDecisionInfo(String operation, String val1, String val2) {
        setOperation(operation);
        setVal1(val1);
        setVal2(val2);
    }
    
    /**
     * Turns each non-null argument into a string with toString and keeps null as null; for
     * example, BigDecimal 10 is stored as "10".
     */
    public PosDecisionInfo(Object operation, Object val1, Object val2) {
        if(operation != null) setOperation(operation.toString());
        else setOperation(null);
        
        if(val1 != null) setVal1(val1.toString());
        else setVal1(null);
        
        if(val2 != null) setVal2(val2.toString());
        else setVal2(null);
    }

    private void setOperation(String operation) {
        this.operation = operation;
    }
    private void setVal1(String val1) {
        this.val1 = val1;
    }
    private void setVal2(String val2) {
        this.val2 = val2;
    }

    public String getOperation() {
        return operation;
    }
    public String getVal1() {
        return val1;
    }
    public String getVal2() {
        return val2;
    }
}
