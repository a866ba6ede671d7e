/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "algorithm")
public class CICAlgorithmType {
	private List<TaskType> task = new ArrayList<>();
	private List<ExternalTaskType> externalTask = new ArrayList<>();
	private List<ModeTaskType> modeTask = new ArrayList<>();

	public List<TaskType> getTask() {
		return task;
	}

	public List<ExternalTaskType> getExternalTask() {
		return externalTask;
	}

	public List<ModeTaskType> getModeTask() {
		return modeTask;
	}
}
