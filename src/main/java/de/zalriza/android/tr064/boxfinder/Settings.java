/*
 * Configuration read by the tasks, such as the fetch timeout and authentication mode, along with a
 * host list and an enable flag.
 */
package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.Tr064Capabilities;

public interface Settings {

	String[] getHosts();
	
	Tr064Capabilities getAuthMode();
	
	boolean isEnabled();
	
	int getTimeout();
}
