/*
 * Sends messages prepared earlier and stored in a context map to a broker through a shared sender.
 * doPreActivity first commits the transactions named in tx-name. doMainActivity then splits msg-id
 * on '|', sends the list stored under each code through sendMessage, and stores the total count
 * under resultkey. The sender is built once from a Spring XML file and kept in a static field for
 * all later runs.
 */
package com.bravatro.glue.biz.xplatform.msg;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.ucube4.sender.UCube4Sender;
import com.bravatro.glue.ucube4.sender.UCube4SenderIF;
import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * <table border='0' width='780'>
 * <tr><td width='120'><b>Activity Class Name</b></td><td width='660'>com.bravatro.glue.biz.xplatform.msg.PosUCube4Sender</td></tr>
 * <tr><td><b>Condition</b></td><td>none</td></tr>
 * <tr><td><b>Description</b></td><td> gwServer uCube4 Sender에 변환이 완료된 전문을 발송</td></tr>
 * <tr><td><b>Parameters</b></td><td>
 * <ul>
 *  <li>msg-id : Transaction Code (* Required)</li>
 *  <li>broker-name : gwServer 주소(* Required)</li>
 *  <li>resultkey : msgMap을 담은 Key(* Required)</li>
 *  <li>xml-name : gwServer UCube4 접속 xml config 파일명(Default : uCube4_[Server.Type].xml)</li>
 *  <li>msg-map : 변환된 전문을 담은 Map Object Key(Default : msgMap)</li>
 *  <li>if-error-occurs : Socket Error 등 발생 시 조치방법('skip/error', Default : error)</li>
 *  <li>if-size-zero : {@link PosCreateMessage}에서 변환된 전문이 없을 시 조치방법('skip/error', Default : error)</li>
 *  <li>tx-name : Commit 대상 Transaction 명(","로 복수입력 가능, * Optional)</li>
 * </ul>
 * </td></tr>
 * <tr><td><b>Transitions</b></td><td>success</td></tr>
 * </table>
 */
public class PosUCube4Sender extends XplatformActivity {
	/**
	 * Shared by all instances. It is created on first use from the xml-name of whichever instance
	 * runs first and is never rebuilt afterwards.
	 */
	private static UCube4SenderIF uCube4Sender = null;
	
	public String doPreActivity(PosContext ctx) {
		this.commitTransaction();
		return "";
	}
	
	public String doPostActivity(PosContext ctx) {
		return "";
	}
	
	public String doMainActivity(PosContext ctx) {
		String msgId = super.getRequiredProperty("msg-id", "Property [msg-id]는 필수 Property입니다.");
		String serviceBrokerName = super.getRequiredProperty("broker-name", "Property [broker-name]는 필수 Property입니다.");
		String resultKey = super.getRequiredProperty("resultkey", "Property [resultkey]는 필수 Property입니다.");	
		String[] tcCodes = msgId.split("\\|");
		if (uCube4Sender == null) {
			uCube4Sender = getUCube4Sender("UCUBE4_SENDER");
		}
		int totalCnt = 0;
		int length = tcCodes.length;
		
		for (int i = 0 ; i < length ; i++) {
			// Example: msg-id "A|B" with two messages under A and three under B stores 5. A code
			// skipped under if-error-occurs or if-size-zero adds 0.
			totalCnt += Integer.parseInt(sendMessage(ctx, serviceBrokerName, tcCodes[i]));
		}
		
		ctx.put(resultKey, totalCnt);
		
		return "success";
	}
	
	/**
	 * Message Sending
	 */
	private String sendMessage(PosContext ctx, String serviceBrokerName, String tcCode) {
		// A missing message map counts as 0 without consulting if-size-zero. Only a map that lacks
		// the code, or holds an empty list for it, goes through that rule.
		Object objMsgMap = ctx.get(super.getProperty("msg-map", "msgMap"));
		Map msgMap = new HashMap();
		List msgList = new ArrayList();
		
		if (objMsgMap != null) {
			msgMap = (Map) objMsgMap;
			msgList = (List) msgMap.get(tcCode);
			
			if(msgList != null && !msgList.isEmpty()) {
				try {
					uCube4Sender.sendMessage(serviceBrokerName, msgList);
				} catch (Exception e) {
					e.printStackTrace();
					// With skip, this code contributes 0 and the remaining codes are still sent.
					// Any other value rethrows the error as PosException, which ends the loop in
					// doMainActivity.
					String ifErrorOccurs = super.getProperty("if-error-occurs", "error");
					
					if ("skip".equals(ifErrorOccurs)) {
						if (logger.isDebugEnabled()) {
							logger.logDebug("Value of Property [if-error-occurs] is 'skip'.");
						}
						return "0";
					} else {
						if (logger.isDebugEnabled()) {
							logger.logDebug("Value of Property [if-error-occurs] is " + ifErrorOccurs + ".");
							logger.logDebug("Error occurred in receive chain.");
						}
						throw new PosException(e.getMessage(), e);
					}
				}
				return String.valueOf(msgList.size());
			} else {
				String ifSizeZero = super.getProperty("if-size-zero", "error");
				
				if ("skip".equals(ifSizeZero)) {
					return "0";
				} else {
					throw new RuntimeException("There is no Message : Message ID - " + tcCode);
				}
			}
		} else {
			return "0";
		}
	}
	
	private void commitTransaction() {
		String tx = this.getProperty("tx-name");
		
		// Names are split on ',' and committed in order, and an unset or empty tx-name commits
		// nothing.
		if (tx != null && !"".equals(tx)) {
			String[] txName = tx.split(",");
			
			int length = txName.length;
			
			for (int i = 0 ; i < length ; i++) {
				super.commitTransaction(txName[i]);
			}
		}
	}
	
	private UCube4Sender getUCube4Sender(String senderBeanId) {
		// When Server.Type is unset, the default file name becomes uCube4_null.xml, because string
		// concatenation renders null as "null". The bean must be a UCube4Sender, or the cast
		// throws ClassCastException.
		String serverType = System.getProperty("Server.Type");
		String xmlName = super.getProperty("xml-name", "uCube4_" + serverType + ".xml");
		
		BeanFactory beanFactory = new XmlBeanFactory(new ClassPathResource(xmlName));
		
		return (UCube4Sender) beanFactory.getBean(senderBeanId);
	}
}
