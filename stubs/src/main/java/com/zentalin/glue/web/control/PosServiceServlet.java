// Stand-in for the framework's web controller: runs the service named by the request parameter
// ServiceName with the request values (String[]; a value dataset:COL1,COL2;a,b gives a DataSet and
// var:text the String text, as in the console tester), the audit values and, as session user
// data, the HttpSession attribute SessionUserData (created when absent), and prints in plain text
// what the run left in the context (row sets and DataSets row by row), then the session user data.
package com.zentalin.glue.web.control;

import com.tobesoft.xplatform.data.DataSet;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.test.PosGlueTesterMain;
import com.zentalin.glue.web.security.PosUserIF;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class PosServiceServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
		res.setContentType("text/plain; charset=UTF-8");
		PrintWriter out = res.getWriter();
		HttpSession session = req.getSession();
		Map<String, Object> sessionUserData = (Map<String, Object>) session.getAttribute("SessionUserData");
		if (sessionUserData == null) {
			sessionUserData = new HashMap<String, Object>();
			session.setAttribute("SessionUserData", sessionUserData);
		}
		String serviceName = req.getParameter("ServiceName");
		if (serviceName == null) {
			res.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			out.println("ERROR no ServiceName");
		} else {
			PosContext ctx = new PosContext();
			for (Map.Entry<String, String[]> value : req.getParameterMap().entrySet()) {
				String text = value.getValue()[0];
				ctx.put(value.getKey(), text.startsWith("dataset:")
						? PosGlueTesterMain.dataSet(value.getKey(), text.substring("dataset:".length()))
						: text.startsWith("var:") ? text.substring("var:".length()) : value.getValue());
			}
			ctx.bindSessionUserData(sessionUserData);
			Object user = sessionUserData.get("Security_User_Info");
			ctx.put("ServiceName", serviceName);
			ctx.put("ObjectType", "USER");
			ctx.put("ObjectId", user instanceof PosUserIF ? ((PosUserIF) user).getUserID() : null);
			ctx.put("ProgramId", serviceName);
			ctx.put("Timestamp", new Timestamp(System.currentTimeMillis()));
			Map<String, Object> given = new HashMap<String, Object>(ctx);
			try {
				PosBizProvider.getController().doAction(ctx);
				out.println("== " + serviceName);
				for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(ctx).entrySet()) {
					if (given.get(entry.getKey()) != entry.getValue()) {
						out.println(entry.getKey() + ": " + text(entry.getValue()));
					}
				}
			} catch (Exception e) {
				res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				out.println("ERROR " + serviceName + ": " + e);
			}
		}
		Map<String, Object> shown = new TreeMap<String, Object>();
		for (Map.Entry<String, Object> entry : sessionUserData.entrySet()) {
			shown.put(entry.getKey(), text(entry.getValue()));
		}
		out.println("SessionUserData: " + shown);
	}

	private static String text(Object value) {
		if (value instanceof PosRowSet) {
			StringBuilder rows = new StringBuilder();
			for (PosRow row : ((PosRowSet) value).getAllRow()) {
				rows.append("\n  ").append(row.getAttributes());
			}
			return ((PosRowSet) value).getAllRow().length + " rows" + rows;
		}
		if (value instanceof DataSet) {
			DataSet dataSet = (DataSet) value;
			StringBuilder rows = new StringBuilder();
			for (int r = 0; r < dataSet.getRowCount(); r++) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int c = 0; c < dataSet.getColumnCount(); c++) {
					row.put(dataSet.getColumn(c).getName(), dataSet.getObject(r, c));
				}
				rows.append("\n  ").append(row);
			}
			return "DataSet " + dataSet.getName() + ", " + dataSet.getRowCount() + " rows" + rows;
		}
		if (value instanceof String[]) {
			return Arrays.toString((String[]) value);
		}
		if (value instanceof PosUserIF) {
			return "user " + ((PosUserIF) value).getUserID();
		}
		return String.valueOf(value);
	}
}
