/*
 * Holds the outcome of a check as a boolean decision plus a Vector of error-log entries; every
 * constructor with arguments goes through init.
 */
package com.zentalin.glue.master.easyaccess.returnType;

import java.io.Serializable;
import java.util.Vector;

/**
 * 형지정 체크결과를 저장하고 있는 클래스 입니다.
 */
public class PosECheckVO implements Serializable{
    private static final long serialVersionUID  = 1L;
    public boolean decision = false;
    public Vector errLogProps   = new Vector();

    public PosECheckVO() {}

    public PosECheckVO(boolean presult, Vector perrLogProps) {
        init(presult, perrLogProps);
    }

    public PosECheckVO(PosECheckVO ECheckVO) {
        init(ECheckVO.decision, ECheckVO.errLogProps);
    }

    public void init(boolean evalue, Vector eLogProps) {
        decision        = evalue;
        errLogProps = eLogProps;
    }

    /**
     * The copy gets its own decision value, but init assigns the Vector reference, so both objects
     * share one errLogProps and an entry added through either shows in both.
     */
    public PosECheckVO getData() {
        return new PosECheckVO(this);
    }

    /**
     * 체크의 결과를 리턴합니다.
     * @return boolean리턴값
     */
    public boolean getResult(){
        return decision;
    }

    /**
     * 에러로그의 내용을 리턴합니다.
     * @return   Vector리턴값
     */
    public Vector getErrLogProps(){
        return errLogProps;
    }
}
