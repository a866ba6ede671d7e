/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml.handler;

import hopes.cic.xml.CICConfigurationType;

public class CICConfigurationXMLHandler extends CICXMLHandler<CICConfigurationType> {
	public CICConfigurationXMLHandler() {
		super(CICConfigurationType.class);
	}
}
