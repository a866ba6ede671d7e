/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import jakarta.xml.bind.annotation.XmlAttribute;

public class TaskType {
	@XmlAttribute
	private String name;
	@XmlAttribute
	private String parentTask;
	@XmlAttribute
	private String file;
	private LoopStructureType loopStructure;

	public String getName() {
		return name;
	}

	public String getParentTask() {
		return parentTask;
	}

	public String getFile() {
		return file;
	}

	public LoopStructureType getLoopStructure() {
		return loopStructure;
	}
}
