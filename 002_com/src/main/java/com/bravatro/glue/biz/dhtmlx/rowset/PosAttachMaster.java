/*
 * Enriches the list stored under resultkey with master data. doMainActivity gets the required DAO
 * and runs the code step, then the rule step, then an empty calc step, so the rule step sees rows
 * the code step already changed. The code step adds code meanings through PosCodeManager. The rule
 * step looks up an EasyAccess rule per row and writes the rule's values into that row.
 * doPreActivity only resets the bind-result row set.
 */
package com.bravatro.glue.biz.dhtmlx.rowset;

import com.bravatro.glue.biz.dhtmlx.DhtmlxActivity;
import com.bravatro.glue.biz.master.deprecated.PosCodeManager;
import com.bravatro.glue.dhtmlx.util.ActivityUtil;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowImpl;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <b>Type: </b>PosAttachMaster<br>
 * <b>Description: </b>
 * 
 * 마스터 테이블을 참조하여 정보를 붙여줌
 * 
 * <p>
 * code : 코드값 Attach
 * rule : rule을 사용한 attach (rule-input, rule-output 필요)
 * </p>
 */
public class PosAttachMaster extends DhtmlxActivity {
	
	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : bind-result의 RowSet을 reset시키고 빈 문자열을 return </li>
	 * 
	 * @param ctx
	 * @return ""
	 */
	public String doPreActivity(PosContext ctx) {
		
		String resultKey = getProperty("bind-result");
		PosRowSet rowSet = (PosRowSet)ctx.get(resultKey);
		resetRowSet(rowSet);
		
		return "";
	}
	
	private void doMasterCode(PosContext ctx, PosGenericDao dao){
		
		// str="코드 명칭"
		// str="코드 key"
		// str="코드 Table명
		
		String codeValue = getProperty("code");
		
		if(codeValue == null || "".equals(codeValue))
			return;
		
		// code holds '|'-separated entries of comma-separated fields. getCodeLOV receives the
		// third field and then the second, so each entry needs at least three fields.
		String[] masterArr = codeValue.split("\\|");
		
		PosRowSet resultRowSet = (PosRowSet)ctx.get(getProperty("resultkey"));
		
		int size = masterArr.length;
		for(int i=0; i<size; i++){
			String[] masters = masterArr[i].split(","); 
			
			List codeList = PosCodeManager.getCodeLOV(dao, masters[2], masters[1]);
			resultRowSet = PosCodeManager.addCodeMeaningToRow(resultRowSet, masters, codeList);
		}
		
		resultRowSet.reset();
		ctx.put(getProperty("resultkey"), resultRowSet);
		logger.logInfo("["+getProperty("resultkey")+"] Mastercode 변환 완료");
	}
	
	private void doMasterRule(PosContext ctx, PosGenericDao dao){
		String ruleValue = getProperty("rule");
		if(ruleValue == null || "".equals(ruleValue))
			return;
		
		// Both properties must be set whenever rule is. rule-input names the row attributes that
		// feed the rule; rule-output names, by position, the attributes that receive the rule's
		// values.
		String[] ruleInput = getProperty("rule-input").split("\\|");
		String[] ruleOutput = getProperty("rule-output").split("\\|");
		String[] masterArr = ruleValue.split("\\|");
		
		List resultRowSet = (List)ctx.get(getProperty("resultkey"));
		String currDate = ActivityUtil.getCurrentDate();
		
		PosRowImpl row;
		// Rule entries pair with rows by index: the i-th '|' entry, whose first field is the rule
		// id, applies to row i. For example, "R1|R2" updates rows 0 and 1 only, so the list needs
		// at least as many rows as entries.
		for(int i=0; i<masterArr.length; i++){
			row = (PosRowImpl)resultRowSet.get(i);
			String[] masters = masterArr[i].split(",");
			PosRuleVO rule = null;
			rule = EasyAccess.getPosRule(masters[0], copyData(row, ruleInput), currDate);
						
			if (ruleOutput == null) {
				ruleOutput = (String[])rule.itemNameRow.toArray();
			}
			
			// When no rule is found nothing is written; otherwise output j receives rule value j.
			for (int j=0; rule!=null && j<ruleOutput.length; j++) {
				row.put(ruleOutput[j], rule.getRuleValueAt(j));
			}
		}
	}
	
	/**
	 * Values come back in ruleIds order, e.g. {"A","B"} gives the row's A then B attribute; each
	 * must be a String or null.
	 */
	private String[] copyData(PosRow row, String[] ruleIds){
		String[] values = new String[ruleIds.length];
		for(int i=0; i<values.length; i++){
			values[i] = (String)row.getAttribute(ruleIds[i]);
		}
		
		return values;
	}
	
	private void doMasterCalc(PosContext ctx, PosGenericDao dao){
		
	}
	
	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#doMainActivity(com.zentalin.glue.context.PosContext)
	 */
	public String doMainActivity(PosContext ctx) {
		
		PosGenericDao dao = super.getDao(super.getRequiredProperty("dao", "[dao]을 입력하세요"));
		
		doMasterCode(ctx, dao);
		doMasterRule(ctx, dao);
		doMasterCalc(ctx, dao);
		
		return "success";
	}

	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : attachRow에 있는 Attribute 중 sourceRow에 없는 것을 sourceRow에 붙여넣는다. </li>
	 * 
	 * @param sourceRow
	 * @param attachRow
	 */
	public void attachAttribute(PosRow sourceRow, PosRow attachRow) {
		Map attributes = attachRow.getAttributes();
		
		Set s = attributes.keySet();
		Iterator i = s.iterator();
		String key = null;
		Object value = null;
		
		while(i.hasNext()){
			key = (String)i.next();
			value = attributes.get(key);
			
			// Only attributes that are null or absent in sourceRow are copied, so existing values
			// win; each copied pair is also printed to standard output.
			if(sourceRow.getAttribute(key) == null){
				sourceRow.setAttribute(key, value);
				System.out.println(key+":"+value);
			}
			
		}
	}

	public void resetRowSet(PosRowSet rowSet){
		// A missing bind-result row set is skipped.
		if(rowSet != null) rowSet.reset();
	}
	
	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#doPostActivity(com.zentalin.glue.context.PosContext)
	 */
	public String doPostActivity(PosContext ctx) {
		return "";
	}
	
	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#getDefaultMsgCode()
	 */
	public String getDefaultMsgCode() {
		return "";
	}

	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#getDefaultMsgParam(com.zentalin.glue.context.PosContext)
	 */
	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}
	

}
