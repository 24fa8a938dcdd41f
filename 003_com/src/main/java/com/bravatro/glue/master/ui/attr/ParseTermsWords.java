/*
 * Turns a free-text term into a suggested English identifier and stores the outcome in the
 * context. The TERMS input is normalised to upper case with separators removed. It is first looked
 * up whole in TB_M00_DATA_ITEMS010. If that misses, every substring is matched against
 * TB_M00_TERMS010 and each hit, longest first, is replaced by its ENG_ID plus an underscore.
 * TERMS, TERMS2 and the row set under resultkey then hold either that composed name or a single
 * exact match.
 */
package com.bravatro.glue.master.ui.attr;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.HashMap;

public class ParseTermsWords extends PosActivity {

	public String runActivity(PosContext ctx) {
		StringBuffer query = null;
	    HashMap<Object, String> tempMap = new HashMap<Object, String>();
		int NewNo = 0;
		PosGenericDao dao = getDao(getProperty("dao"));
		// The DAO must be a PosJdbcDao; the product name picks DB2 syntax (LENGTH, SYSIBM.DUAL)
		// over the LENGTHB and DUAL used otherwise.
		boolean isDB2 = ((PosJdbcDao) dao).getDatabaseProductName().startsWith("DB2");
		final String[] mTerms = (String[]) ctx.get("TERMS");

		// An absent or empty term yields empty TERMS and TERMS2 and stores no row set.
		if (mTerms == null || mTerms[0] == null || mTerms[0].length() == 0) {
			ctx.put("TERMS", "");
			ctx.put("TERMS2", "");
		}
		else{
			String mParseString1, mParseString2, mParseStringM = null;
			String[] mParseSplit2 = null;
			String mNewString = "";
			String mOKResultData 	  = "";
			String mOKResultData2 	  = "";
			String mOKResultData3 	  = "";
			int    mOKResultStandard = 0;

			// For input "ab_cd ef" this gives "AB CD EF", then "AB|CD|EF", then "ABCDEF".
			mParseString1 = mTerms[0].replace("_", " ").toUpperCase();
			mParseString2 = mParseString1.replace(" ", "|").toUpperCase().trim();
			mParseStringM = mParseString2.replace("|", "").trim();
			mParseSplit2  = mParseStringM.split("");

			query = new StringBuffer();
			query.append("SELECT DATA_ITEM_NAME,DATA_VAR_ID ").append("\n");
			query.append("FROM TB_M00_DATA_ITEMS010 ").append("\n");
			// Both sides are compared with underscores and spaces removed, and quotes are doubled
			// because the text goes straight into the SQL.
			query.append("WHERE REPLACE(REPLACE(DATA_ITEM_NAME,'_',''),' ','')='").append(mParseStringM.replace("'", "''")).append("'");
			PosRowSet rowSet1 = dao.findByQueryStatement(query.toString());
			// When several rows match, the last one read wins, and any match skips the terms query
			// below.
			for (int i1 = 0; i1 < rowSet1.count(); i1++) {
				PosRow row3 = rowSet1.next();
				mOKResultData 	  = row3.getAttribute("DATA_ITEM_NAME").toString();
				mOKResultData2 	  = "표준항목";
				mOKResultData3 	  = row3.getAttribute("DATA_VAR_ID").toString();
				mOKResultStandard = 1;
			}

			mNewString = mNewString + "'" + mParseStringM.replace("'", "''") + "'";

			// every substring of the term, as SQL literals for the IN list
			int StringLen = mParseSplit2.length;
			// Where split yields one element per character, "ABC" appends 'A','B','C','AB','BC'
			// after the whole 'ABC' already written, so the IN list holds every contiguous piece.
			for (int totlen = 1; totlen < StringLen; totlen++) {
				for (int i = 0; i < StringLen; i++) {
					if (i < StringLen - totlen + 1) {
						mNewString = mNewString + ",'";
						for (int p = 0; p < totlen; p++) {
							if ((mParseSplit2[(i + p)] != "|") || (mParseSplit2[(i + p)].trim() != null) || (mParseSplit2[(i + p)].trim() != "")) {
								mNewString = mNewString + mParseSplit2[(i + p)].replace("'", "''");
							}
						}

						mNewString = mNewString + "'";
					}
				}
			}
			String mNewEngString = "";
			String mNewEngString2 = "";
			PosRowSet rowSet2 = null;
			if (mOKResultStandard != 1) {
				query = new StringBuffer();
				query.append("SELECT TERMS_NAME,ENG_FULL_NAME,ENG_ID ").append("\n");
				query.append("FROM TB_M00_TERMS010 ").append("\n");
				query.append("WHERE UPPER(TERMS_NAME) IN ( ").append(mNewString).append(") ").append("\n");
				query.append("  AND UPPER(TERMS_NAME) NOT IN (");
				// Term names equal to the numbers 0 to 255 are excluded, so such a term never
				// rewrites the digits inside the ※n※ markers used below.
				for (int x_i = 0; x_i < 256; x_i++) {
					if(x_i != 0){
						query.append(",'").append(x_i).append("'");
					}
					else{
						query.append("'").append(x_i).append("'");
					}					
				}

				query.append(") ").append("\n");

				// Longest names come first, so a long term is replaced before its shorter pieces
				// can split it.
				if(isDB2) {
					query.append("ORDER BY LENGTH(TERMS_NAME) DESC, TERMS_NAME ASC "); 
				} else {
					query.append("ORDER BY LENGTHB(TERMS_NAME) DESC, TERMS_NAME ASC ");					
				}
				
				rowSet2 = dao.findByQueryStatement(query.toString());
				mNewEngString = mParseStringM.toUpperCase();
				mNewEngString2 = mParseStringM.toUpperCase();
				NewNo = 0;
				
				for (int i = 0; i < rowSet2.count(); i++) {
					PosRow row = rowSet2.next();
					
					if (mParseStringM.equals(row.getAttribute("TERMS_NAME").toString().toUpperCase())) {
						mOKResultData 	  = row.getAttribute("TERMS_NAME").toString();
						mOKResultData2 	  = row.getAttribute("ENG_FULL_NAME").toString();
						mOKResultData3 	  = row.getAttribute("ENG_ID").toString();
					} else {
						mNewEngString = mNewEngString.replace(row.getAttribute("TERMS_NAME").toString().toUpperCase(), 
								row.getAttribute("ENG_ID").toString() + "_");
						NewNo++;

						// Each hit becomes a numbered marker with its ENG_ID kept in tempMap, so
						// later, shorter names are matched only against input text that is still
						// unreplaced.
						mNewEngString2 = mNewEngString2.replace(row.getAttribute("TERMS_NAME").toString().toUpperCase(), 
								"※" + NewNo + "※");
						tempMap.put("※" + NewNo + "※", row.getAttribute("ENG_ID").toString());
					}
				}
				
				if (mNewEngString.length() > 0 && mNewEngString.charAt(mNewEngString.length() - 1) == '_') {
					mNewEngString = mNewEngString.substring(0, mNewEngString.length() - 1);
				}
				// For "ABCD" with hits AB to X and CD to Y the text is "※1※※2※", expanded here to
				// "X_Y_", and the check below drops the final underscore to give "X_Y".
				for (int markerNo = NewNo; markerNo >= 1; markerNo--) {
					mNewEngString2 = mNewEngString2.replace("※" + markerNo + "※", tempMap.get("※" + markerNo + "※").toString() + "_");
				}
				
				if (mNewEngString2.length() > 0 && mNewEngString2.charAt(mNewEngString2.length() - 1) == '_') {
					mNewEngString2 = mNewEngString2.substring(0, mNewEngString2.length() - 1);
				}
				// Rewinds the cursor that the loop above advanced before the row set is handed on.
				rowSet2.reset();
			}
			if ((mOKResultData.equals("")) && (mOKResultStandard != 1)) {
				// TERMS keeps the raw input, not the normalised text.
				mNewEngString2 = mNewEngString2.replace("※", "");
				ctx.put("TERMS", mTerms[0].toString());
				ctx.put("TERMS2", mNewEngString2);
				ctx.setRowSet(getProperty("resultkey"), rowSet2);
			}
			else {
				// The matched values come back as one literal row with the same three columns as
				// the terms query.
				query = new StringBuffer();
				query.append("SELECT '").append(mOKResultData.replace("'", "''")).append("' AS TERMS_NAME, ").append("\n");
				query.append("  '").append(mOKResultData2.replace("'", "''")).append("' AS ENG_FULL_NAME, ").append("\n");
				query.append("  '").append(mOKResultData3.replace("'", "''")).append("' AS ENG_ID ").append("\n");
				if(isDB2) {
					query.append("FROM SYSIBM.DUAL ");
				} else {
					query.append("FROM DUAL ");				
				}
				//DataSource가 DB2일 경우 "DUAL" 대신 "SYSIBM.DUAL"로 수행
				PosRowSet rowSet = dao.findByQueryStatement(query.toString());
				ctx.put("TERMS", mOKResultData);
				ctx.put("TERMS2", mOKResultData3);
				ctx.setRowSet(getProperty("resultkey"), rowSet);
			}
		}
		return "success";
	}
}
