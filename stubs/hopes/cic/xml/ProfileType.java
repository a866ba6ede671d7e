/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import jakarta.xml.bind.annotation.XmlAttribute;

public class ProfileType {
	@XmlAttribute
	private String pool;
	@XmlAttribute
	private int time;

	public String getPool() {
		return pool;
	}

	public int getTime() {
		return time;
	}
}
