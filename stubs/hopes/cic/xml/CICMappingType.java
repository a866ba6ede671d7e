/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "mapping")
public class CICMappingType {
	private List<MappingTaskType> task = new ArrayList<>();

	public List<MappingTaskType> getTask() {
		return task;
	}
}
