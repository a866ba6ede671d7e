/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import jakarta.xml.bind.annotation.XmlAttribute;

public class LoopStructureType {
	@XmlAttribute
	private LoopStructureTypeType type;

	public LoopStructureTypeType getType() {
		return type;
	}
}
