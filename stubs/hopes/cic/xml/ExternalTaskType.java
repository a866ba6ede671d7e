/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import jakarta.xml.bind.annotation.XmlAttribute;

public class ExternalTaskType {
	@XmlAttribute
	private String name;
	@XmlAttribute
	private String networkFile;
	@XmlAttribute
	private String profileFile;

	public String getName() {
		return name;
	}

	public String getNetworkFile() {
		return networkFile;
	}

	public String getProfileFile() {
		return profileFile;
	}
}
