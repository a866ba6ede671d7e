/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import jakarta.xml.bind.annotation.XmlAttribute;

public class ArchitectureElementType {
	@XmlAttribute
	private String name;
	@XmlAttribute
	private int poolSize;

	public String getName() {
		return name;
	}

	public int getPoolSize() {
		return poolSize;
	}
}
