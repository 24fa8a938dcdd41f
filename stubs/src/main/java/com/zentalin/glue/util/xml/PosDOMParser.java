// Stand-in for the framework's DOM parser: a namespace-free JDK document builder.
package com.zentalin.glue.util.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class PosDOMParser {

	public Document parse(InputStream in) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}
}
