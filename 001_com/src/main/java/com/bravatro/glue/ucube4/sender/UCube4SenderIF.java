package com.bravatro.glue.ucube4.sender;

import java.util.List;

/**
 * Sends converted telegrams to a uCUBE4 gateway (gwServer).
 */
public interface UCube4SenderIF {

	/**
	 * Sends the telegrams of messageList, in order, to the gateway of the broker brokerName.
	 */
	public boolean sendMessage(String brokerName, List messageList) throws Exception;
}
