// Stand-in for the framework's job event sender: posts a job to the scheduler server at the system
// property glue.scheduler.server.targeturl.
package com.zentalin.glue.scheduling.remote;

import com.zentalin.glue.PosException;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PosJobEventSender {

	/** Sends the job as a form: requestId, jobName and each parameter (a String[] gives its first value). */
	public void sendJobEvent(PosJobDefinition job) {
		String target = System.getProperty("glue.scheduler.server.targeturl");
		StringBuilder form = new StringBuilder("requestId=").append(encode(job.getRequestId()))
				.append("&jobName=").append(encode(job.getJobName()));
		for (Object entry : job.getParameters().entrySet()) {
			Object value = ((Map.Entry) entry).getValue();
			value = value instanceof String[] ? ((String[]) value)[0] : value;
			form.append('&').append(encode(((Map.Entry) entry).getKey())).append('=').append(value == null ? "" : encode(value));
		}
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(target).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = con.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = con.getResponseCode();
			con.disconnect();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new PosException("The scheduler server at " + target + " answered " + status);
			}
		} catch (PosException e) {
			throw e;
		} catch (Exception e) {
			throw new PosException("Fail to send the job to " + target + ": " + e, e);
		}
	}

	private static String encode(Object value) {
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}
}
