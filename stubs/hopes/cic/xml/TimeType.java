/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import java.math.BigInteger;

import jakarta.xml.bind.annotation.XmlAttribute;

public class TimeType {
	@XmlAttribute
	private BigInteger value;

	public BigInteger getValue() {
		return value;
	}
}
