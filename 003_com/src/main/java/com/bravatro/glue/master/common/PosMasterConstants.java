/*
 * Collects the string and int constants shared by master data code: field key names, cache region
 * and key names, code kinds, validation message codes, date unit and rounding codes, and data type
 * codes. A class that implements the interface, or refers to it by name, reads the same values.
 * Every field of an interface is implicitly public, static and final. So the fields below that are
 * declared without static are still class constants, not per-instance fields.
 */
package com.bravatro.glue.master.common;

public interface PosMasterConstants {
    /**
     * Held as a plain string, so code testing for this marker has to compare with equals; == only
     * matches the same String object.
     */
    public static final String DATA_END_MARK = "END!";
    
    /**
     * Each key value is its constant name in upper camel case without underscores, for example
     * APPL_MSG_OWNER_EMP_NO becomes "ApplMsgOwnerEmpNo". Matching against these strings is
     * case-sensitive.
     */
    public static final String APPL_MSG_OWNER_EMP_NO = "ApplMsgOwnerEmpNo";              /** 메시지담당자사번                */
    public static final String APPLICATION_ID = "ApplicationId";                                /** 응용시스템ID  */
    public static final String ATTRIBUTE3 = "Attribute3";                                             /** 속성3  */
    public static final String CATEGORY_GROUP_ID = "CategoryGroupId";                        /** 카테고리그룹ID  */
    public static final String CD_TP = "CdTp";                                                              /** 코드구분                    */
    public static final String CD_TP_ID = "CdTpId";                                                       /** 코드구분ID              */ 
    public static final String DT_NM_DATA_TP = "DtNmDataTp";                                     /** 데이터항목명데이터타입  */
    public static final String DT_NM_ID = "DtNmId";                                                    /** 데이터항목명ID          */
    public static final String DT_NM_LEN = "DtNmLen";                                                  /** 데이터항목명길이        */
    public static final String END_ACTIVE_DATE = "EndActiveDate";                               /** 종료일자  */
    public static final String HIERARCHY_DATA_ATTR = "HierarchyDataAttr";                    /** 계층데이터속성 */
    public static final String HIERARCHY_KEY_2 = "HierarchyKey2";                               /** 계층키2  */
    public static final String HIERARCHY_OP_TP = "HierarchyOpTp";                              /** 계층연산구분 */
    public static final String HIERARCHY_OWNER_SHIP_TP = "HierarchyOwnerShipTp";        /** 계층소유권구분 */
    public static final String HIERARCHY_WKS_SHARE_L = "HierarchyWksShareL";               /** 계층작업공유레벨 */
    public static final String LANGUAGE_CODE = "LanguageCode";                                   /** 언어코드 */
    public static final String LST_UPD_BY_IP = "LstUpdByIp";                                        /** 최종갱신IP */
    public static final String MASTER_DATA_PRC_TP = "MasterDataPrcTp";                        /** 마스터데이터처리구분 */
    public static final String MD_MRG_BAS_DATA_SEQ = "MdMrgBasDataSeq";                       /** 병합기준데이터순서 */
    public static final String MD_RULE_CNG_GD = "MdRuleCngGd";                                     /** 마스터룰변경등급 */
    public static final String MD_RULE_CON_DO_SEQ = "MdRuleConDoSeq";                          /** 마스터룰조건수행순서 */
    public static final String MD_RULE_CON_NUM = "MdRuleConNum";                               /** 마스터룰조건번호 */
    public static final String MD_RULE_DT_NM_ALIAS = "MdRuleDtNmAlias";                      /** 마스터룰데이터항목명별칭 */
    public static final String MD_RULE_DT_NM_CD_F = "MdRuleDtNmCdF";                           /** 마스터룰데이터항목명코드여부 */ 
    /**
     * Follows the same upper camel case pattern as the keys around it.
     */
    public static final String MD_RULE_DT_NM_COMP_CHK_V_APP_F = "MdRuleDtNmCompChkVAppF";              
    public static final String MD_RULE_DT_NM_SEQ = "MdRuleDtNmSeq";                             /** 마스터룰데이터항목명순서 */
    public static final String MD_RULE_DT_NM_SUBSTR_LEN = "MdRuleDtNmSubstrLen";      /** 마스터룰데이터항목명부분문자열길이 */
    public static final String MD_RULE_EXPLAIN = "MdRuleExplain";                                   /** 마스터룰설명 */
    public static final String MD_RULE_ID = "MdRuleId";                                                 /** 마스터룰ID */
    public static final String MD_RULE_NM = "MdRuleNm";                                               /** 마스터룰명 */
    public static final String MD_RULE_OWNER_EMP_NO = "MdRuleOwnerEmpNo";                       /** 마스터룰담당자사번 */
    public static final String MDL_DEFINE_CNG_GD = "MdlDefineCngGd";                              /** 모델정의변경등급 */
    public static final String MDL_DEFINE_DT_NM_ALIAS = "MdlDefineDtNmAlias";                     /** 모델정의데이터항목명별칭 */
    public static final String MDL_DEFINE_DT_NM_ARR_MET = "MdlDefineDtNmArrMet";               /** 모델정의데이터항목명배열방법 */
    public static final String MDL_DEFINE_DT_NM_ARR_MET_SEQ = "MdlDefineDtNmArrMetSeq";   /** 모델정의데이터항목명배열방법순서 */
    public static final String MDL_DEFINE_DT_NM_CD_F = "MdlDefineDtNmCdF";                       /** 모델정의데이터항목명코드여부 */
    public static final String MDL_DEFINE_DT_NM_DRIVED_V_PROC = "MdlDefineDtNmDrivedVProc";/** 모델정의데이터항목명유도값처리 */
    public static final String MDL_DEFINE_DT_NM_KEY_F = "MdlDefineDtNmKeyF";                    /** 모델정의데이터항목명키여부 */
    public static final String MDL_DEFINE_DT_NM_LEN = "MdlDefineDtNmLen";                          /** 모델정의데이터항목명길이 */
    public static final String MDL_DEFINE_DT_NM_MRK_NM = "MdlDefineDtNmMrkNm";             /** 모델정의데이터항목명표식명 */
    public static final String MDL_DEFINE_DT_NM_SEQ = "MdlDefineDtNmSeq";                        /** 모델정의데이터항목명순서 */
    public static final String MDL_DEFINE_DT_NM_V_DECI_PREC = "MdlDefineDtNmVDeciPrec";/** 모델정의데이터항목명소수자릿수 */
    /**
     * Follows the same upper camel case pattern as the keys around it.
     */
    public static final String MDL_DEFINE_DT_NM_WILDCARD_TP = "MdlDefineDtNmWildcardTp";
    public static final String MDL_DEFINE_EXPLAIN = "MdlDefineExplain";                               /** 모델정의설명 */
    public static final String MDL_DEFINE_ID = "MdlDefineId";                                            /** 모델정의ID */
    public static final String MDL_DEFINE_NM = "MdlDefineNm";                                          /** 모델정의명 */
    public static final String MDL_DEFINE_OWNER_EMP_NO = "MdlDefineOwnerEmpNo";              /** 모델정의담당자사번 */
    public static final String MDL_DEFINE_VERSION = "MdlDefineVersion";                                /** 모델정의버전 */
    public static final String MES_UNIT_OF_MEASURE = "MesUnitOfMeasure";                        /** 측정단위 */
    public static final String MESSAGE_CONT = "MessageCont";                                          /** 메시지내용 */
    public static final String MESSAGE_EXPLAIN = "MessageExplain";                                   /** 메시지설명 */
    public static final String MESSAGE_NM = "MessageNm";                                                /** 메시지명 */
    public static final String MESSAGE_TP = "MessageTp";                                                 /** 메시지구분 */
    public static final String OLSTATR_NM = "OlstatrNm";                                                /** 어간명 */
    public static final String SECURITY_GROUP_ID = "SecurityGroupId";                             /** 보안그룹ID */
    public static final String START_ACTIVE_DATE = "StartActiveDate";                                /** 시작일자 */
    public static final String START_INDEX = "StartIndex";                                              /** 시작인덱스 */
    public static final String USE_TP = "UseTp";                                                             /** 사용구분 */
    public static final String USER_EMP_NO = "UserEmpNo";                                              /** 사용자사번 */
    
    /**
     * Each region name is wrapped in underscores with hyphens inside, so none can equal any of the
     * camel case keys above.
     */
    public static final String STD_CODE_REGION = "_std-code-region_";
    public static final String CODE_REGION = "_code-region_";
    public static final String RULE_LIST_REGION = "_rule-list-region_";
    public static final String RULE_INFO_REGION = "_rule-info-region_";
    public static final String ERROR_CHECK_REGION = "_error-check-region_";
    
    /**
     * A composite key joined with this separator, such as "A" and "B" giving "A/B", splits back
     * apart only if no part itself contains "/".
     */
    public static final String CACHE_KEY_SEPARATOR = "/";
    /**
     * Comparison with this flag is case-sensitive, so "y" or "Yes" does not match "Y".
     */
    public static final String YES = "Y";
    
    /**
     * Uses the underscore-wrapped style of the region names, but with underscores inside instead
     * of hyphens.
     */
    public static final String RULE_LIST_KEY = "_rule_list_key_";
        
    /**
     * These one-letter code kinds share values with the rounding codes below: "R" equals r_round
     * and "C" equals c_round. A value alone cannot tell the two groups apart, so compare only
     * within one group.
     */
    public static final String RANGE_CODE = "R"; // 범위
    public static final String COMBINATION_CODE = "C"; // 조합

    /**
     * Kept as a string, so it is matched by text and never as a number.
     */
    public static final String RELATION_CHECK = "1E2"; // exception relations 
    public static final String ALL = "%"; // All 
    public static final String NON_GROUP_KEY = "NON_GROUP_KEY"; // 그룹핑 아닌 것
    /**
     * Passing this to String.split needs Pattern.quote, because "|" is regex alternation and would
     * split between every character.
     */
    public static final String TOKEN = "|";
    /**
     * -1 lies below 0, so this sequence can never collide with the decision value 0 or with any
     * non-negative sequence number.
     */
    public final int     GENERAL_EXCEPTION_SEQ            = -1;                              // Exception Seq
    public final int     DECISION_EXCEPTION_SEQ       = 0;
    /**
     * The seventeen message codes run from M00999901 to M00999917, one per error kind, each
     * unique.
     */
    public final String  NotNumErr              = "M00999901";
    public final String  DateErr                = "M00999902";
    public final String  ZeroErr                = "M00999903";
    public final String  SpecialErr             = "M00999904";
    public final String  RangeErr               = "M00999905";
    public final String  SubstrErr              = "M00999906";
    public final String  LargeErr               = "M00999907";
    public final String  SmallErr               = "M00999908";
    public final String  GrateThanErr           = "M00999909";
    public final String  LessThanErr            = "M00999910";
    public final String  NotEqualErr       = "M00999911";
    public final String  AllErr             = "M00999912";
    public final String  InErr    = "M00999913";
    public final String  NumTypeNullErr    = "M00999914";
    public final String  DateTypeNullErr    = "M00999915";
    public final String  SpaceErr    = "M00999916";
    /**
     * A new error code placed after this one keeps the codes unique only if it takes the next
     * suffix, 18.
     */
    public final String  NotNullErr    = "M00999917";
    
    /** 날짜 단위 'dt**/
    public final String date_uom = "dt";
    /**
     * The unit codes differ in length and spelling, so they must be matched as whole,
     * case-sensitive strings and not by prefix.
     */
    public final String dd_uom = "day";
    public final String hh_uom = "h";
    public final String mi_uom = "min";
    public final String ss_uom = "s";
    
    /** 절상 **/
    public final String c_round = "C";
    /** 절하 **/
    public final String u_round = "U";
    /** 반올림 **/
    public final String r_round = "R";
    /** K_ROUND **/
    public final String s_round = "K";
    /** J_ROUND **/
    public final String j_round = "J";
    
    /**
     * Each value is its constant name in capitals, unlike the lower-case names of the constants
     * themselves.
     */
    public final String to_hour = "TO_HOUR";
    public final String to_minute = "TO_MINUTE";
    public final String to_second = "TO_SECOND";
    
    /**
     * These hold full words while s_round and j_round hold single letters. The two forms are
     * distinct values, so code that checks one form does not match the other.
     */
    public final String K_ROUND = "K_ROUND";
    public final String J_ROUND = "J_ROUND";
    public final String TRUNC = "TRUNC";
    
    /**
     * The data type codes are digit strings, not ints, so "2".equals(2) is false and the value
     * must be compared as a String.
     */
    public final String VARCHAR2 = "1";
    public final String NUMBER = "2";
    public final String DATE = "3";
    public final String CHAR = "4";
    
}
