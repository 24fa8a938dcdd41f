package com.bravatro.glue.ucube4.sender;

import java.util.List;

/**
 * uCUBE4 gateway sender, the UCUBE4_SENDER bean of uCube4_[Server.Type].xml.
 */
public class UCube4Sender implements UCube4SenderIF {

	public boolean sendMessage(String brokerAddress, List messageList) throws Exception {
		throw new UnsupportedOperationException("Sending to the uCUBE4 gateway comes with the uCUBE4 issue");
	}
}
