/*
 * Feeds a raw delimited message into the service controller. The first eight characters become the
 * TC ID, and the service name is that ID plus "-service". The context carries this name, the fixed
 * layout "delimiterLayout" and a PosMESMessageImpl holding the text before PosBizProvider's
 * controller runs it.
 */
package com.zentalin.glue.sample;

import com.zentalin.glue.biz.control.PosBizControlIF;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMESMessageImpl;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

public class PosNUILauncher {
	protected static PosLog logger = PosLogFactory.getLogger("NUI");
	
	/**
	 * The message must be at least eight characters long, as getTCId cuts its first eight.
	 */
	public void startService(String message) {
		try {
			PosContext ctx = new PosContext();
			//서비스 이름과 Layout 설정
			ctx.put("ServiceName", getSeviceName(message));
			ctx.put("LAYOUT", "delimiterLayout");
			logger.logInfo("Called Glue-Service : " + getSeviceName(message));
			
			//입력받은 메시지를 컨텍스트에 설정..
			PosMessage messageImpl = new PosMESMessageImpl();
			messageImpl.setTC(message);
			messageImpl.setTCID(getTCId(message));
			ctx.setMessage(messageImpl);
			
			PosBizControlIF controller = PosBizProvider.getController();
			// The context returned by doAction is not read afterwards.
			ctx = controller.doAction(ctx);
		}catch(Exception e)  {
			e.printStackTrace();
			logger.logError("MES TC Receiver Test Error!! : " + e.getMessage());
		}
	}
	
	//TC ID로부터 그루 서비스 이름을 만들어 낸다.
	protected static String getSeviceName(String message) {
		return getTCId(message) + "-service"; 
	}
	
	protected static String getTCId(String message) {
		return message.substring(0, 8);
	}

	public static void main(String[] argv) {
		String message = "B17R1010|1000|M17|1000|M17|20100225000000|TEST|aa|A|1|1|111|1|2000|20|LC00189|1|RBM000Y|1|1|A|";
		PosNUILauncher launcher = new PosNUILauncher();
		launcher.startService(message);
	}
}
