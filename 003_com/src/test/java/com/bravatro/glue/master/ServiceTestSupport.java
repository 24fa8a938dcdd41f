package com.bravatro.glue.master;

import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.web.control.PosMultipartRequest;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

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

	/** Runs an import service on an uploaded sheet (pfileNm) as a multipart request would; returns its "result". */
	public static Map<?, ?> upload(String service, File file, Object... nameValues) throws Exception {
		Object[] all = Arrays.copyOf(nameValues, nameValues.length + 2);
		all[nameValues.length] = "pfileNm";
		all[nameValues.length + 1] = file.getName();
		PosContext ctx = request(service, all);
		ctx.setMultiPartRequest(new PosMultipartRequest(file));
		return (Map<?, ?>) PosBizProvider.getController().doAction(ctx).get("result");
	}
}
