/*
 * Looks up rules by name in index-aligned lists of names, start times and processing types passed
 * to init, which must run before either lookup.
 */
package com.bravatro.glue.master.easyaccess.vo;

import java.io.Serializable;
import java.util.List;

public class PosRuleList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<String> ruleNm;

	private List<String> startDate;
	
	private List<String> dataPrcTp;
	
	public void init(List<String> ruleNm,List<String> startDate, List<String> endDate, List<String> dataPrcTp)
	{
		this.ruleNm = ruleNm;
		this.startDate = startDate;
		this.dataPrcTp = dataPrcTp;
	}
	
	public String getMasterDataPrcTp(String mdRuleNm)
	{
		int ind = ruleNm.indexOf(mdRuleNm);
		if (ind >= 0)
			return dataPrcTp.get(ind);
		else
			return null;
	}
	
	/**
	 * An unknown name gives false, and a null, empty or shorter-than-14-character target gives
	 * true. Otherwise both strings are parsed as numbers, and a target below the rule's start
	 * gives false. Non-numeric text throws NumberFormatException.
	 */
	public boolean checkJocRule(String mdRuleNm, String targetTime)
	{
		boolean rst = false;
		
		int ind = ruleNm.indexOf(mdRuleNm);
		if(ind < 0)
			rst = false;
		else if(targetTime ==null || "".equals(targetTime) || targetTime.length() < 14)
			rst = true;
		else
		{
			//	Activation date가 현재보다 최신의 날짜이면
			double dTargetTime = Double.parseDouble(targetTime);
			double dStartDate = Double.parseDouble(startDate.get(ind));
			
			if(dTargetTime < dStartDate)
				rst = false;
			else
				rst = true;
		}
		
		return rst;
	}
}
