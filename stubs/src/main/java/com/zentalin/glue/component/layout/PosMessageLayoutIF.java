// Stand-in for the framework's message layout interface.
package com.zentalin.glue.component.layout;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.msg.PosMessageDefinition;

public interface PosMessageLayoutIF {

	String makeMessageString(PosMessageDefinition messageDefinition, PosMessage message);

	PosMessageDefinition getAttributes(String msgId);

	/** The layout of the context's message (its TC id). */
	PosMessageDefinition getAttributes(PosContext ctx);

	/** Parses the message's TC into its attributes. */
	PosMessage makeMessageParsing(PosMessageDefinition messageDefinition, PosMessage message);
}
