/*
 * Loads four generated CIC XML files (algorithm, architecture, mapping, configuration) into their
 * handlers, then derives the external task list and the names of tasks with DATA loop structures
 * from the algorithm handler. Every file path is targetDirectory, a slash, baseFileName and a
 * per-type suffix. The derived data can only be built after loading, so both steps run inside
 * loadXMLFiles, which runs only when load is true. Loop counts come from the caller, and
 * getParentLoop combines them with the algorithm handler to climb nested data loops.
 */
package model.app;

import hopes.cic.exception.CICXMLException;
import hopes.cic.xml.ExternalTaskType;
import hopes.cic.xml.LoopStructureTypeType;
import hopes.cic.xml.ModeTaskType;
import hopes.cic.xml.TaskType;
import hopes.cic.xml.handler.CICAlgorithmXMLHandler;
import hopes.cic.xml.handler.CICArchitectureXMLHandler;
import hopes.cic.xml.handler.CICConfigurationXMLHandler;
import hopes.cic.xml.handler.CICMappingXMLHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.app.externaltask.DLApplicationInformation;
import model.app.externaltask.ExternalTaskInformation;

public class TaskGraphInformation {
	public final String targetDirectory;
	private String baseFileName;
	public final String convertedSDF3XMLDirectory;
	private CICAlgorithmXMLHandler algorithmHandler = new CICAlgorithmXMLHandler();
	private CICMappingXMLHandler mappingHandler = new CICMappingXMLHandler();
	private CICArchitectureXMLHandler architectureHandler = new CICArchitectureXMLHandler();
	private CICConfigurationXMLHandler configurationHandler = new CICConfigurationXMLHandler();
	/**
	 * Stays null until makeExternalTaskInformationList runs, so it is null when the object was
	 * built without loading.
	 */
	private List<ExternalTaskInformation> externalTaskInfoList;
	/**
	 * Collect Task loop count.
	 */
	private Map<String, Integer> loopCounts = new HashMap<String, Integer>();

	/**
	 * Collect Loop Structure name.
	 */
	private List<String> loopNames = new ArrayList<String>();

	/**
	 * Loads all files at once; any CICXMLException becomes a RuntimeException carrying only a
	 * fixed message.
	 */
	public TaskGraphInformation(String targetDirectory, String baseFileName, String convertedSDF3XMLDirectory) {
		this(targetDirectory, baseFileName, convertedSDF3XMLDirectory, true);

	}

	public TaskGraphInformation(String targetDirectory, String baseFileName, String convertedSDF3XMLDirectory,
			boolean load) {
		this.targetDirectory = targetDirectory;
		this.baseFileName = baseFileName;
		this.convertedSDF3XMLDirectory = convertedSDF3XMLDirectory;
		if (load)
			this.loadXMLFiles();
	}

	public TaskGraphInformation(String targetDirectory, String baseFileName, String convertedSDF3XMLDirectory,
			Map<String, Integer> loopCounts) {
		// Loading runs first with the default empty map, and the given map then replaces it by
		// reference; loading does not read loopCounts, so this order is harmless.
		this(targetDirectory, baseFileName, convertedSDF3XMLDirectory);
		this.loopCounts = loopCounts;
	}

	/**
	 * Leaves baseFileName null and every handler unloaded, so only setters and the empty loopNames
	 * list hold useful state.
	 */
	public TaskGraphInformation() {
		convertedSDF3XMLDirectory = "";
		targetDirectory = "";
	}

	private void loadXMLFiles() {
		try {
			String xmlFileName = this.getAlgorithmXMLLocation();
			algorithmHandler.loadXMLfileToHandler(xmlFileName);

			xmlFileName = this.getArchitectureXMLLocation();
			architectureHandler.loadXMLfileToHandler(xmlFileName);

			xmlFileName = this.getMappingXMLLocation();
			mappingHandler.loadXMLfileToHandler(xmlFileName);

			xmlFileName = this.getConfigurationXMLLocation();
			configurationHandler.loadXMLfileToHandler(xmlFileName);
		} catch (CICXMLException e) {
			throw new RuntimeException("Error : cannot load XML files.");
		}
		// Both steps read the algorithm handler, so they must follow the loads; a failed load
		// throws before reaching them.
		this.makeExternalTaskInformationList();
		this.collectParentLoopNames();
	}

	/*
	 * Collect Parent Loop Structures name.
	 */
	private void collectParentLoopNames() {
		// Only a loop structure of type DATA qualifies; tasks are appended, so names set earlier
		// by setLoopNames would be kept.
		this.algorithmHandler.getTaskList().stream()
				.filter(it -> (it.getLoopStructure() != null)
						&& ((it.getLoopStructure().getType().equals(LoopStructureTypeType.DATA))))
				.forEach(it -> this.loopNames.add(it.getName()));
	}

	public String getMappingXMLLocation() {
		return getGeneratedXMLFileLocation(CICXMLGenFile.MAPPING);
	}

	private String getConfigurationXMLLocation() {
		return getGeneratedXMLFileLocation(CICXMLGenFile.CONFIGURATION);
	}

	public String getArchitectureXMLLocation() {
		return getGeneratedXMLFileLocation(CICXMLGenFile.ARCHITECTURE);
	}

	public String getAlgorithmXMLLocation() {
		return getGeneratedXMLFileLocation(CICXMLGenFile.ALGORITHM);
	}

	public String getProfileXMLLocation() {
		return getGeneratedXMLFileLocation(CICXMLGenFile.PROFILE);
	}

	private void makeExternalTaskInformationList() {
		List<ExternalTaskInformation> externalTaskInfoList = new ArrayList<ExternalTaskInformation>();
		for (ExternalTaskType taskType : algorithmHandler.getExternalTaskList()) {
			// Each external task is matched to the mode task of the same name, whose period,
			// priority and deadline are read as ints.
			ModeTaskType modeTask = algorithmHandler.findModeTaskTypeByTaskName(taskType.getName());
			String networkTxtName = taskType.getNetworkFile();
			String profileTxtName = taskType.getProfileFile();
			DLApplicationInformation dlApplicationInfo = new DLApplicationInformation(modeTask.getName(), networkTxtName,
					profileTxtName, modeTask.getPeriod().getValue().intValue(), modeTask.getPriority().intValue(),
					modeTask.getDeadline().getValue().intValue());
			externalTaskInfoList.add(dlApplicationInfo);
		}
		this.externalTaskInfoList = externalTaskInfoList;
	}

	private String getGeneratedXMLFileLocation(CICXMLGenFile fileType) {
		// For example, targetDirectory "out" and baseFileName "app" give "out/app" followed by the
		// suffix of the file type.
		return targetDirectory + "/" + baseFileName + fileType.getFileSuffix();
	}

	public String getInformationFileLocation() {
		// No separator is inserted, so "conv/" gives "conv/information.xml" but "conv" gives
		// "convinformation.xml".
		return convertedSDF3XMLDirectory + "information.xml";
	}

	public CICAlgorithmXMLHandler getAlgorithmHandler() {
		return algorithmHandler;
	}

	public CICMappingXMLHandler getMappingHandler() {
		return mappingHandler;
	}

	public List<ExternalTaskInformation> getExternalTaskInfoList() {
		return externalTaskInfoList;
	}

	public Map<String, Integer> getLoopCounts() {
		return loopCounts;
	}

	public void setLoopCounts(Map<String, Integer> loopCounts) {
		this.loopCounts = loopCounts;
	}

	public void setLoopNames(List<String> loopNames) {
		this.loopNames = loopNames;
	}

	public List<String> getLoopNames() {
		return this.loopNames;
	}

	/*
	 * Return parent Loop Structure name of parameter belongs.
	 * 
	 * @param String taskName
	 */
	public String getParentLoop(String taskName) {
		// Only tasks with an entry in loopCounts are considered; any other name yields null.
		if (!this.loopCounts.containsKey(taskName))
			return null;
		TaskType taskType = this.algorithmHandler.findTaskByName(taskName);
		TaskType parentTaskType = this.algorithmHandler.findTaskByName(taskType.getParentTask());
		// Climbs while the parent is a DATA loop that is not its own parent. For example, task t
		// inside data loop L1 inside data loop L2, where L2 is its own parent: taskType becomes L1
		// and the parent becomes L2, then the walk stops and L2 is returned.
		while ((parentTaskType.getLoopStructure() != null)
				&& (parentTaskType.getLoopStructure().getType().equals(LoopStructureTypeType.DATA))
				&& !(parentTaskType.getName() .equals(parentTaskType.getParentTask()))) {
			taskType = parentTaskType;
			parentTaskType = this.algorithmHandler.findTaskByName(taskType.getParentTask());
		}
		// A task that is its own parent has no enclosing loop.
		if (parentTaskType.getName().equals(taskName))
			return null;

		// The walk stopped at a data loop that is its own parent, the outermost one, or at the first
		// parent that is no data loop, just below which taskType is the outermost one.
		return ((parentTaskType.getLoopStructure() != null)
				&& (parentTaskType.getLoopStructure().getType().equals(LoopStructureTypeType.DATA))
				? parentTaskType.getName()
				: (taskType.getName().equals(taskName) ? null : taskType.getName()));
	}

	/*
	 * Return parent task name of parameter belongs.
	 */
	public String getParentTaskName(String taskName) {
		// Reads the parent name as stored in the algorithm XML; a top-level task returns its own
		// name, as getParentLoop relies on.
		TaskType taskType = this.algorithmHandler.findTaskByName(taskName);
		return taskType.getParentTask();
	}
}
