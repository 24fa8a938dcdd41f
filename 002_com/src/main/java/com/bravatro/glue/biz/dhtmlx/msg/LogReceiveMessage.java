/*
 * Activity that logs each received message into TB_M90_MSG_LOG. Each row gets a generated
 * sequence, the raw text, direction "RECEIVE", the first 8 characters as message ID, module
 * "HTTP", and the source and target processes read by a header parser. The two header parsers are
 * loaded once from a Spring XML file and shared by all instances. A missing message returns
 * "success" without writing anything.
 */
package com.bravatro.glue.biz.dhtmlx.msg;

import com.bravatro.glue.dhtmlx.constant.DhtmlxConstantsIF;
import com.bravatro.glue.http.header.HeaderIF;
import com.bravatro.glue.util.MESUtil;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.msg.PosMessage;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class LogReceiveMessage extends PosActivity implements DhtmlxConstantsIF {
	/**
	 * Static and lazily created inside getHeader under the class lock, then shared across all
	 * instances.
	 */
	private static HeaderIF fixedLengthHeader;
	private static HeaderIF delimiterHeader;	

	private static final String query = 
		"INSERT INTO TB_M90_MSG_LOG " +
		"(MSG_GEN_DT, MSG, MSG_TYPE, MSG_ID, MODULE_TYPE, SENDER, RECEIVER" +
		" ) " +
		"VALUES (?,?,?,?,?,?,?)";	

	public String runActivity(PosContext ctx) {
		PosGenericDao dao = getDao(getProperty("dao"));
        
        
        // With auto-commit on, each insert is committed by JDBC as it runs. A failure here is only
        // logged.
        try { dao.getDBConnection().setAutoCommit(true); } catch (Exception e) { e.printStackTrace(); logger.logError("AutoCommit을 true로 설정 중 에러 발생"); }
        
		
        String sqlKey = getProperty("sqlkey");
		if(sqlKey == null || "".equals(sqlKey)) sqlKey = "";


		PosMessage messageObj = ctx.getMessage();
		if(messageObj == null) {
			logger.logDebug( "수신받은 전문 없음");
			return "success";
		}
		String message = messageObj.getTC();
		if(message == null) {
			logger.logDebug( "수신받은 전문 없음");
			return "success";
		}
		HeaderIF header = this.getHeader(message);
		
		PosParameter param = new PosParameter();
		param.setValueParamter(0, MESUtil.getSequence());
		param.setValueParamter(1, message);
		param.setValueParamter(2, "RECEIVE");
		// The message must have at least 8 characters, or substring throws.
		param.setValueParamter(3, message.substring(0, 8));
		param.setValueParamter(4, "HTTP");
		param.setValueParamter(5, header.getSourceProc(message));
		param.setValueParamter(6, header.getTargetProc(message));
		dao.insertByQueryStatement(query, param);

		String txName = getProperty("tx-name");
    	if(txName != null && !"".equals(txName)) {
    		commitTransaction(txName);
    	}
		return "success";
	}
	private HeaderIF getHeader( String msg) {
		synchronized (LogReceiveMessage.class) {
		if(fixedLengthHeader == null ) {
			String xmlName = getProperty("xml-name");
			String serverType = System.getProperty("Server.Type");
			if(xmlName == null) {
				// Without an xml-name property, the file name comes from the Server.Type system
				// property, e.g. "http_" + type + ".xml".
				xmlName = "http_"+serverType+".xml";
			}
	      	BeanFactory beanFactory = new XmlBeanFactory(new ClassPathResource(xmlName));
	    	fixedLengthHeader = (HeaderIF)beanFactory.getBean("FIXED_LENGTH_HEADER");
	    	delimiterHeader = (HeaderIF)beanFactory.getBean("DELIMITER_HEADER");	    	
		}
		}
		// A '|' anywhere after the first character selects the delimiter parser. Otherwise,
		// including a '|' at index 0, the fixed-length parser is used.
		return (msg.indexOf("|") > 0) ? delimiterHeader:fixedLengthHeader;
	}	
}
