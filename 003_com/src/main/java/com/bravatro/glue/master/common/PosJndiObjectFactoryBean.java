/*
 * Lets a JNDI name be given as a glue property key. setJndiName looks the argument up through
 * PosContext and passes the resolved name on to Spring's JndiObjectFactoryBean.
 */
package com.bravatro.glue.master.common;

import com.zentalin.glue.context.PosContext;

import org.springframework.jndi.JndiObjectFactoryBean;

public class PosJndiObjectFactoryBean extends JndiObjectFactoryBean {

    public static final String JNDI_GLUEMASTER_PROPERTY = "GlueMaster.dataSource.jndiName.dataSource";
    public static final String JNDI_SECURITY_PROPERTY = "GlueMaster.dataSource.jndiName.securitydb";
    
    
    @Override
    public void setJndiName(String jndiRegion) {
        String jndi = PosContext.getGlueProperty(jndiRegion);
        
    	// A null lookup means no such property, so the argument is used as a literal JNDI name. An
    	// empty resolved value is not null and is still passed on.
    	if(jndi != null)
    		super.setJndiName(jndi);
        else
        	super.setJndiName(jndiRegion);
    }
}
