/*
 * Inserts users through the insert service and lists them by a LIKE pattern on the name, checking
 * that the count grows from 1 to 2 and checking the fields of the row listed first.
 */
package com.bravatro.glue.master.common;

import static org.junit.Assert.assertEquals;
import static com.bravatro.glue.master.ServiceTestSupport.run;

import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import org.junit.Test;

public class PosSearchModifyTest {

	@Test
	public void insertedUsersAreListed() throws Exception {
		// InsertCount comes back as the String "1", not a number.
		assertEquals("1", run("gluemaster-user-insert-service", "UserEmpNo", "J12B", "UserName", "J12 Kim").get("InsertCount"));
		PosRowSet users = (PosRowSet) run("gluemaster-user-list-service", "UserName", "J12%").get("TbM00SecUser");
		assertEquals(1, users.count());

		// Only this user gets SysUserTp "U", which the assertion below reads back.
		run("gluemaster-user-insert-service", "UserEmpNo", "J12A", "UserName", "J12 Lee", "SysUserTp", "U");
		users = (PosRowSet) run("gluemaster-user-list-service", "UserName", "J12%").get("TbM00SecUser");
		assertEquals(2, users.count());
		// J12A is expected first even though it was inserted after J12B, so the list is not in
		// insertion order.
		PosRow first = users.next();
		assertEquals("J12A", first.getAttribute("USER_EMP_NO"));
		assertEquals("J12 Lee", first.getAttribute("USER_NAME"));
		assertEquals("U", first.getAttribute("SYS_USER_TP"));
	}
}
