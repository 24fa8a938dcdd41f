package com.bravatro.glue.master;

import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 * Runs a service as a web request would: each value as String[] (a String[] given as is), and
 * the audit values as String.
 */
public class ServiceTestSupport {

	public static PosContext run(String service, Object... nameValues) throws Exception {
		return PosBizProvider.getController().doAction(request(service, nameValues));
	}

	public static PosContext request(String service, Object... nameValues) {
		PosContext ctx = new PosContext();
		for (int i = 0; i < nameValues.length; i += 2) {
			Object value = nameValues[i + 1];
			ctx.put((String) nameValues[i], value instanceof String ? new String[] { (String) value } : value);
		}
		ctx.put("ServiceName", service);
		ctx.put("ObjectType", "USER");
		ctx.put("ObjectId", "tester");
		ctx.put("ProgramId", service);
		return ctx;
	}

	/** The row set that the service left under key. */
	public static PosRowSet rows(PosContext ctx, String key) {
		return (PosRowSet) ctx.get(key);
	}
}
