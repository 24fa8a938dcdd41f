// Stand-in for the framework's user loader: builds the user of a login key.
package com.zentalin.glue.web.security;

public abstract class PosSecurityLoader {

	public PosSecurityLoader() {
	}

	protected abstract PosUser load(Object key) throws Exception;
}
