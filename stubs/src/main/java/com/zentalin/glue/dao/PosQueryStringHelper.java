// Stand-in for the framework's named-parameter parser: ":NAME" markers outside quotes become '?'.
package com.zentalin.glue.dao;

import com.zentalin.glue.dao.manager.PosQueryDefinition;

import java.util.ArrayList;
import java.util.List;

public class PosQueryStringHelper {

	public static PosQueryDefinition createQueryDefinition(PosQueryDefinition def, String rawStatement) {
		List<String> names = new ArrayList<String>();
		StringBuilder sql = new StringBuilder();
		boolean quoted = false;
		int i = 0;
		while (i < rawStatement.length()) {
			char c = rawStatement.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == ':' && !quoted && i + 1 < rawStatement.length()
					&& Character.isJavaIdentifierStart(rawStatement.charAt(i + 1))) {
				int end = i + 1;
				while (end < rawStatement.length() && Character.isJavaIdentifierPart(rawStatement.charAt(end))) {
					end++;
				}
				names.add(rawStatement.substring(i + 1, end));
				sql.append('?');
				i = end;
				continue;
			}
			sql.append(c);
			i++;
		}
		def.setParsedStatement(sql.toString(), names);
		return def;
	}
}
