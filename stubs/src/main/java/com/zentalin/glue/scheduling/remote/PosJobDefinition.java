// Stand-in for the framework's batch job event: a request id, the job (the service the scheduler
// server runs) and its parameters.
package com.zentalin.glue.scheduling.remote;

import java.util.HashMap;
import java.util.Map;

public class PosJobDefinition {

	private final String requestId;

	private final String jobName;

	private Map parameters = new HashMap();

	public PosJobDefinition(String requestId, String jobName) {
		this.requestId = requestId;
		this.jobName = jobName;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getJobName() {
		return jobName;
	}

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}
}
