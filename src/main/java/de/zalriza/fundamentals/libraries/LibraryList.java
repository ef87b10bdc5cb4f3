/*
 * Simple XML root for a libraries document; each library element directly under the root becomes
 * one entry returned by getLibraries.
 */
package de.zalriza.fundamentals.libraries;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "libraries")
public class LibraryList {
	@ElementList(entry = "library", inline = true, required = true)
	private List<Library> librariesList;

	/**
	 * Retrieves libraries.
	 * @return Libraries
	 */
	public List<Library> getLibraries() {
		return librariesList;
	}
}
