package de.zalriza.fundamentals.libraries;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@Element(name = "library")
public class Library {
	
	/**
	 * Read from an XML attribute, as is license.
	 */
	@Attribute
	private String name;
	@Element
	private String author;
	@Element
  private String url;
	/**
	 * The only optional field. The other elements must be present or parsing fails.
	 */
	@Element(required = false)
	private String description;
	@Attribute
  private String license;

	/**
	 * Retrieves library name.
	 * @return	name
	 */
  public String getName() {
  	return name;
  }
  
  /**
   * Retrieves library author.
   * @return		author
   */
  public String getAuthor() {
  	return author;
  }
  
  /**
   * Retrieves library url.
   * @return		url
   */
  public String getUrl() {
  	return url;
  }
  
  /**
   * Retrieves library description.
   * @return		description
   */
  public String getDescription() {
  	return description;
  }
  
  /**
   * Retrieves library license.
   * @return		license
   */
  public String getLicense() {
  	return license;
  }
}
