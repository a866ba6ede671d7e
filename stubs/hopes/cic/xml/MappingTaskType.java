/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAttribute;

public class MappingTaskType {
	@XmlAttribute
	private String name;
	private List<MappingDeviceType> device = new ArrayList<>();

	public String getName() {
		return name;
	}

	public List<MappingDeviceType> getDevice() {
		return device;
	}
}
