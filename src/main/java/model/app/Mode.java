/*
 * A mode of an SADF, known only by its name.
 */
package model.app;

public class Mode {
	private final String modeName;

	public Mode(String modeName) {
		this.modeName = modeName;
	}

	public String getModeName() {
		return modeName;
	}
}
