/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml.handler;

import hopes.cic.xml.ArchitectureElementType;
import hopes.cic.xml.CICArchitectureType;

import java.util.List;

public class CICArchitectureXMLHandler extends CICXMLHandler<CICArchitectureType> {
	public CICArchitectureXMLHandler() {
		super(CICArchitectureType.class);
	}

	public List<ArchitectureElementType> getElementList() {
		return this.root.getElement();
	}
}
