/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml.handler;

import hopes.cic.xml.CICAlgorithmType;
import hopes.cic.xml.ExternalTaskType;
import hopes.cic.xml.ModeTaskType;
import hopes.cic.xml.TaskType;

import java.util.List;

public class CICAlgorithmXMLHandler extends CICXMLHandler<CICAlgorithmType> {
	public CICAlgorithmXMLHandler() {
		super(CICAlgorithmType.class);
	}

	public CICAlgorithmType getAlgorithm() {
		return this.root;
	}

	public List<TaskType> getTaskList() {
		return this.root.getTask();
	}

	public List<ExternalTaskType> getExternalTaskList() {
		return this.root.getExternalTask();
	}

	/** Null when no mode task has the name. */
	public ModeTaskType findModeTaskTypeByTaskName(String taskName) {
		return this.root.getModeTask().stream().filter(it -> it.getName().equals(taskName)).findFirst().orElse(null);
	}

	/** Null when no task has the name. */
	public TaskType findTaskByName(String taskName) {
		return this.root.getTask().stream().filter(it -> it.getName().equals(taskName)).findFirst().orElse(null);
	}
}
