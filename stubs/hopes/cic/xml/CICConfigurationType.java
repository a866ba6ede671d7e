/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "configuration")
public class CICConfigurationType {
}
