/*
 * Maps the selected grid rows to the positions of those whose modify flag is Y, and stores the
 * positions in the context as TbM00Datas010VO_chk.
 */
package com.bravatro.glue.master.ui.rule;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;

import java.util.ArrayList;

public class PosMakeCheckedRecorde extends PosActivity {

	/**
	 * GridSheet 에서 선택된 Row 의 ID 값을 배열화.
	 */
	public String runActivity(PosContext ctx) {
		//Selected Array
		String[] sTbM00Datas010VO_chk = null;
		
		String[] sRecorde_chk	= null;
		String[] sRecordeIndex	= null;
		String[] sModifyFlag	= null;

		ArrayList arryDatas010VOChk = new ArrayList();
				
		// All three arrays must be present, and ModifyFalg is read at the same positions as
		// RecordeIndex, so it must be at least as long.
		sRecorde_chk = (String[])ctx.get("Recorde_chk");
		sRecordeIndex = (String[])ctx.get("RecordeIndex");
		sModifyFlag = (String[])ctx.get("ModifyFalg");
		
		int rowIndex = 0;
		for(int i=0; i<sRecorde_chk.length; i++){
			// Parsing and then re-formatting normalizes the selection, so a selected 05 matches a
			// RecordeIndex of 5 but not 05.
			rowIndex = Integer.parseInt(sRecorde_chk[i]);
			
			for(int j=0; j<sRecordeIndex.length; j++){
				
				if(String.valueOf(rowIndex).equals(sRecordeIndex[j])){
					if("Y".equals(sModifyFlag[j])){
						// Collects the position j rather than the row index, and a row selected
						// twice is collected twice.
						arryDatas010VOChk.add(String.valueOf(j));					
					}
				}
			}
		}
			
		sTbM00Datas010VO_chk = new String[arryDatas010VOChk.size()];
		for(int i=0; i < arryDatas010VOChk.size(); i++){
			sTbM00Datas010VO_chk[i] = (String)arryDatas010VOChk.get(i);
		}	
		
		// Both input arrays are put back unchanged next to the result.
		ctx.put("TbM00Datas010VO_chk", sTbM00Datas010VO_chk);
		ctx.put("Recorde_chk", sRecorde_chk);
		ctx.put("RecordeIndex", sRecordeIndex);
		
		return "success";
	}

}
