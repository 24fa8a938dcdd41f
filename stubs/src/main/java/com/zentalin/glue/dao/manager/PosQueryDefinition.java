// Stand-in for the framework's query definition: the statement of one sqlkey.
package com.zentalin.glue.dao.manager;

import java.util.List;

public class PosQueryDefinition {

	private final String id;

	private final String statement;

	private final boolean named;

	private String executable;

	private List<String> namedParameter;

	public PosQueryDefinition(String id, String statement, boolean named) {
		this.id = id;
		this.statement = statement;
		this.named = named;
		this.executable = statement;
	}

	public String getId() {
		return id;
	}

	public boolean isIncludedNamedParameter() {
		return named;
	}

	/** The marker names in text order, one a use; null until parsed. */
	public List getNamedParameter() {
		return namedParameter;
	}

	/** The statement to run: named markers stand as '?'. */
	public String getQueryStatement() {
		return executable;
	}

	/** With original true, the statement as written, markers included. */
	public String getQueryStatement(boolean original) {
		return original ? statement : executable;
	}

	public void setParsedStatement(String executable, List<String> namedParameter) {
		this.executable = executable;
		this.namedParameter = namedParameter;
	}
}
