/*
 * Drives the code-master import services with generated sheets and checks the outcome through the
 * list services. The first test must import in order: types, then category groups that name those
 * types, then values that name both the type and group SZ0000, because each sheet refers to codes
 * the previous one created. The second test shows that one bad group reference in a value sheet
 * reports an error naming it. It also shows that the import leaves none of that sheet's rows
 * behind.
 */
package com.bravatro.glue.master.ui.code;

import static com.bravatro.glue.master.ServiceTestSupport.sheet;
import static com.bravatro.glue.master.ServiceTestSupport.upload;
import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.Map;

import org.junit.Test;

/** Code types, category groups and values import from Excel sheets. */
public class CodeImportTest {

	/** Uploads a sheet of a header row, the rows and END!, and returns the import's result map. */
	private static Map<?, ?> importSheet(String service, String[]... rows) throws Exception {
		// Every import runs as employee U15, the same value later passed to the list query in the
		// first test.
		return upload(service, sheet(1, rows), "UserEmpNo", "U15");
	}

	@Test
	public void sheetsImportTypesCategoriesAndValues() throws Exception {
		assertEquals("2", importSheet("m000201040-import-service",
				new String[] { "S", "Sizes", "J15A", "", "", "U15", "HQ", "CORP", "U15" },
				new String[] { "S", "Shapes", "J15B", "", "", "U15", "HQ", "CORP", "U15" }).get("InsertCnt"));
		assertEquals("2", importSheet("m000201040pop01-import-service",
				new String[] { "J15A", "Sizes", "SZ0000", "Default" },
				new String[] { "J15B", "Shapes", "SZ0000", "Default" }).get("InsertCnt"));
		// InsertCnt counts rows across both types, two under J15A plus one under J15B, which gives
		// 3.
		assertEquals("3", importSheet("m000201050pop01-service",
				new String[] { "J15A", "", "S", "Small", "SZ0000", "", "", "", "1" },
				new String[] { "J15A", "", "L", "Large", "SZ0000", "", "", "", "2" },
				new String[] { "J15B", "", "C", "Circle", "SZ0000", "", "", "", "1" }).get("InsertCnt"));

		PosRowSet types = rows(run("m000201010-service", "UserEmpNo", "U15", "SearchUseTp", "S"), "TbM00Codes020VO");
		assertEquals(2, types.count());
		PosRow sizes = types.next();
		assertEquals("J15A", sizes.getAttribute("CD_TP"));
		// Values are fetched by the type's id, not its code, so the id is read from the listed row
		// first. Small, whose last cell is 1, is expected before Large, whose last cell is 2.
		PosRowSet small = rows(run("m000201020-service", "CdTpId", sizes.getAttribute("CD_TP_ID").toString()), "TbM00Codes030VO");
		assertEquals(2, small.count());
		assertEquals("Small", small.next().getAttribute("CD_V_MEANING"));
	}

	@Test
	public void aFailingRowRollsBackTheWholeSheet() throws Exception {
		importSheet("m000201040-import-service", new String[] { "S", "Colors", "J15C", "", "", "U15", "HQ", "CORP", "U15" });
		importSheet("m000201040pop01-import-service", new String[] { "J15C", "Colors", "SZ0000", "Default" });
		Map<?, ?> result = importSheet("m000201050pop01-service",
				new String[] { "J15C", "", "R", "Red", "SZ0000" },
				new String[] { "J15C", "", "G", "Green", "NO_SUCH_GROUP" });
		assertEquals("check NO_SUCH_GROUP", result.get("ErrMessage"));
		String id = rows(run("m000201010-service", "UserEmpNo", "U15", "SearchUseTp", "S", "SearchAttribute", "CD_TP",
				"SearchWord", "J15C"), "TbM00Codes020VO").next().getAttribute("CD_TP_ID").toString();
		// The Red row was valid, yet J15C ends with no values, so the failing Green row undid the
		// whole sheet.
		assertEquals(0, rows(run("m000201020-service", "CdTpId", id), "TbM00Codes030VO").count());
	}
}
