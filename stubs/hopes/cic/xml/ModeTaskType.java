/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import java.math.BigInteger;

import jakarta.xml.bind.annotation.XmlAttribute;

public class ModeTaskType {
	@XmlAttribute
	private String name;
	@XmlAttribute
	private BigInteger priority;
	private TimeType period;
	private TimeType deadline;

	public String getName() {
		return name;
	}

	public BigInteger getPriority() {
		return priority;
	}

	public TimeType getPeriod() {
		return period;
	}

	public TimeType getDeadline() {
		return deadline;
	}
}
