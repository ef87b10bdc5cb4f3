/*
 * Fixed Settings values: one default host, all authentication modes, enabled, and a timeout of
 * 4000 that the tasks pass on to their fetches.
 */
package de.zalriza.android.tr064.boxfinder;

import de.zalriza.android.tr064.Tr064Capabilities;

public class DefaultSettings implements Settings {

	private static final String[] DEFAULT_HOSTS = { "router.example" };
	
	/**
	 * The constructor is protected, so a subclass can override single getters.
	 */
	public static DefaultSettings create() {
		return new DefaultSettings();
	}

	protected DefaultSettings() {
		// nothing
	}
	
	@Override
	public String[] getHosts() {
		// The same array instance is returned on every call, so a caller that changes its elements
		// changes them for all later callers.
		return DEFAULT_HOSTS;
	}
	
	@Override
	public Tr064Capabilities getAuthMode() {
		return Tr064Capabilities.ALL;
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public int getTimeout() {
		return 4000;
	}
}
