package com.bravatro.glue.master;

import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.web.control.PosMultipartRequest;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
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

	/** A sheet of header rows, the rows (null = blank cell) and END!, in a temporary file. */
	public static File sheet(int headers, String[]... rows) throws Exception {
		File file = File.createTempFile("sheet", ".xlsx");
		file.deleteOnExit();
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet sheet = workbook.createSheet();
			for (int r = 0; r < headers; r++) {
				sheet.createRow(r).createCell(0).setCellValue("header");
			}
			for (int r = 0; r <= rows.length; r++) {
				Row row = sheet.createRow(headers + r);
				String[] cells = r < rows.length ? rows[r] : new String[] { "END!" };
				for (int c = 0; c < cells.length; c++) {
					if (cells[c] != null) {
						row.createCell(c).setCellValue(cells[c]);
					}
				}
			}
			workbook.write(out);
		}
		return file;
	}

	/** A standard item (attribute) of a data type and length; no screen writes them. Returns its id. */
	public static String standardItem(String englishId, Object type, int length) {
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject("masterdao");
		String id = dao.getSequence().getNextStringValue("SQ_M00_ATTRS");
		PosParameter param = new PosParameter();
		Object[] values = { id, englishId, englishId, type, length, null, null, null, null, "Y", null, "T", "T", "T", "T", "T", "T" };
		for (int i = 0; i < values.length; i++) {
			param.setValueParamter(i, values[i]);
		}
		dao.insert("m000202000.insert.TbM00Attrs", param);
		return id;
	}
}
