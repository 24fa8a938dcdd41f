/*
 * Turns a DataSet of code lookup requests into one DataSet of code list entries and stores it in
 * the context under the resultkey property. Each request row first yields one PosCodeLOV from
 * EasyAccess, and these are collected in row order. A second pass then writes one output row per
 * LOV entry, echoing the request's columns and filling VALUE and MEANING. Only the main step does
 * work.
 */
package com.quadenex.vina.a10.common.activity;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.util.ActivityUtil;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeLOV;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeValueInfo;
import com.tobesoft.xplatform.data.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 코드 LOV를 조회하여 dataset으로 만들어 주는 xplatform용 activity
 * 
 * @category Activity
 *
 */
public class PssA10XplatformLOV extends XplatformActivity {

	// Parameter Names
	private static final String PN_CODE = "CODE";
	private static final String PN_CATEGORY = "CATEGORY";
	private static final String PN_VALUE = "VALUE";
	private static final String PN_MEANING = "MEANING";
	private static final String PN_ORDERBY = "ORDERBY";
	private static final String PN_IS_ASCENDING = "IS_ASCENDING";
	private static final String PN_DISPLAY_TYPE = "DISPLAY_TYPE";
	private static final String PN_LANGUAGE_CODE = "LANGUAGE_CODE";
	
	// Parameter Values
	private static final String PV_ORDERBY_VALUE = "VALUE";
	private static final String PV_ORDERBY_MEANING = "MEANING";
	private static final String PV_ORDERBY_SEQUENCE = "SEQUENCE";
	
	private static final String PV_DISPLAY_TYPE_VALUE = "VALUE";
	private static final String PV_DISPLAY_TYPE_MEANING = "MEANING";
	private static final String PV_DISPLAY_TYPE_VALUE_MEANING = "VALUE-MEANING";
	
	@Override
	public String doPreActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doPostActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doMainActivity(PosContext ctx) {
		// The result name serves both as the output DataSet's name and as its context key.
		String resultkey = this.getRequiredProperty("resultkey", "Property [resultkey]는 필수 Property입니다.");
		// Utility파일의 Property를 읽어와서 dataset에 dataset 명을 지칭합니다.
		DataSet inDs = (DataSet) ctx.get(this.getRequiredProperty("dataset", "Property [dataset]은 필수 property입니다."));
		// With a missing or empty input nothing is put under resultkey, yet success is still
		// returned.
		if (inDs != null && inDs.getRowCount() > 0) {
			
			List codeLovList = new ArrayList();
			PosCodeLOV codeLov = null;
			
			String code = new String();
			String category = new String();
			String orderBy = new String();
			boolean isAscending = false;
			String displayType = new String();
			String languageCode = new String();
			
			int rowCnt = inDs.getRowCount();
			for(int i = 0; i < rowCnt; i++){
				code = ActivityUtil.convNullStr(ActivityUtil.convObjToStr(inDs.getObject(i, PN_CODE)), "");
				category = ActivityUtil.convNullStr(ActivityUtil.convObjToStr(inDs.getObject(i, PN_CATEGORY)), "");
				// A blank ORDERBY becomes SEQUENCE, and any value other than VALUE or MEANING also
				// ends in the sequence branch below.
				orderBy = ActivityUtil.convNullStr(ActivityUtil.convObjToStr(inDs.getObject(i, PN_ORDERBY)),PV_ORDERBY_SEQUENCE);
				// Boolean.parseBoolean yields true only for "true" in any letter case, so a blank
				// cell gives true but "Y" or "1" gives false.
				isAscending = Boolean.parseBoolean(ActivityUtil.convNullStr(ActivityUtil.convObjToStr(inDs.getObject(i, PN_IS_ASCENDING)), "true"));
				languageCode = ActivityUtil.convNullStr(ActivityUtil.convObjToStr(inDs.getObject(i, PN_LANGUAGE_CODE)), "US");
				
				if(PV_ORDERBY_VALUE.equals(orderBy)){ // VALUE순으로 정렬
					codeLov = EasyAccess.getCodeLOVOrderByValue(code, category, isAscending);
					
				}else if(PV_ORDERBY_MEANING.equals(orderBy)){ // MEANING(명칭)순으로 정렬
					codeLov = EasyAccess.getCodeLOVOrderByMeaning(code, category, isAscending);
					
				}else{ // SEQUENCE(시퀀스)순(default)으로 정렬
					// Sequence order takes no direction flag, so IS_ASCENDING has no effect on
					// this branch.
					codeLov = EasyAccess.getCodeLOVOrderBySequence(code, category);
					
				} 
				// The list index matches the input row index, which the second pass relies on to
				// reread each request's columns.
				codeLovList.add(codeLov);
			}
			
			// 컬럼값들을 담기위해 새로운 Dataset을 만듭니다.
			DataSet outDs = new DataSet(resultkey);
			// The output copies the input's column layout, and the VALUE and MEANING cells written
			// below go into columns of those names taken from it.
			int colCnt = inDs.getColumnCount();
			for(int i = 0; i < colCnt; i++) {
				outDs.addColumn(inDs.getColumn(i));
			}
	
			// 만들어진 정보를 새로 만든 dataset에 저장합니다.
			int sizeCodeLovList = codeLovList.size();
			for(int i = 0; i < sizeCodeLovList; i++){
				codeLov = (PosCodeLOV) codeLovList.get(i);
				
				// A blank DISPLAY_TYPE defaults to MEANING, while an unrecognised value leaves the
				// MEANING cell unset in every row of that request.
				displayType = ActivityUtil.convNullStr(ActivityUtil.convObjToStr(inDs.getObject(i, PN_DISPLAY_TYPE)),
						 PV_DISPLAY_TYPE_MEANING );
				
				// A request whose LOV has no entries adds no output rows.
				int sizeCodeLov= codeLov.codeLOV.size();
				for(int j = 0; j < sizeCodeLov; j++){
					
					PosCodeValueInfo valueInfo = (PosCodeValueInfo)codeLov.codeLOV.get(j);
					
					int addRow = outDs.newRow();
					outDs.set(addRow, PN_CODE, inDs.getObject(i, PN_CODE));
					outDs.set(addRow, PN_CATEGORY, inDs.getObject(i, PN_CATEGORY));
					outDs.set(addRow, PN_VALUE, valueInfo.codeValue);
					
					if(displayType.equals(PV_DISPLAY_TYPE_VALUE)){ // value 표시
						outDs.set(addRow, PN_MEANING, valueInfo.codeValue);
						
					}else if(displayType.equals(PV_DISPLAY_TYPE_MEANING)){ // meaning 표시
						outDs.set(addRow, PN_MEANING, valueInfo.codeValueMeaning);
						
					}else if(displayType.equals(PV_DISPLAY_TYPE_VALUE_MEANING)){ // value - meaning 표시
						// For value 01 with meaning Open this writes "01 - Open".
						outDs.set(addRow, PN_MEANING, valueInfo.codeValue + " " + "-" + " "+valueInfo.codeValueMeaning);
					}
					
					// The original cells are copied rather than the defaults, so a blank ORDERBY
					// stays blank in the output.
					outDs.set(addRow, PN_ORDERBY, inDs.getObject(i, PN_ORDERBY));
					outDs.set(addRow, PN_IS_ASCENDING, inDs.getObject(i, PN_IS_ASCENDING));
					outDs.set(addRow, PN_DISPLAY_TYPE, inDs.getObject(i, PN_DISPLAY_TYPE));
					outDs.set(addRow, PN_LANGUAGE_CODE, inDs.getObject(i, PN_LANGUAGE_CODE));
				}
			}
			// 맵핑된 data를 resultkey 이름으로 context에 넣어줍니다.
			ctx.put(resultkey, outDs);
		}

		return "success";
	}

}
