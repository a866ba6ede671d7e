/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
@XmlAccessorType(XmlAccessType.FIELD)
package hopes.cic.xml;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
