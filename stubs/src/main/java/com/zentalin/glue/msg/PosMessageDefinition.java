// Stand-in for the framework's message layout: its top-level attributes (E and G), each group
// followed by its elements (GE).
package com.zentalin.glue.msg;

import java.util.ArrayList;
import java.util.Map;

public class PosMessageDefinition {

	private ArrayList attributes = new ArrayList();

	public void setAttributes(ArrayList attributes) {
		this.attributes = attributes;
	}

	/** The layout rows as set. */
	public ArrayList getAttributes() {
		return attributes;
	}

	/** The number of top-level attributes. */
	public int getLength() {
		return topLevel().size();
	}

	/** The 0-based top-level attribute. */
	public PosMessageAttributeDefinition getAttribute(int index) {
		return new PosMessageAttributeDefinition((Map) attributes.get(topLevel().get(index)));
	}

	/** The elements of the group at top-level index. */
	public ArrayList getGroupAttrs(int index) {
		ArrayList group = new ArrayList();
		for (int i = topLevel().get(index) + 1; i < attributes.size() && "GE".equals(((Map) attributes.get(i)).get("type")); i++) {
			group.add(new PosMessageAttributeDefinition((Map) attributes.get(i)));
		}
		return group;
	}

	private ArrayList<Integer> topLevel() {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < attributes.size(); i++) {
			if (!"GE".equals(((Map) attributes.get(i)).get("type"))) {
				positions.add(i);
			}
		}
		return positions;
	}
}
