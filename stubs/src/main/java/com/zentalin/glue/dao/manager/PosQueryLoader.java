// Stand-in for the framework's query loader: reads <queryMap> files from the classpath.
package com.zentalin.glue.dao.manager;

import com.zentalin.glue.cache.PosCacheLoader;
import com.zentalin.glue.dao.PosQueryStringHelper;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;
import com.zentalin.glue.util.xml.PosDOMParser;
import com.zentalin.glue.util.xml.PosXMLUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosQueryLoader implements PosCacheLoader {

	protected PosLog logger = PosLogFactory.getLogger(getClass());

	private String rootPath = "query";

	private List queryFileNames;

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public void setQueryFileNames(List queryFileNames) {
		this.queryFileNames = queryFileNames;
	}

	public List getQueryFileNames() {
		return queryFileNames;
	}

	/**
	 * Each child of <queryMap> is one query: its id attribute is the sqlkey (several sqlkeys of one
	 * statement are separated by commas), its text the statement.
	 */
	protected Map createQueryMap(Map queryMapElement) {
		Map<String, PosQueryDefinition> defs = new HashMap<String, PosQueryDefinition>();
		for (Object child : queryMapElement.values()) {
			if (!(child instanceof Map)) {
				continue;
			}
			Map query = (Map) child;
			String text = ((String) query.get("#text")).trim();
			for (String id : ((String) query.get("id")).split(",")) {
				PosQueryDefinition def = new PosQueryDefinition(id, text, "true".equalsIgnoreCase((String) query.get("isNamed")));
				if (def.isIncludedNamedParameter()) {
					PosQueryStringHelper.createQueryDefinition(def, text);
				}
				defs.put(id, def);
			}
		}
		return defs;
	}

	public Object loadCacheObject(Object key, String regionName) {
		Map defs = new HashMap();
		for (Object name : queryFileNames) {
			String path = rootPath + "/" + name;
			try {
				defs.putAll(createQueryMap((Map) new PosXMLUtil(new PosDOMParser()).loadXMLFromClasspath(path).get("queryMap")));
			} catch (Exception e) {
				logger.logError("Fail to load query file: " + path, e);
			}
		}
		return defs;
	}
}
