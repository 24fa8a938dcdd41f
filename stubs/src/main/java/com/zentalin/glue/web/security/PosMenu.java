// Stand-in for the framework's menu entry: a program (page, url, permitted events, services) or a
// folder of entries.
package com.zentalin.glue.web.security;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PosMenu {

	private String name;

	private String pageId;

	private List<PosMenu> children;

	private String url;

	private Set<String> permittedEvents;

	private Map<String, String> attributes;

	private String serviceNames;

	public PosMenu() {
	}

	public PosMenu(String name, String pageId, List<PosMenu> children, String url, Set<String> permittedEvents,
			Map<String, String> attributes, String serviceNames) {
		this.name = name;
		this.pageId = pageId;
		this.children = children;
		this.url = url;
		this.permittedEvents = permittedEvents;
		this.attributes = attributes;
		this.serviceNames = serviceNames;
	}

	/** The permitted events, comma-separated. */
	public String getRole() {
		return permittedEvents == null ? null : String.join(",", permittedEvents);
	}

	/** The menu's name, with its entries' names. */
	public String getMenu() {
		if (children == null) {
			return name;
		}
		StringBuilder menu = new StringBuilder(name);
		for (PosMenu child : children) {
			menu.append(menu.length() == name.length() ? ": " : ", ").append(child.getMenu());
		}
		return menu.toString();
	}

	/** The page's url, with the services it runs. */
	public String getProgram() {
		return url == null ? null : url + " " + serviceNames;
	}
}
