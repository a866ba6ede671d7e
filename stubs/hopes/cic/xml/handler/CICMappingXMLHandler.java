/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml.handler;

import hopes.cic.xml.CICMappingType;
import hopes.cic.xml.MappingTaskType;

public class CICMappingXMLHandler extends CICXMLHandler<CICMappingType> {
	public CICMappingXMLHandler() {
		super(CICMappingType.class);
	}

	/** Null when the mapping file has no such task. */
	public MappingTaskType getTaskMappingByTaskName(String taskName) {
		return this.root.getTask().stream().filter(it -> it.getName().equals(taskName)).findFirst().orElse(null);
	}
}
