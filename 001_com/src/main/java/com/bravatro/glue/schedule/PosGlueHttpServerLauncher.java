/*
 * Starts the scheduler HTTP server and ends the JVM with status -1 if startup throws.
 */
package com.bravatro.glue.schedule;

import com.zentalin.glue.scheduling.server.PosGlueSchedulerHttpServer;

public class PosGlueHttpServerLauncher {

	public static void main(String[] args) {

		try{			
			PosGlueSchedulerHttpServer.main(null);		
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);
		}	
	}
}
