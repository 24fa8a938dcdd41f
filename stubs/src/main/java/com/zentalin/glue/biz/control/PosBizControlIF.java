// Stand-in for the framework's service controller interface.
package com.zentalin.glue.biz.control;

import com.zentalin.glue.context.PosContext;

public interface PosBizControlIF {

	/** Runs the service named by ctx "ServiceName" and returns the context with its results. */
	PosContext doAction(PosContext ctx) throws Exception;
}
