// Stand-in for the framework's XML loader: an element becomes a map of its attributes, its child
// elements (keyed by their id attribute, else by tag) and its text under "#text".
package com.zentalin.glue.util.xml;

import com.zentalin.glue.PosException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PosXMLUtil {

	private final PosDOMParser parser;

	public PosXMLUtil(PosDOMParser parser) {
		this.parser = parser;
	}

	/** {root tag: the root element as a map} of a classpath resource. */
	public Map loadXMLFromClasspath(String path) throws Exception {
		path = path.replace('\\', '/');
		try (InputStream in = PosXMLUtil.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new PosException("No " + path + " on the classpath");
			}
			Element root = parser.parse(in).getDocumentElement();
			Map<String, Object> result = new HashMap<String, Object>();
			result.put(root.getTagName(), toMap(root));
			return result;
		}
	}

	private static Map<String, Object> toMap(Element element) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				Element e = (Element) child;
				map.put(e.hasAttribute("id") ? e.getAttribute("id") : e.getTagName(), toMap(e));
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		map.put("#text", text.toString());
		return map;
	}
}
