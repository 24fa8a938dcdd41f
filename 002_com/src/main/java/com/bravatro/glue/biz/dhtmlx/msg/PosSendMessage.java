/*
 * Sends prepared message lists from the context over HTTP and reports how many went out.
 * doPreActivity first commits the transactions named in tx-name. doMainActivity then reads the
 * message map and a '|'-separated list of id,target[,type] entries. For each entry, sendMessage
 * sends that id's list through one of two lazily loaded static senders and returns the list size;
 * the summed count goes to makeMessage.
 */
package com.bravatro.glue.biz.dhtmlx.msg;

import com.bravatro.glue.biz.dhtmlx.DhtmlxActivity;
import com.bravatro.glue.http.send.HttpSender;
import com.bravatro.glue.http.send.HttpSenderIF;
import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * <b>Type: </b>PosSendMessage<br>
 * <b>Description: </b>
 * 
 * ctx의 message-map에 있는 전문을 HTTP_SENDER로 전송
 */
public class PosSendMessage extends DhtmlxActivity {
	
	/**
	 * Static, so shared across all instances: the first doMainActivity loads both senders and
	 * later instances reuse them whatever their xml-name. This one serves MES, the next one LV2.
	 */
	private static HttpSenderIF httpSenderFor2000;
	private static HttpSenderIF httpSenderFor3000;
	
	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#doPreActivity(com.zentalin.glue.context.PosContext)
	 */
	public String doPreActivity(PosContext ctx) {
		// tx-name에 지정된 transaction을 commit
		commitTransaction();	

		return "";
	}

	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#doPostActivity(com.zentalin.glue.context.PosContext)
	 */
	public String doPostActivity(PosContext ctx) {
		return "";
	}
	
	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : properties에 tx-name이 정의되어 있으면
	 * 		해당 transaction(콤마로 구분)을 commit해 주는 method.
	 *  </li>
	 */
	protected void commitTransaction() {
		String tx = getProperty("tx-name");
		if(tx == null || "".equals(tx)){
			return;
		}
		// Names are split on commas without trimming and committed in order, e.g. "a,b" commits a
		// then b; an absent or empty tx-name commits nothing.
		String[] txName = tx.split(",");
		for(int i=0; i<txName.length; i++){
			commitTransaction(txName[i]);
		}
	}
	

	/**
	 * @param ctx
	 * @return "success"
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#doMainActivity(com.zentalin.glue.context.PosContext)
	 */
	public String doMainActivity(PosContext ctx) {
		// fatal message 설정
		Object messageMap = ctx.get(getProperty("message-map", "messageMap"));
		// With if-size-zero=skip a missing map returns success without sending or building a
		// result message; otherwise it throws.
		if(messageMap == null){
			logger.logFatal("PosCotext에 전송할 전문(message-map)이 없습니다. ");
			String ifSizeZero = getProperty("if-size-zero");
			if("skip".equals(ifSizeZero)){
				return "success";
			}
			throw new PosException("PosCotext에 전송할 전문(message-map)이 없습니다. ");
		}
		
		if(httpSenderFor2000 == null){
			httpSenderFor2000 = getHttpSender("HTTP_SENDER_2000");
		}
		if(httpSenderFor3000 == null){
			httpSenderFor3000 = getHttpSender("HTTP_SENDER_3000");
		}
		
		// 전송할 전문 ID 읽기 (전문ID,대상시스템[,전송방식]|...)
		String messageIdName = getProperty("message-id-name");
		String tcCode = null;
		// When message-id-name is set, it names the context key that holds the entry list;
		// otherwise the message-id property is required.
		if(messageIdName != null){
			tcCode = (String)ctx.get(messageIdName);
		}else{
			tcCode = getRequiredProperty(
					"message-id", "Property [message-id]는 필수 입력항목입니다.");
		}
		
		String[] tcCodes = tcCode.split("\\|");
		
		int totalCount = 0;
		String type = null;
		String[] target = null;
		int size = tcCodes.length;
		// Each entry needs an id and a target. Example: "A,MES|B,LV2,ALL" sends list A via MES
		// with an empty type and list B via LV2 with type ALL; with 3 and 2 messages, totalCount
		// is 5.
		for(int i=0; i<size; i++){
			target = tcCodes[i].split(",");
			if(target.length>2){
				type = target[2];
			}else{
				type = "";
			}
			totalCount += Integer.parseInt(sendMessage(ctx, target[0] , target[1], type));
		}
		
		makeMessage(ctx, String.valueOf(totalCount));
		
		return "success";
	}

	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : xml-name(기본값 http_[Server.Type].xml)에서 HttpSender bean을 읽는 method.</li>
	 * 
	 * @param senderBeanId
	 * @return
	 */
	private HttpSender getHttpSender(String senderBeanId) {
		// The default file name comes from the Server.Type system property, e.g. dev gives
		// http_dev.xml; xml-name overrides it. Each call parses the file into a new bean factory.
		String serverType = System.getProperty("Server.Type");
		String xmlName = getProperty("xml-name", "http_"+serverType+".xml");
		
		BeanFactory beanFactory = new XmlBeanFactory(new ClassPathResource(xmlName));
		
		return (HttpSender)beanFactory.getBean(senderBeanId);
	}

	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : message-map에서 targetId의 전문 목록을 읽어 targetSystem(MES|LV2)으로 전송하고
	 * 			전송 건수를 return하는 method.</li>
	 * 
	 */
	private String sendMessage(PosContext ctx, String targetId, String targetSystem, String sendType) {
		Map messageMap = (Map)ctx.get(getProperty("message-map", "messageMap"));
		List messageList = (List)messageMap.get(targetId);
		// A missing or empty list returns "0" under if-size-zero=skip; otherwise the
		// RuntimeException stops the remaining entries.
		if(messageList == null || messageList.size() == 0){
			String ifSizeIsNull = getProperty("if-size-zero", "error");
			if("skip".equals(ifSizeIsNull)){
				return "0"; 
			}
			throw new RuntimeException(
					"생성된 전문이 없습니다 : 전문ID - " + targetId);
		}
		
		getBooleanProperty("isSync", false);
		
		try {
			// HTTP로 전송
			if("MES".equals(targetSystem)){
				httpSenderFor2000.sendMessages(messageList);
			}else if("LV2".equals(targetSystem)){
				// Type ALL passes the whole list to one sendMessage call; other types use
				// sendMessages, and so does MES.
				if("ALL".equals(sendType)) { 			// 전체 리스트를 한 번에 전송
					httpSenderFor3000.sendMessage(messageList);
				}else{									// for 문을 돌면서 전송
					httpSenderFor3000.sendMessages(messageList); 
				}
			}else{
				// An unknown target is logged and counts 0.
				logger.logFatal("Target 설정이 Invalid합니다. " +
						"[MES|LV2] 중 하나를 지정해야 합니다 - " + targetSystem);
				return "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.logError("HTTP_SENDER 전문 전송 중 에러 발생 : " + e.getMessage());
			String ifErrorOccurs = getProperty("if-error-occurs", "error");
			if("skip".equals(ifErrorOccurs)){
				logger.logDebug("Property [if-error-occurs]의 값이 Skip으로 지정되어 있습니다.  " );
				return "0";
			}else{
				logger.logDebug("Property [if-error-occurs]의 값 : " + ifErrorOccurs);
				logger.logDebug("전문 수신 체인에서 전문 처리 중 에러 발생하였습니다. ");
				throw new PosException(e.getMessage(), e);
			}
		}
		
		return String.valueOf(messageList.size());
	}

	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#getDefaultMsgCode()
	 */
	public String getDefaultMsgCode() {
		return "MS001022";
	}
	
	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#getDefaultMsgParam(com.zentalin.glue.context.PosContext)
	 */
	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}
}
