package com.bravatro.glue.master.common;

import static org.junit.Assert.assertEquals;

import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import org.junit.Test;

public class PosSearchModifyTest {

	/** Runs a service as a web request would: values as String[], audit values as String. */
	static PosContext run(String service, String... nameValues) throws Exception {
		PosContext ctx = new PosContext();
		for (int i = 0; i < nameValues.length; i += 2) {
			ctx.put(nameValues[i], new String[] { nameValues[i + 1] });
		}
		ctx.put("ServiceName", service);
		ctx.put("ObjectType", "USER");
		ctx.put("ObjectId", "tester");
		ctx.put("ProgramId", service);
		return PosBizProvider.getController().doAction(ctx);
	}

	@Test
	public void insertedUsersAreListed() throws Exception {
		assertEquals("1", run("gluemaster-user-insert-service", "UserEmpNo", "J12B", "UserName", "J12 Kim").get("InsertCount"));
		PosRowSet users = (PosRowSet) run("gluemaster-user-list-service", "UserName", "J12%").get("TbM00SecUser");
		assertEquals(1, users.count());

		run("gluemaster-user-insert-service", "UserEmpNo", "J12A", "UserName", "J12 Lee", "SysUserTp", "U");
		users = (PosRowSet) run("gluemaster-user-list-service", "UserName", "J12%").get("TbM00SecUser");
		assertEquals(2, users.count());
		PosRow first = users.next();
		assertEquals("J12A", first.getAttribute("USER_EMP_NO"));
		assertEquals("J12 Lee", first.getAttribute("USER_NAME"));
		assertEquals("U", first.getAttribute("SYS_USER_TP"));
	}
}
