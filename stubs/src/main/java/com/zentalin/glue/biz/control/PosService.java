// Stand-in for the framework's service: a definition read from service/<ServiceName>.xml on the
// classpath, run activity by activity.
//
// <service name="..." layout="...">                      layout: a message layout bean, optional
//   <transaction name="tx1" dao="masterdao"/>              named transactions, optional
//   <activity name="..." class="...">                      the first activity starts the run
//     <property name="...">value</property>
//     <transition on="success" to="next activity"/>       the name the activity returns; none or "end" stops
//   </activity>
// </service>
//
// A service that names a layout is one for a message (a TC): when the context carries a message that
// the run has not parsed yet (the request's, or one that an activity set, as MessageImplMaker does),
// the layout parses it before the next activity into the message's attributes, which the context
// takes as values too, and the context's LAYOUT names that layout.
package com.zentalin.glue.biz.control;

import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.cache.PosCacheLoader;
import com.zentalin.glue.component.layout.PosMessageLayoutIF;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosTransaction;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PosService {

	static final String REGION = "_service-region";

	static final PosCacheLoader LOADER = new PosCacheLoader() {
		public Object loadCacheObject(Object key, String regionName) {
			return new PosService((String) key);
		}
	};

	private static final PosLog logger = PosLogFactory.getLogger(PosService.class);

	private final String serviceName;

	private String layout = "";

	private final Map<String, String> transactions = new HashMap<String, String>();

	private final Map<String, Element> activities = new LinkedHashMap<String, Element>();

	private PosService(String serviceName) {
		this.serviceName = serviceName;
		String path = "service/" + serviceName + ".xml";
		try (InputStream in = PosService.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new PosException("Service [" + serviceName + "] is not defined: no " + path);
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			layout = root.getAttribute("layout");
			for (Element tx : children(root, "transaction")) {
				transactions.put(tx.getAttribute("name"), tx.getAttribute("dao"));
			}
			for (Element activity : children(root, "activity")) {
				activities.put(activity.getAttribute("name"), activity);
			}
		} catch (PosException e) {
			throw e;
		} catch (Exception e) {
			throw new PosException("Fail to read " + path + ": " + e.getMessage(), e);
		}
	}

	public String getServicName() {
		return serviceName;
	}

	/** Runs the activities; the run's DAO work commits at the end and rolls back on an exception. */
	void run(PosContext ctx) throws Exception {
		PosTransaction tx = PosTransaction.begin(transactions);
		boolean done = false;
		try {
			PosMessage parsed = null;
			Element activity = activities.isEmpty() ? null : activities.values().iterator().next();
			while (activity != null) {
				if (layout.length() > 0 && ctx.getMessage() != null && ctx.getMessage() != parsed && ctx.getMessage().getTC() != null) {
					parsed = ctx.getMessage();
					PosMessageLayoutIF messageLayout = (PosMessageLayoutIF) PosContext.getBeanFactory().getBeanObject(layout);
					ctx.putAll(messageLayout.makeMessageParsing(messageLayout.getAttributes(ctx), parsed).getAttributes());
					ctx.put("LAYOUT", layout);
				}
				String result = create(activity).runActivity(ctx);
				logger.logDebug(serviceName + "." + activity.getAttribute("name") + " -> " + result);
				String next = "end";
				for (Element transition : children(activity, "transition")) {
					if (transition.getAttribute("on").equals(result)) {
						next = transition.getAttribute("to");
					}
				}
				activity = "end".equals(next) ? null : activities.get(next);
				if (activity == null && !"end".equals(next)) {
					throw new PosException("Service [" + serviceName + "] has no activity [" + next + "]");
				}
			}
			done = true;
		} finally {
			tx.end(done);
		}
	}

	private static PosActivity create(Element activity) throws Exception {
		PosActivity instance = (PosActivity) Class.forName(activity.getAttribute("class")).getDeclaredConstructor().newInstance();
		Map<String, String> properties = new HashMap<String, String>();
		for (Element property : children(activity, "property")) {
			properties.put(property.getAttribute("name"), property.getTextContent().trim());
		}
		instance.setProperties(properties);
		return instance;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && tag.equals(nodes.item(i).getNodeName())) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}
}
