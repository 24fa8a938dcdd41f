package com.bravatro.glue.biz.dhtmlx.msg;

import com.bravatro.glue.dhtmlx.constant.DhtmlxConstantsIF;
import com.bravatro.glue.http.header.HeaderIF;
import com.bravatro.glue.util.MESUtil;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * 전문을 LOG 테이블에 저장하는 Activity.<p>
 * 
 * <b>Property</b>
 * <blockquote>
 * dao - [PosGenericDao 타입] DB 연결에 사용할 PosGenericDao<br>
 * sqlkey - [String 타입] SQL Key<br>
 * message-map - [String 타입] Context에서 Message Map을 꺼낼 이름 (기본값 messageMap)<br>
 * xml-name - [String 타입] Header 정의 XML 파일명 (없으면 http_[Server.Type].xml)<br>
 * </blockquote>
 * 
 */
public class LogSendMessage extends PosActivity implements DhtmlxConstantsIF 
{
	private static HeaderIF fixedLengthHeader ;
	private static HeaderIF delimiterHeader ;
	
	/**
	 * Activity의 메인 Method.<p>
	 * 
	 * Context에서 Message Map을 꺼내어 지정된 DB에 흘러가는 전문을 저장한다.
	 * dao Property로 PosGenericDao 객체를 획득한다.<br>
	 * Message Map이 null이면 그대로 리턴한다.<br>
	 * Message Map에서 Message List을 꺼내어 하나씩 추출한다.<br>
	 * Message List 각 message를 Header를 이용해서 각 값을 추출한다.
	 * Query를 수행한 후 "success"를 리턴한다.
	 *
	 * @param ctx [PosContext 타입] Activity 실행 시 전달된 Context 객체
	 * @return [String 타입] 성공 여부, "success"인 경우 성공
	 */
	public String runActivity(PosContext ctx)
	{
		// DB Access Object를 획득한다.
		PosGenericDao dao = getDao(getProperty("dao")) ;

		// Check autoCommit setting
		try {
			// A failure to read autoCommit is only logged and does not stop the logging.
			if( logger.isDebugEnabled() )
				logger.logDebug("autoCommit : " + dao.getDBConnection().getAutoCommit()); 
		} catch( Exception e) {
			e.printStackTrace();
			logger.logError("AutoCommit 설정 가져오는 중 에러 발생");
		}

		// sqlkey 값을 추출한다.
		String sqlKey = getProperty("sqlkey") ;
		if (sqlKey == null || "".equals(sqlKey))
			sqlKey = "";



		// Message Map을 꺼내온다.
		String msgMapName = getProperty("message-map") ;
		if (msgMapName == null || "".equals(msgMapName))
			msgMapName = "messageMap" ;
		// Without a message map nothing is logged and the activity still returns success.
		Map messageMap = (Map)ctx.get(msgMapName) ;
		if (messageMap == null)
			return "success" ;
		
		// Message Map의 key set을 꺼내온다.
		Set keySet = messageMap.keySet() ;
		Iterator iter = keySet.iterator() ;
		String key = null ;
		List messageList = null ;
		while (iter.hasNext()) {
			key = (String)iter.next() ;
			messageList = (List)messageMap.get(key) ; // Get List of Message
			

			// Each message is inserted on its own and no commit is issued here, so the
			// connection's autoCommit setting decides when rows are committed.
			loggingMessages( dao, sqlKey, messageList) ;
		} // end while
		return "success" ;
	}
	
	/**
	 * List에 저장된 메시지를 LOG 테이블에 저장한다.<p>
	 * 
	 * PosParameter 객체를 생성하여  컬럼별 값을 저장한다.<br>
	 * Query를 실행한다.<br>
	 * 
	 * @param  dao      [PosGenericDao 타입] Query 실행시 사용할  PosGenericDao 객체
	 * @param  sqlKey   [String 타입] SQL Key
	 * @param  messageList  [List 타입] LOG를 기록할 Message List
	 */
	private void loggingMessages( PosGenericDao dao, String sqlKey, List messageList)
	{
		PosParameter pParam = null;
		String message = null;
        int length = messageList.size();
		HeaderIF header;
        
		for( int i = 0; i < length; i++ )
		{
			message = (String)messageList.get( i );
        
			header = this.getHeader(message);
			pParam = new PosParameter();
			// Indexes 0 to 6 follow the order of the seven placeholders in query, so a column
			// change needs both edited together.
			pParam.setValueParamter( 0, MESUtil.getSequence()	);   						//MsgNo
			pParam.setValueParamter( 1, message 				);    						//Message
			pParam.setValueParamter( 2, "SEND" 					);    						//Type
			// Every message must be at least 8 characters long, or substring throws; the first 8
			// characters are stored as the TC-ID.
			pParam.setValueParamter( 3, message.substring(0, 8) 				);			 	//TC-ID
			pParam.setValueParamter( 4, "HTTP"  				);    						//Mod type
			pParam.setValueParamter( 5, header.getSourceProc(message));   						//Sender
			pParam.setValueParamter( 6, header.getTargetProc(message));                    		//Receiver
			
			dao.insertByQueryStatement( query, pParam ) ;
		}
	}
	private static final String query = "INSERT INTO TB_M90_MSG_LOG (MSG_GEN_DT, MSG, MSG_TYPE, MSG_ID, MODULE_TYPE, SENDER, RECEIVER ) VALUES (?,?,?,?,?,?,?)";
	
	/**
	 * getHeader.
	 * 
	 * 메시지 형식에 맞는 Header 객체를 받는다.
	 *
	 * @param  msg  [String 타입] 메시지
	 * @return 구분자('|')가 있으면 Delimiter Header, 없으면 Fixed Length Header
	 */
	private HeaderIF getHeader(String msg)
	{
		String xmlName=null;
        
		// Both headers are static, so the first call loads them once for the class. The xml-name
		// of whichever instance gets here first then applies to every later instance.
		synchronized (LogSendMessage.class) {
		if(fixedLengthHeader==null)
		{
			String serverType = System.getProperty("Server.Type");
			if(this.getProperty("xml-name")==null)
			{
				// If Server.Type is not set, string concatenation yields "http_null.xml".
				xmlName="http_"+serverType+".xml";
			}
			else
			{
				xmlName=this.getProperty("xml-name");
			}

			BeanFactory beanFactory = new XmlBeanFactory(new ClassPathResource(xmlName));
			fixedLengthHeader=(HeaderIF)beanFactory.getBean("FIXED_LENGTH_HEADER");
			delimiterHeader=(HeaderIF)beanFactory.getBean("DELIMITER_HEADER");
		}
		}

		// Only a '|' after the first character selects the delimiter header. "AB|CD" gives index 2
		// and the delimiter header, while "|ABCD" gives 0 and the fixed-length header.
		return (msg.indexOf("|")>0)?delimiterHeader:fixedLengthHeader;

	}
}
