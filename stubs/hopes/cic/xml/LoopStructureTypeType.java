/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import jakarta.xml.bind.annotation.XmlEnumValue;

public enum LoopStructureTypeType {
	@XmlEnumValue("data")
	DATA,
	@XmlEnumValue("convergent")
	CONVERGENT
}
