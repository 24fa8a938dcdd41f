package com.zentalin.glue.master.util;

import com.bravatro.glue.master.easyaccess.PosMasterDataFactory;
import com.zentalin.glue.bean.PosBeanFactory;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 마스터 DB에서 메시지 정보를 조회하여 properties 파일을 생성한다.
 */
public class PosMessageGenerator {
	
	public PosMessageGenerator() {
		
	}
	
	/**
	 * 메시지파일을 생성하는 메소드
	 * @param filename : 생성할 파일명 (user.dir 기준).
	 * @param fileEncoding : 파일인코딩
	 * @param languageCode : 조회할 언어코드
	 * @throws Exception
	 */
	public void generateFile(String filename, String fileEncoding, String languageCode)
		throws Exception {
		
		// The path is relative to the working directory, and an existing file is overwritten.
		String file = System.getProperty("user.dir") + File.separator + filename;
		"".getBytes(fileEncoding); // rejects an unsupported encoding before the file is opened
		PrintStream printstream =
			new PrintStream(new FileOutputStream(file), true, fileEncoding);
		
		try {
			
			//마스터데이터 얻기.
			PosMasterDataFactory.getManager();
			
			//마스터DB연결객체얻기.
			PosBeanFactory beanFactory = PosContext.getBeanFactory();
			PosJdbcDao dao = (PosJdbcDao)beanFactory.getBeanObject("masterdao");
			
			//메시지정보조회
			PosParameter param = new PosParameter();
			// The language code is bound as the first where-clause parameter of the query.
			param.setWhereClauseParameter(0, languageCode);
	        PosRowSet rowSet = dao.find("message.all.language", param);

	        PosRow row = null;
	        
	        while (rowSet.hasNext()) {
	        	row = rowSet.next();
	        	StringBuffer tmpMessage = new StringBuffer();
	        	tmpMessage.append(row.getAttribute("MESSAGE_NM"));
	        	tmpMessage.append("=");
	        	tmpMessage.append(row.getAttribute("MESSAGE_CONT"));
	        	
	        	int count=0; 
	        	StringBuffer completeMessage = new StringBuffer();
	        	int messageLength = tmpMessage.length();
	        	for(int i=0; i<messageLength; i++) {
	        		if(tmpMessage.charAt(i) =='&') { //'&' 일 때. '&...' -> '{n}' 
	        			int spaceCnt = 0; //공백까지 읽은 문자 갯수.
	        			// Skips from '&' up to the next space; the for loop's i++ then also steps
	        			// past that space. A token at the end of the text stops at its length.
	        			while(i<messageLength && tmpMessage.charAt(i)!=' ') { //&123 message, -> &부터 공백까지 건너뜀
	        				i++;
	        				spaceCnt++;
	        			}
	 					// Placeholders are numbered per message from 0, so "&1 of &2 done" becomes
	 					// "{0} of {1} done". The skipped space is put back only when text followed
	 					// '&' and the text goes on, so "& x" gives "{0}x" and "done &1" "done {0}".
	 					completeMessage.append("{"+count+++"}");
	        			if(spaceCnt>1 && i<messageLength) completeMessage.append(" ");
	        		} 
	        		else if(tmpMessage.charAt(i) =='\n' ) { //line feed 일 때. '\n' -> '^' 
	        			// Line feeds are replaced so that each message stays on one line of the
	        			// generated file.
	        			completeMessage.append('^');
	        		} 
	        		else {
	        			completeMessage.append(tmpMessage.charAt(i));
	        		}
	        	}
	        	System.out.println(completeMessage.toString());
	        	printstream.println(completeMessage.toString());
	        }
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			try {
				printstream.close();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @param args filename file_encoding language_code
	 */
	public static void main(String[] args) throws Exception {
		
		// The usage text is only printed; the run goes on with the defaults below.
		if(args.length ==0) {
			System.out.println("Usage : java com.zentalin.glue.master.util.PosMessageGenerator " 
				+ "message_ko.propertes EUC-KR KO");
		}
		
		String filename = (args.length>=1 && args[0]!=null)? args[0] : "message_ko.properties";
		String fileEncoding = (args.length>=2 && args[1]!=null)? args[1] : "EUC-KR";
		String languageCode = (args.length>=3 && args[2]!=null)? args[2] : "KO";
		
		
		PosMessageGenerator messageGenerator = new PosMessageGenerator();
		messageGenerator.generateFile(filename, fileEncoding, languageCode);
	}
}
