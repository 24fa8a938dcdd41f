/*
 * Builds a format with items LOT_ID, QTY and COLOR and its TC through formatWithTc, then checks
 * that the TC is listed against the format in both directions. It then imports a check sheet with
 * two header rows and reads the result back through GetTCEChk.
 */
package com.bravatro.glue.master.ui.errch;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.checks;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.formatWithTc;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.importSheet;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRowSet;

import org.junit.Test;

/** A format, its TC and the TC's checks import from Excel sheets and show on the screens. */
public class ErrorCheckImportTest {

	@Test
	public void sheetsImportAFormatItsTcAndItsChecks() throws Exception {
		String formatId = formatWithTc("FMT28", "TC28");
		assertEquals("TC28", rows(run("m000204010-find-service", "format_id", formatId), "TbM00InterfacesTcVO").next()
				.getAttribute("MDL_DEFINE_NM"));
		assertEquals("FMT28", rows(run("m000204050-service", "chain1LOV", "PC1", "SearchAttribute", "MDL_DEFINE_NM",
				"SearchWord", "TC28"), "TbM00InterfacesVO").next().getAttribute("FORMAT_NM"));

		// a check with blank optional cells, an output item, an item neither checked nor output
		assertEquals("3", importSheet("m000204020-import-service", 2,
				new String[] { "TC28", "1", "LOT_ID", "Lot", null, "Y", "N", "NOT_NULL", null, null, null, null, null, "OR", "T" },
				new String[] { "TC28", "2", "QTY", "Quantity", "Y" },
				new String[] { "TC28", "3", "COLOR", "Colour" }).get("InsertCnt"));
		PosContext checks = checks("TC28", formatId);
		// Only filled cells take effect. LOT_ID's row gives kind T, OR and NOT_NULL. A lone Y in
		// QTY's fifth cell comes back as kind B with no operators, and the bare COLOR row stays
		// all null.
		assertEquals("[LOT_ID T OR NOT_NULL, QTY B null null, COLOR null null null]", items(checks));
		PosRowSet header = rows(checks, "TbM00InterfaceChecksVOheader");
		assertTrue(header.hasNext());
		// The header row set carries the same MDL_DEFINE_ID that the context returns as
		// mdl_define_id.
		assertEquals(checks.get("mdl_define_id"), header.next().getAttribute("MDL_DEFINE_ID").toString());
	}
}
