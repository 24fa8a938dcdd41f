// Stand-in for the framework's job event sender: posts a job to the scheduler server at the system
// property glue.scheduler.server.targeturl. The target URLs of glue.properties
// (glue.scheduler.server.targeturl[.<chain>]) become system properties where no -D option set one.
package com.zentalin.glue.scheduling.remote;

import com.zentalin.glue.PosException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

public class PosJobEventSender {

	private static final String TARGET_URL = "glue.scheduler.server.targeturl";

	public PosJobEventSender() {
		Properties glue = new Properties();
		try (InputStream in = PosJobEventSender.class.getClassLoader().getResourceAsStream("glue.properties")) {
			if (in != null) {
				glue.load(in);
			}
		} catch (Exception e) {
			throw new PosException("Fail to read glue.properties", e);
		}
		for (String key : glue.stringPropertyNames()) {
			if (key.startsWith(TARGET_URL) && System.getProperty(key) == null) {
				System.setProperty(key, glue.getProperty(key));
			}
		}
	}

	/** Sends the job as a form: requestId, jobName and each parameter (a String[] gives its first value). */
	public void sendJobEvent(PosJobDefinition job) {
		String target = System.getProperty(TARGET_URL);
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
