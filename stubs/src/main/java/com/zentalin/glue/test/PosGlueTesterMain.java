// Stand-in for the framework's console tester: reads one request a line from standard input,
//   <ServiceName> name=value name="a value with spaces" ...
// runs the service and prints what the run left in the context, or the error. A repeated name
// gives several values; a value @path uploads that file (the parameter holds its name); a value
// dataset:COL1,COL2;a,b;c,d gives a DataSet of string columns and a value var:text the String text,
// as an XPlatform request gives its variables. Like a web request, each run gets
// the audit values and the session user data of the glue properties tester.user and
// tester.language.
package com.zentalin.glue.test;

import com.tobesoft.xplatform.data.ColumnHeader;
import com.tobesoft.xplatform.data.DataSet;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.web.control.PosMultipartRequest;
import com.zentalin.glue.web.security.PosUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PosGlueTesterMain {

	private static final Pattern PARAMETER = Pattern.compile("([^\\s=]+)=(\"([^\"]*)\"|(\\S*))");

	private final PrintStream out = System.out;

	public PosGlueTesterMain() {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					run(line);
				}
			}
		} catch (IOException e) {
			out.println("ERROR " + e);
		}
	}

	private void run(String line) {
		String serviceName = line.split("\\s+", 2)[0];
		try {
			PosContext ctx = request(serviceName, line.substring(serviceName.length()));
			Map<String, Object> given = new HashMap<String, Object>(ctx);
			PosBizProvider.getController().doAction(ctx);
			out.println("== " + serviceName);
			for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(ctx).entrySet()) {
				if (given.get(entry.getKey()) != entry.getValue()) {
					print(entry.getKey(), entry.getValue());
				}
			}
		} catch (Exception e) {
			StringBuilder error = new StringBuilder("ERROR " + serviceName + ": " + e);
			for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
				if (cause.getMessage() == null || !error.toString().contains(cause.getMessage())) {
					error.append("\n  caused by ").append(cause);
				}
			}
			out.println(error);
		}
	}

	private static PosContext request(String serviceName, String parameters) {
		PosContext ctx = new PosContext();
		Map<String, List<String>> values = new HashMap<String, List<String>>();
		List<File> files = new ArrayList<File>();
		Matcher m = PARAMETER.matcher(parameters);
		while (m.find()) {
			String value = m.group(3) != null ? m.group(3) : m.group(4);
			if (value.startsWith("@")) {
				File file = new File(value.substring(1));
				files.add(file);
				value = file.getName();
			} else if (value.startsWith("dataset:")) {
				ctx.put(m.group(1), dataSet(m.group(1), value.substring("dataset:".length())));
				continue;
			} else if (value.startsWith("var:")) {
				ctx.put(m.group(1), value.substring("var:".length()));
				continue;
			}
			values.computeIfAbsent(m.group(1), k -> new ArrayList<String>()).add(value);
		}
		for (Map.Entry<String, List<String>> entry : values.entrySet()) {
			ctx.put(entry.getKey(), entry.getValue().toArray(new String[0]));
		}
		if (!files.isEmpty()) {
			ctx.setMultiPartRequest(new PosMultipartRequest(files.toArray(new File[0])));
		}
		String user = PosContext.getGlueProperty("tester.user");
		ctx.put("ServiceName", serviceName);
		ctx.put("ObjectType", "USER");
		ctx.put("ObjectId", user);
		ctx.put("ProgramId", serviceName);
		ctx.put("Timestamp", new Timestamp(System.currentTimeMillis()));
		PosUser sessionUser = new PosUser();
		sessionUser.setUserID(user);
		ctx.setSessionUserData("Security_User_Info", sessionUser);
		ctx.setSessionUserData("LanguageCode", PosContext.getGlueProperty("tester.language"));
		return ctx;
	}

	/** COL1,COL2;a,b;c,d: the columns, then the rows. */
	public static DataSet dataSet(String name, String text) {
		DataSet dataSet = new DataSet(name);
		String[] rows = text.split(";", -1);
		String[] columns = rows[0].split(",");
		for (String column : columns) {
			dataSet.addColumn(new ColumnHeader(column, Types.VARCHAR, 256));
		}
		for (int r = 1; r < rows.length; r++) {
			int row = dataSet.newRow();
			String[] cells = rows[r].split(",", -1);
			for (int c = 0; c < columns.length && c < cells.length; c++) {
				dataSet.set(row, columns[c], cells[c]);
			}
		}
		return dataSet;
	}

	private void print(String key, Object value) {
		if (value instanceof PosRowSet) {
			PosRow[] rows = ((PosRowSet) value).getAllRow();
			out.println(key + ": " + rows.length + " rows");
			for (PosRow row : rows) {
				out.println("  " + row.getAttributes());
			}
		} else if (value instanceof DataSet) {
			DataSet dataSet = (DataSet) value;
			out.println(key + ": DataSet " + dataSet.getName() + ", " + dataSet.getRowCount() + " rows");
			for (int r = 0; r < dataSet.getRowCount(); r++) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int c = 0; c < dataSet.getColumnCount(); c++) {
					row.put(dataSet.getColumn(c).getName(), dataSet.getObject(r, c));
				}
				out.println("  " + row);
			}
		} else if (value instanceof Object[]) {
			out.println(key + ": " + Arrays.deepToString((Object[]) value));
		} else {
			out.println(key + ": " + describe(value));
		}
	}

	/** An object without a toString of its own shows its fields. */
	private static String describe(Object value) {
		try {
			if (value == null || value.getClass().getMethod("toString").getDeclaringClass() != Object.class) {
				return String.valueOf(value);
			}
			StringBuilder text = new StringBuilder(value.getClass().getSimpleName()).append(" {");
			for (Field field : value.getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					text.append(text.charAt(text.length() - 1) == '{' ? "" : ",").append(' ').append(field.getName()).append('=').append(field.get(value));
				}
			}
			return text.append(" }").toString();
		} catch (ReflectiveOperationException e) {
			return value.toString();
		}
	}
}
