/*
 * Lists the kinds of generated CIC XML file and derives each kind's file-name suffix from its
 * constant name, lower-cased with the root locale so the default locale cannot change it.
 */
package model.app;

import java.util.Locale;

/**
 * The CIC files generated for one application, each named by its base name and a suffix.
 */
public enum CICXMLGenFile {
	ALGORITHM, ARCHITECTURE, MAPPING, CONFIGURATION, PROFILE;

	/**
	 * For example, "_algorithm.xml" for ALGORITHM.
	 */
	public String getFileSuffix() {
		return "_" + this.name().toLowerCase(Locale.ROOT) + ".xml";
	}
}
