// Stand-in for the application server's JNDI (java.naming.factory.initial in jndi.properties): a
// name is looked up as a bean of the glue bean factory, e.g. a data source bound there by alias.
package com.zentalin.glue.naming;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class PosInitialContextFactory implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> environment) {
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
				(proxy, method, args) -> {
					if ("lookup".equals(method.getName())) {
						String name = String.valueOf(args[0]);
						try {
							return PosContext.getBeanFactory().getBeanObject(name);
						} catch (PosException e) {
							NameNotFoundException notFound = new NameNotFoundException(name);
							notFound.setRootCause(e);
							throw notFound;
						}
					} else if ("close".equals(method.getName())) {
						return null;
					}
					throw new OperationNotSupportedException(method.getName());
				});
	}
}
