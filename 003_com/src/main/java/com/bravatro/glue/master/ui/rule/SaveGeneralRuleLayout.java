/*
 * Saves the column layout of one model definition, and only when a header row for the given
 * definition and employee number has a non-null CNG_GD. If the submitted use type differs from the
 * stored USE_TP, it rewrites the header and its D1 dependency row. It then deletes the
 * definition's detail rows and the dependency rows tied to them, plus data rows when requested.
 * Next it re-inserts one detail row per submitted DtNmId, each with a generated merge-column slot
 * name and, when the attribute's code reference has meaning codes, a new D2 dependency row. The
 * request is forwarded to "layout" with "success" whether or not anything was saved.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class SaveGeneralRuleLayout extends PosActivity {

  public String runActivity(PosContext ctx) {

    // The DAO is the one named by this activity's "dao" property, and the same instance runs every
    // query, update, delete and insert below.
    PosGenericDao dao = getDao( getProperty("dao"));

    String MdlDefineId = PosMasterUtility.getParameter(ctx, "MdlDefineId");
    String UseTp = PosMasterUtility.getParameter(ctx, "UseTp");
    String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
    String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
    String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate");
    String EndActiveDate = PosMasterUtility.getParameter(ctx, "EndActiveDate");
    // Spaces, dashes and colons are removed from both dates, so a value shaped like YYYY-MM-DD
    // HH:MI is stored as YYYYMMDDHHMI.
    StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
    EndActiveDate = EndActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");

    boolean hasResp = false;

    PosParameter param = new PosParameter();
    param.setWhereClauseParameter(0, UserEmpNo);
    param.setWhereClauseParameter(1, MdlDefineId);
    // The header lookup takes two where parameters: employee number first, then definition id.
    PosRowSet rowSet = dao.find("m000202030.getTbM00Defines010", param);
    PosRow headerRow = rowSet.next();
    // Every write in this method depends on this flag; a header without CNG_GD leads only to the
    // log message at the end.
    hasResp = headerRow.getAttribute("CNG_GD") != null;

    if (hasResp) {
      // The header and dependency rows are rewritten only when the use type changed; otherwise
      // they are left as they are.
      if (!UseTp.equals(headerRow.getAttribute("USE_TP"))) {
        //UseTp 값 변경시 Update 수행

        // 기본키 Update
        param = new PosParameter();


        // Apart from use type, end date and updater IP, every value slot is copied from the loaded
        // header row, so those columns are written back unchanged.
        param.setValueParamter( 0, headerRow.getAttribute("MDL_DEFINE_NM") );//MDL_DEFINE_NM,
        param.setValueParamter( 1, headerRow.getAttribute("MDL_DEFINE_VERSION") );//MDL_DEFINE_VERSION,
        param.setValueParamter( 2, headerRow.getAttribute("MDL_DEFINE_EXPLAIN") );//MDL_DEFINE_EXPLAIN,
        param.setValueParamter( 3, UseTp );//USE_TP,
        param.setValueParamter( 4, EndActiveDate );//ACTIVE_END_DATE,
        param.setValueParamter( 5, LstUpdByIp );//LST_UPD_BY_IP,
        param.setValueParamter( 6, headerRow.getAttribute("MDL_DEFINE_CNG_GD") );//MDL_DEFINE_CNG_GD,
        param.setValueParamter( 7, headerRow.getAttribute("MDL_DEFINE_OWNER_EMP_NO") );//MDL_DEFINE_OWNER_EMP_NO,
        param.setValueParamter( 8, headerRow.getAttribute("MASTER_DATA_PRC_TP") );//MASTER_DATA_PRC_TP,
        param.setValueParamter( 9, headerRow.getAttribute("ATTRIBUTE3") );//ATTRIBUTE3,

        // Slots 10 to 12 carry the object type, object id and program id taken from the context.
        param.setValueParamter( 10, (String) ctx.get("ObjectType") );
        param.setValueParamter( 11, (String) ctx.get("ObjectId") );
        param.setValueParamter( 12, (String) ctx.get("ProgramId") );

        // Where-clause indexes are numbered apart from value indexes, so index 0 here is the
        // definition id that selects the header row.
        param.setWhereClauseParameter( 0, MdlDefineId );

        dao.update("m000202020.updateTbM00Defines010", param);

        // 의존 관계 Update

        param = new PosParameter();


        param.setValueParamter( 0, headerRow.getAttribute("HIERARCHY_DATA_ATTR") );//HIERARCHY_DATA_ATTR,
        param.setValueParamter( 1, headerRow.getAttribute("HIERARCHY_WKS_SHARE_L") );//HIERARCHY_WKS_SHARE_L,
        param.setValueParamter( 2, headerRow.getAttribute("HIERARCHY_OP_TP") );//HIERARCHY_OP_TP,
        param.setValueParamter( 3, headerRow.getAttribute("HIERARCHY_OWNER_SHIP_TP") );//HIERARCHY_OWNER_SHIP_TP,
        param.setValueParamter( 4, headerRow.getAttribute("MASTER_DATA_PRC_TP") );//HIERARCHY_MASTER_DATA_TP,
        // The dependency row is written as type D1, with the definition id as its first data id
        // and an empty second data id.
        param.setValueParamter( 5, "D1" ); //HIERARCHY_TP,
        param.setValueParamter( 6, MdlDefineId );//HIERARCHY_DATA1_ID,
        param.setValueParamter( 7, "" );//HIERARCHY_DATA2_ID,
        param.setValueParamter( 8, UseTp );//USE_TP,

        param.setValueParamter( 9, LstUpdByIp );

        param.setValueParamter( 10, (String) ctx.get("ObjectType") );
        param.setValueParamter( 11, (String) ctx.get("ObjectId") );
        param.setValueParamter( 12, (String) ctx.get("ProgramId") );
        // The dependency row to update is found through the id stored in the header's
        // HIERARCHY_DATA_ID column.
        param.setWhereClauseParameter( 0, headerRow.getAttribute("HIERARCHY_DATA_ID") );

        dao.update("m000201040.updateTbM00Depend010", param);

      }

      // One parameter holding only the definition id is shared by all of the deletes below.
      param = new PosParameter();
      param.setWhereClauseParameter( 0, MdlDefineId );

      // Data rows are removed only when the request carries a deleteTbM00Datas010 parameter; any
      // non-null value turns this on.
      if (PosMasterUtility.getParameter(ctx, "deleteTbM00Datas010") != null) {
        dao.delete("m000202030.deleteTbM00Datas010", param);
      }


      // Dependency rows go first and the detail rows second, so the inserts that follow replace
      // the whole layout rather than merging into it.
      dao.delete("m000202030.deleteTbM00Depend010byDefines020", param);
      dao.delete("m000202030.deleteTbM00Defines020", param);

      rowSet = null;



      // DtNmId fixes the row count. Every other array below is read at index i, so each one must
      // have at least that many entries.
      String[] DtNmId      = (String[])ctx.get("DtNmId");


      if (DtNmId != null) {
        int recordCnt = DtNmId.length;
        String[] HierarchyDataId = new String[recordCnt];
        Object[] HierarchyKey2 = new Object[recordCnt];

        String[] MdlDefineDtNmKeyF  = (String[])ctx.get("MdlDefineDtNmKeyF");
        String[] MdlDefineDtNmDataTp  = (String[])ctx.get("DtNmDataTp");
        String[] MdlDefineDtNmCdF  = (String[])ctx.get("MdlDefineDtNmCdF");
        String[] MdlDefineDtNmSeq  = (String[])ctx.get("MdlDefineDtNmSeq");
        String[] MdlDefineDtNmLen  = (String[])ctx.get("MdlDefineDtNmLen");
        String[] MdlDefineDtNmMrkNm  = (String[])ctx.get("MdlDefineDtNmMrkNm");
        String[] DtNmLen  = (String[])ctx.get("DtNmLen");
        String[] MdlDefineDtNmVDeciPrec  = (String[])ctx.get("MdlDefineDtNmVDeciPrec");
        String[] MesUnitOfMeasure  = (String[])ctx.get("MesUnitOfMeasure");
        String[] MdlDefineDtNmAlias  = (String[])ctx.get("MdlDefineDtNmAlias");
        String[] MdlDefineDtNmWildcardTp  = (String[])ctx.get("MdlDefineDtNmWildcardTp");
        String[] MdlDefineDtNmArrMet  = (String[])ctx.get("MdlDefineDtNmArrMet");
        String[] MdlDefineDtNmArrMetSeq  = (String[])ctx.get("MdlDefineDtNmArrMetSeq");
        
        String[] OlstatrNm  = (String[])ctx.get("OlstatrNm");

        // Six counters start at 1, one for each pair of key/data and char/number/date, so each
        // group numbers its slots separately.
        int charColumnsKeyIndex  = 1;
        int numberColumnKeyIndex = 1;
        int dateColumnsKeyIndex  = 1;
        int charColumnsDataIndex  = 1;
        int numberColumnDataIndex = 1;
        int dateColumnsDataIndex  = 1;

        String[] MdlDefineDtNmNm = new String[recordCnt];
        String[] MdlDefineDtNmDrivedVProc = new String[recordCnt];

        for (int i = 0; i < recordCnt; i++) {

          // The stored name is the header's MDL_DEFINE_NM, a slash, and the row's mark name.
          MdlDefineDtNmNm[i]  = headerRow.getAttribute("MDL_DEFINE_NM") + "/" + MdlDefineDtNmMrkNm[i];
          // Slot names depend on the key flag and the type code. Suppose four rows arrive in order
          // as key "1", key "2", data "4" and key "5". They get KEY_CHAR_TP_1, KEY_NUM_TP_1,
          // DATA_CHAR_TP_1 and KEY_DATE_TP_1. A type code outside 1 to 5 leaves the slot null and
          // uses no counter.
          if ("Y".equals(MdlDefineDtNmKeyF[i])) {
            if ("1".equals(MdlDefineDtNmDataTp[i]) || "4".equals(MdlDefineDtNmDataTp[i])) {
              MdlDefineDtNmDrivedVProc[i] = "MD_MRG_BAS_KEY_CHAR_TP_" + charColumnsKeyIndex;
              charColumnsKeyIndex++;
            } else if ("2".equals(MdlDefineDtNmDataTp[i])) {
              MdlDefineDtNmDrivedVProc[i] = "MD_MRG_BAS_KEY_NUM_TP_" + numberColumnKeyIndex;
              numberColumnKeyIndex++;
            } else if ("3".equals(MdlDefineDtNmDataTp[i]) || "5".equals(MdlDefineDtNmDataTp[i])) {
              MdlDefineDtNmDrivedVProc[i] = "MD_MRG_BAS_KEY_DATE_TP_" + dateColumnsKeyIndex;
              dateColumnsKeyIndex++;
            }

          } else {
            if ("1".equals(MdlDefineDtNmDataTp[i]) || "4".equals(MdlDefineDtNmDataTp[i])) {
              MdlDefineDtNmDrivedVProc[i] = "MD_MRG_BAS_DATA_CHAR_TP_" + charColumnsDataIndex;
              charColumnsDataIndex++;
            } else if ("2".equals(MdlDefineDtNmDataTp[i])) {
              MdlDefineDtNmDrivedVProc[i] = "MD_MRG_BAS_DATA_NUM_TP_" + numberColumnDataIndex;
              numberColumnDataIndex++;
            } else if ("3".equals(MdlDefineDtNmDataTp[i]) || "5".equals(MdlDefineDtNmDataTp[i])) {
              MdlDefineDtNmDrivedVProc[i] = "MD_MRG_BAS_DATA_DATE_TP_" + dateColumnsDataIndex;
              dateColumnsDataIndex++;
            }
          }

          // The second key is set only when the code flag is "Y", the attribute row has an
          // FK_DT_NM_ID, and that referenced id has a meaning count above zero.
          HierarchyKey2[i] = null;
          if ("Y".equals( MdlDefineDtNmCdF[i] )) {


            param = new PosParameter();
            param.setWhereClauseParameter( 0, DtNmId[i] );
            // This lookup passes its where clause inline and reads only the first attribute row
            // returned.
            rowSet = dao.find("m000202000.TbM00Attrs", "DT_NM_ID=?" , param);
            Object FkDtNmId = rowSet.next().getAttribute("FK_DT_NM_ID");
            if (FkDtNmId != null) {

              // 코드타입과 연관된 대표코드 있는가?
              param = new PosParameter();
              param.setWhereClauseParameter( 0, FkDtNmId );
              rowSet = dao.find("m000200050.selCntCodeMeaning", param);

              // CNT is turned into text and parsed as an int; only a positive count links the
              // referenced id.
              if (Integer.parseInt(String.valueOf(rowSet.next().getAttribute("CNT") .toString())) > 0) {
                HierarchyKey2[i] = FkDtNmId;
              }

            }
          }

          HierarchyDataId[i] = null;

          // A linked row gets a new id from SQ_M00_DEPEND010 and a D2 dependency row. That id is
          // then passed in slot 20 of the detail insert below, which ties the two rows together.
          if (HierarchyKey2[i] != null) {
            PosSequence seq = dao.getSequence();
            HierarchyDataId[i] = seq.getNextStringValue("SQ_M00_DEPEND010");

            param = new PosParameter();

            param.setValueParamter( 0, HierarchyDataId[i] );
            param.setValueParamter( 1, headerRow.getAttribute("HIERARCHY_DATA_ATTR") );//HIERARCHY_DATA_ATTR,
            param.setValueParamter( 2, headerRow.getAttribute("HIERARCHY_WKS_SHARE_L") );//HIERARCHY_WKS_SHARE_L,
            param.setValueParamter( 3, headerRow.getAttribute("HIERARCHY_OP_TP") );//HIERARCHY_OP_TP,
            param.setValueParamter( 4, headerRow.getAttribute("HIERARCHY_OWNER_SHIP_TP") );//HIERARCHY_OWNER_SHIP_TP,
            param.setValueParamter( 5, null );
            param.setValueParamter( 6, headerRow.getAttribute("MASTER_DATA_PRC_TP") );//HIERARCHY_MASTER_DATA_TP,
            param.setValueParamter( 7, "" );
            param.setValueParamter( 8, "D2" ); //HIERARCHY_TP,
            param.setValueParamter( 9, MdlDefineId );  //HIERARCHY_DEFINE_ID,
            param.setValueParamter( 10, HierarchyKey2[i] ); //HIERARCHY_DATA2_ID,
            param.setValueParamter( 11, ""); //HIERARCHY_KEY1,
            param.setValueParamter( 12, ""); //HIERARCHY_KEY2,
            param.setValueParamter( 13, ""); //HIERARCHY_KEY3

            // The object type, object id and program id are supplied twice, in slots 14 to 16 and
            // again in 17 to 19.
            param.setValueParamter( 14, (String) ctx.get("ObjectType") );
            param.setValueParamter( 15, (String) ctx.get("ObjectId") );
            param.setValueParamter( 16, (String) ctx.get("ProgramId") );
            param.setValueParamter( 17, (String) ctx.get("ObjectType") );
            param.setValueParamter( 18, (String) ctx.get("ObjectId") );
            param.setValueParamter( 19, (String) ctx.get("ProgramId") );

            dao.insert("m000201040.insertTbM00Depend010", param);

          }

          // Each detail row is built from the submitted arrays at index i together with the values
          // derived above.
          param = new PosParameter();

          param.setValueParamter( 0, MdlDefineId );
          param.setValueParamter( 1, DtNmId[i] );
          param.setValueParamter( 2, MdlDefineDtNmSeq[i] );
          param.setValueParamter( 3, MdlDefineDtNmNm[i] );
          param.setValueParamter( 4, MdlDefineDtNmDataTp[i] );
          // The submitted length is used when it is non-empty; otherwise the attribute's own
          // DtNmLen fills in.
          param.setValueParamter( 5, (MdlDefineDtNmLen[i] != null  && MdlDefineDtNmLen[i].length() > 0) ? MdlDefineDtNmLen[i] : DtNmLen[i] );
          // Empty decimal precision, arrangement sequence and OlstatrNm values become null, while
          // an empty alias falls back to the mark name.
          param.setValueParamter( 6, ("".equals(MdlDefineDtNmVDeciPrec[i]) ? null : MdlDefineDtNmVDeciPrec[i]) );
          param.setValueParamter( 7, "" );
          param.setValueParamter( 8, MdlDefineDtNmKeyF[i] );
          param.setValueParamter( 9, MdlDefineDtNmMrkNm[i] );
          param.setValueParamter( 10, ("".equals(MdlDefineDtNmAlias[i]) ? MdlDefineDtNmMrkNm[i] : MdlDefineDtNmAlias[i]) );
          param.setValueParamter( 11, MdlDefineDtNmCdF[i] );
          param.setValueParamter( 12, MdlDefineDtNmWildcardTp[i] );
          param.setValueParamter( 13, (MdlDefineDtNmDrivedVProc[i] == "" ? null : MdlDefineDtNmDrivedVProc[i]) );
          param.setValueParamter( 14, MdlDefineDtNmArrMet[i] );
          param.setValueParamter( 15, ("".equals(MdlDefineDtNmArrMetSeq[i]) ? null : MdlDefineDtNmArrMetSeq[i]) );

          // Every inserted row gets a fixed "Y" in slot 16 and the dates with separators removed.
          param.setValueParamter( 16, "Y" );
          param.setValueParamter( 17, StartActiveDate );
          param.setValueParamter( 18, EndActiveDate );
          param.setValueParamter( 19, LstUpdByIp );
          param.setValueParamter( 20, (HierarchyDataId[i] == "" ? null : HierarchyDataId[i]) );

          param.setValueParamter( 21, (String) ctx.get("ObjectType") );
          param.setValueParamter( 22, (String) ctx.get("ObjectId") );
          param.setValueParamter( 23, (String) ctx.get("ProgramId") );
          param.setValueParamter( 24, (String) ctx.get("ObjectType") );
          param.setValueParamter( 25, (String) ctx.get("ObjectId") );
          param.setValueParamter( 26, (String) ctx.get("ProgramId") );
          
          param.setValueParamter(27, MesUnitOfMeasure[i]);
          param.setValueParamter(28, ("".equals(OlstatrNm[i]) ? null : OlstatrNm[i])); 

          dao.insert("m000202030.insertTbM00Defines020", param);

        }

      }

    } else {
      // When the header has no CNG_GD, nothing is deleted or written; the call still reaches the
      // forward below.
      logger.logInfo("____________________ Cannot save data.");
    }


    // Both branches forward to "layout" and return "success".
    ctx.put("forwardname", "layout");

    return "success";
  }
}
