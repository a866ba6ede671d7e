/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import java.util.ArrayList;
import java.util.List;

public class MappingDeviceType {
	private List<MappingProcessorIdType> processor = new ArrayList<>();

	public List<MappingProcessorIdType> getProcessor() {
		return processor;
	}
}
