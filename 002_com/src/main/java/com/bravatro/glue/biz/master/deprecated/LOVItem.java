/*
 * Builds an XML fragment for a DHTMLX list of values, where a parent item's codeId names the outer
 * element and each child item contributes its label and value.
 */
package com.bravatro.glue.biz.master.deprecated;

import java.io.Serializable;
import java.util.List;

/**
 * <code>LOVItem</code>
 * 
 * DHTMLX LOV 구현을 위한 XML DATA를 생성한다.
 */
public class LOVItem implements Serializable {
	private List childLOV;

	private String category;

	private String codeId;

	private String label;

	private String value;

	public LOVItem(String category, String codeId) {
		this.category = category;
		this.codeId = codeId;
	}

	public LOVItem(String codeId) {
		this.codeId = codeId;
	}

	public void setItem(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public void setChildLOV(List childLOV) {
		this.childLOV = childLOV;
	}

	/**
	 * setChildLOV must be called first, since the loop reads the list's size. For example, codeId
	 * "FAC" with one child set to ("A","1") gives
	 * <FAC><ITEM><label>A</label><value>1</value></ITEM></FAC>.
	 */
	public String writeLOV() {
		StringBuffer output = new StringBuffer();
		output.append("<" + codeId + ">");

		for (int i = 0; i < childLOV.size(); i++) {
			LOVItem lov = (LOVItem) childLOV.get(i);
			output.append("<ITEM>");
			output.append(wrtieTag("label", lov.label));
			output.append(wrtieTag("value", lov.value));
			output.append("</ITEM>");
		}

		output.append("</" + codeId + ">");
		return output.toString();
	}

	public String wrtieTag(String tag, String value) {
		return "<" + tag + ">" + value + "</" + tag + ">";
	}
}
