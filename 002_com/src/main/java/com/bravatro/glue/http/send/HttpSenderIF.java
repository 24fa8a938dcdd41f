package com.bravatro.glue.http.send;

import java.util.List;

/**
 * HTTP 방식 메시지 전송 인터페이스
 */
public interface HttpSenderIF {

	/**
	 * 송신측에서 OutBoundObject 하나를 처리할 경우에는 sendMessage만 사용한다.
	 * @param message 전송 문자열
	 * @return 전송 결과 (성공:true, 실패:false)
	 */
	public abstract boolean sendMessage(String message);

	/**
	 * 송신측에서 OutBoundObject로 부터 메시지들이 들어오고 그 것들을 하나로 합쳐서 보내야 하는 경우
	 * OutBoundObject에서 리턴하는 List 들을 하나로 합쳐준다.
	 * @param messageList List 형태 전송 문자열
	 * @return 전송 결과 (성공:true, 실패:false)
	 */
	public abstract boolean sendMessage(List messageList);

	/**
	 * 송신측에서 OutBoundObject로부터 List들을 받아노면서, List 메시지가 여러개의 List 로 구성된 
	 * 큰 데이터 일때 한번에 보내서는 안되고, 슬라이싱을 이용하여 나눠서 처리하기 위해서 사용한다. 
	 * @param messageList List 형태 전송 문자열
	 * @return 전송 결과 (성공:true, 실패:false)
	 */
	public abstract boolean sendMessages(List messageList);

}
