// Stand-in for the framework's controller provider: runs services from their definitions, which
// the cache manager keeps in the region _service-region.
package com.zentalin.glue.biz.control;

import com.zentalin.glue.cache.PosCacheManager;
import com.zentalin.glue.context.PosContext;

public class PosBizProvider {

	private static final PosBizControlIF controller = new PosBizControlIF() {
		public PosContext doAction(PosContext ctx) throws Exception {
			Object name = ctx.get("ServiceName");
			if (name instanceof String[]) {
				name = ((String[]) name)[0];
				ctx.put("ServiceName", name);
			}
			PosCacheManager cacheManager = (PosCacheManager) PosContext.getBeanFactory().getBeanObject("cacheManager");
			PosService service = (PosService) cacheManager.getCacheObject(name, PosService.REGION, PosService.LOADER);
			service.run(ctx);
			return ctx;
		}
	};

	public static PosBizControlIF getController() {
		return controller;
	}
}
