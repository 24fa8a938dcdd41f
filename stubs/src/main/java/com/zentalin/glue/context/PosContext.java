// Stand-in for the framework's service context: a map of request values and results, with the
// session user data, the message slots and the framework's static services.
package com.zentalin.glue.context;

import com.zentalin.glue.PosException;
import com.zentalin.glue.bean.PosBeanFactory;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.web.control.PosMultipartRequest;
import com.zentalin.glue.web.security.PosUserIF;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class PosContext extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** The glue properties file on the classpath; a system property of the same key wins. */
	private static final String GLUE_PROPERTIES = "glue.properties";

	private static Properties glueProperties;

	private static PosBeanFactory beanFactory;

	private Map<String, Object> sessionUserData = new HashMap<String, Object>();

	private PosMultipartRequest multiPartRequest;

	private PosMessage message;

	private PosMessage[] messages;

	private String messagesFileName;

	private Throwable exception;

	public static synchronized PosBeanFactory getBeanFactory() {
		if (beanFactory == null) {
			String config = getGlueProperty("glue.bean.config");
			beanFactory = new PosBeanFactory(config == null ? "applicationContext.xml" : config);
		}
		return beanFactory;
	}

	public static synchronized String getGlueProperty(String key) {
		if (glueProperties == null) {
			glueProperties = new Properties();
			try (InputStream in = PosContext.class.getClassLoader().getResourceAsStream(GLUE_PROPERTIES)) {
				if (in != null) {
					glueProperties.load(in);
				}
			} catch (IOException e) {
				throw new PosException("Fail to read " + GLUE_PROPERTIES, e);
			}
		}
		return System.getProperty(key, glueProperties.getProperty(key));
	}

	/** The folder of the configuration files: glue property glue.config.path, else the working folder. */
	public static String getConfigPath() {
		String path = getGlueProperty("glue.config.path");
		return path == null ? System.getProperty("user.dir") : path;
	}

	/** The message of key in bundle with {n} filled from args; the key itself when there is none. */
	public static String getResourceMessage(String bundle, String key, String[] args, Locale locale) {
		try {
			String pattern = ResourceBundle.getBundle(bundle, locale).getString(key);
			return args == null ? pattern : MessageFormat.format(pattern, (Object[]) args);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public PosRowSet getRowSet(String key) {
		return (PosRowSet) get(key);
	}

	public void setRowSet(String key, PosRowSet rowSet) {
		put(key, rowSet);
	}

	public Object getSessionUserData(String key) {
		return sessionUserData.get(key);
	}

	public void setSessionUserData(String key, Object value) {
		sessionUserData.put(key, value);
	}

	/** The session user data is this map: the HttpSession attribute SessionUserData of a web request. */
	public void bindSessionUserData(Map<String, Object> sessionUserData) {
		this.sessionUserData = sessionUserData;
	}

	/** The locale of the session's user, else the default locale. */
	public Locale getUserLocale() {
		Object user = sessionUserData.get("Security_User_Info");
		if (user instanceof PosUserIF && ((PosUserIF) user).getLocale() != null) {
			return ((PosUserIF) user).getLocale();
		}
		return Locale.getDefault();
	}

	/** The audit values of this context: ObjectType, ObjectId, ProgramId and Timestamp. */
	public Map getAuditAttribute() {
		Map<String, Object> audit = new HashMap<String, Object>();
		for (String key : new String[] { "ObjectType", "ObjectId", "ProgramId", "Timestamp" }) {
			audit.put(key, get(key));
		}
		return audit;
	}

	/** The uploaded files of the request, or null when it had none. */
	public PosMultipartRequest getMultiPartRequest() {
		return multiPartRequest;
	}

	public void setMultiPartRequest(PosMultipartRequest multiPartRequest) {
		this.multiPartRequest = multiPartRequest;
	}

	public PosMessage getMessage() {
		return message;
	}

	public void setMessage(PosMessage message) {
		this.message = message;
	}

	public PosMessage[] getMessages() {
		return messages;
	}

	public void setMessages(PosMessage[] messages) {
		this.messages = messages;
	}

	public String getMessagesFileName() {
		return messagesFileName;
	}

	public void setMessagesFileName(String messagesFileName) {
		this.messagesFileName = messagesFileName;
	}

	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}
}
