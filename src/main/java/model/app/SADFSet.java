/*
 * Holds a named set of SADF application graphs together with the architecture model, task-graph
 * information, libraries and mapping base information built from them. The path-based constructors
 * call makeSADFSet, which reads the architecture and profile XML, parses SDF3 files into SADF
 * objects holding one SDFGraph per mode, loads external tasks, and then builds
 * MappingBaseInformation from each SADF's actors. Later calls rewrite actor-to-processor mappings
 * from index lists or from the mapping XML, gather clustered SADF lists and record per-application
 * latencies. flatten can merge composite actors of the "top" graph into their inner actors,
 * scaling run rates by loop counts, and it runs at most once per instance.
 */
package model.app;

import builder.Builder;

import data_structure.Library;

import hopes.cic.xml.CICAlgorithmType;
import hopes.cic.xml.MappingProcessorIdType;
import hopes.cic.xml.MappingTaskType;
import hopes.cic.xml.handler.CICMappingXMLHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import model.app.externaltask.ExternalTaskInformation;
import model.app.handler.SDF3ReadHandler;
import model.architecture.GenericArch;

import sdfloader.DLApplicationLoader;
import sdfloader.ExternalTaskLoader;

public class SADFSet {
	/**
	 * Keyed by SADF name; makeSADFList fills it as a TreeMap, so iteration follows name order,
	 * while init can install any map.
	 */
	private Map<String, SADF> sadfgs;

	// architecture
	private GenericArch arch;

	private TaskGraphInformation taskGraphInfo;

	/**
	 * Filled by the Builder in makeSADFList; each Library is handed the whole sadfgs map only
	 * after every graph has been built.
	 */
	private Map<String, List<Library>> libraries;

	/**
	 * These lists change only through the add and clear methods; getClusteredSadfList returns the
	 * external entries before the non-external ones.
	 */
	private List<SADF> externalClusteredSadfList;
	private List<SADF> nonExternalClusteredSadfList;
	private MappingBaseInformation mappingBaseInformation;

	/**
	 * Maps application name to latency; isSingleApplication is true exactly when this map holds
	 * one entry.
	 */
	private Map<String, Long> applicationBasedLatencyMap;

	/**
	 * Leaves sadfgs, libraries and mappingBaseInformation null until init, makeSADFSet or
	 * setMappingBaseInformation supplies them.
	 */
	public SADFSet() {
		super();
		this.taskGraphInfo = new TaskGraphInformation();
		this.arch = new GenericArch();
		this.externalClusteredSadfList = new ArrayList<>();
		this.nonExternalClusteredSadfList = new ArrayList<>();
		this.applicationBasedLatencyMap = new HashMap<>();
	}

	/**
	 * Only the architecture is loaded; every other field keeps the state the no-arg constructor
	 * gave it.
	 */
	public SADFSet(String architectureXML) {
		this();
		this.arch = new GenericArch();
		this.arch.readFromArchitectureXML(architectureXML);
	}

	/**
	 * The fixed mappings are applied after makeSADFSet, because mappingBaseInformation exists only
	 * once it has run; actor processors are not read from the mapping XML here.
	 */
	public SADFSet(String targetDirectory, String baseFileName, String convertedSDF3XMLDirectory, Map<String, Integer> loopCounts, Map<String, MappingProcessorIdType> fixedMappings) {
		this.makeSADFSet(targetDirectory, baseFileName, convertedSDF3XMLDirectory,
				new TaskGraphInformation(targetDirectory, baseFileName, convertedSDF3XMLDirectory, loopCounts));
		this.mappingBaseInformation.setNonRemappableTaskMapping(fixedMappings);
	}

	/**
	 * Unlike the loop-count constructor, this one then copies processor assignments from the
	 * mapping XML onto the actors.
	 */
	public SADFSet(String targetDirectory, String baseFileName, String convertedSDF3XMLDirectory, TaskGraphInformation taskGraphInformation) {
		this.makeSADFSet(targetDirectory, baseFileName, convertedSDF3XMLDirectory, taskGraphInformation);

		// Set Mapped Processors
		this.setActorMappedProcessorByXML();
	}

	/**
	 * taskGraphInfo must be set first, since the architecture reads, makeSADFList and
	 * loadExternalTask all take their locations, loop counts and handlers from it; the external
	 * tasks are loaded only after sadfgs has been built.
	 */
	public void makeSADFSet(String targetDirectory, String baseFileName, String convertedSDF3XMLDirectory,
			TaskGraphInformation taskGraphInformation) {
		// set task graph information
		this.taskGraphInfo = taskGraphInformation;

		// arch에 대한 정보를 architecture.xml에 읽어옴
		this.arch = new GenericArch();
		this.arch.readFromArchitectureXML(this.taskGraphInfo.getArchitectureXMLLocation());
		this.arch.readFromProfileXML(this.taskGraphInfo.getProfileXMLLocation());

		// make & load SDFGraph List from SDF3
		this.makeSADFList(convertedSDF3XMLDirectory, "information.xml");
		this.loadExternalTask();

		this.externalClusteredSadfList = new ArrayList<>();
		this.nonExternalClusteredSadfList = new ArrayList<>();
		this.applicationBasedLatencyMap = new HashMap<>();

		// initialize mapping base information
		Map<String, List<Actor>> actorsPerSubGraph = this.sadfgs.entrySet()
				.stream()
				.collect(Collectors.toMap(Map.Entry::getKey,
						it -> this.getAllActors(Collections.singletonList(it.getValue()))));

		this.mappingBaseInformation = new MappingBaseInformation(actorsPerSubGraph, this.arch, taskGraphInformation);
	}

	public Map<String, SADF> getSadfgs() {
		return sadfgs;
	}

	public void init(Map<String, SADF> sadfgs, Map<String, List<Library>> libraries, GenericArch arch) {
		this.sadfgs = sadfgs;
		this.libraries = libraries;
		this.arch = arch;
	}

	/**
	 * The Builder first fills sadfgs and libraries from the SDF3 files; then each SADF gets one
	 * SDFGraph per mode read from its file, and only after all its modes are added are its node
	 * list, code size and sharing count derived from them.
	 */
	public void makeSADFList(String path, String info) {
		Builder sadfBuilder = new Builder();

		this.sadfgs = new TreeMap<String, SADF>(); // key: sdf name, data:
													// SDF
		this.libraries = new HashMap<>();

		// from SDF3(XML) files to SDFGraph List
		sadfBuilder.parseSDF3Files(path, info, this.sadfgs, this.getLibraries());

		// other initialize
		CICAlgorithmType algorithm = this.taskGraphInfo.getAlgorithmHandler().getAlgorithm();
		for (SADF sadfg : this.sadfgs.values()) {
			for (String modeName : sadfg.getFileInfo().keySet()) {
				String filePath = sadfg.getFileInfo().get(modeName);
				SDF3ReadHandler sdf3ReadHandler = new SDF3ReadHandler();
				SDFGraph sdfg = sdf3ReadHandler.makeSDFGraph(filePath);
				// Every graph receives the same loop-count map object held by taskGraphInfo, not a
				// copy.
				sdfg.setLoopCounts(this.taskGraphInfo.getLoopCounts());
				// setModeName stamps a Mode on the actors already present, so it has to follow
				// makeSDFGraph.
				sdfg.setModeName(modeName);
				sadfg.getGraphs().add(sdfg);
			}
			sadfg.setNodeList(sadfBuilder.buildNodeList(sadfg));
			sadfg.setCodeSize(sadfBuilder.buildCodeSize(path, sadfg, algorithm));
			sadfg.setSharingCount(sadfBuilder.buildSharingCount(sadfg));
		}

		// Runs after the loop so that every library sees fully built graphs.
		for (List<Library> libs : this.getLibraries().values()) {
			for (Library library : libs)
				library.setupLibraryInfo(this.sadfgs);
		}
	}

	/**
	 * One DLApplicationLoader over the mapping handler receives each external task entry in turn,
	 * together with this set.
	 */
	private void loadExternalTask() {
		CICMappingXMLHandler mappingHandler = this.taskGraphInfo.getMappingHandler();
		List<ExternalTaskInformation> externalTaskInfoList = this.taskGraphInfo.getExternalTaskInfoList();
		ExternalTaskLoader externalTaskLoader = new DLApplicationLoader(mappingHandler);
		for(ExternalTaskInformation externalTaskInfo : externalTaskInfoList) {
			externalTaskLoader.load(externalTaskInfo, this);
		}
	}

	public TaskGraphInformation getTaskGraphInfo() {
		return this.taskGraphInfo;
	}

	public GenericArch getArch() {
		return arch;
	}

	/**
	 * Builds a new list on each call, in sadfgs iteration order.
	 */
	public List<SADF> getNonExternalSadfList() {
		return this.sadfgs.values().stream()
				.filter(sadf -> !sadf.isExternalTask())
				.collect(Collectors.toList());
	}

	public List<SADF> getExternalSadfList() {
		return this.sadfgs.values().stream()
				.filter(sadf -> sadf.isExternalTask())
				.collect(Collectors.toList());
	}

	/**
	 * Only actors of non-external SADFs whose names are keys of actorMapping change; for example
	 * {"A": [0, 2]} gives every actor named A the architecture processors at index 0 and 2, and
	 * all other actors keep theirs.
	 */
	public void updateRemappableActorMappings(Map<String, List<Integer>> actorMapping) {
		List<SADF> sadfList = this.getNonExternalSadfList();
		List<Actor> mappedActors = getAllActors(sadfList).stream()
				.filter(a -> actorMapping.keySet().contains(a.getActorName()))
				.collect(Collectors.toList());
		mappedActors.forEach(actor -> this.setActorMappedProcessors(actor, actorMapping.get(actor.getActorName())));
	}

	/**
	 * A new list replaces the old one, so earlier processors are dropped; composite actors also
	 * get their pool unit name filled in mappingBaseInformation.
	 */
	private void setActorMappedProcessors(Actor actor, List<Integer> actorMapping) {
		actor.setMappedProcessors(new ArrayList<>());
		for(Integer procIndex : actorMapping) {
			actor.getMappedProcessors().add(this.arch.getMappingProcessorIdType(procIndex));
		}
		if(actor.isComposite()) {
			this.mappingBaseInformation.fillMappedPoolUnitName(actor);
		}
	}

	/**
	 * Actors without a mapping entry keep their current processors; for those with one, only the
	 * first device's processor list is used.
	 */
	private void setActorMappedProcessorByXML() {
		CICMappingXMLHandler mappingHandler = this.taskGraphInfo.getMappingHandler();
		this.getAllActors().forEach(actor -> {
			MappingTaskType mappingTaskType = mappingHandler.getTaskMappingByTaskName(actor.getActorName());
			if(mappingTaskType != null) {
				List<MappingProcessorIdType> mappedProcessors = mappingTaskType.getDevice().get(0).getProcessor();
				actor.setMappedProcessors(mappedProcessors);
			}
		});
	}

	public List<Actor> getAllActors() {
		return getAllActors(this.sadfgs.values());
	}

	/**
	 * Walks SADF to mode graphs to actor lists, so the result holds one entry per actor per mode
	 * graph.
	 */
	public List<Actor> getAllActors(Collection<SADF> sadfList) {
		return sadfList.stream()
				.map(SADF::getGraphs)
				.flatMap(Collection::stream)                  // List<SDFGraph> 얻음
				.map(SDFGraph::getActorList)  // List<List<Actor>> 얻음
				.flatMap(Collection::stream)    // List<Actor> 얻음
				.collect(Collectors.toList());
	}

	public List<String> getRemappableNonDataParallelTaskList() {
		return this.mappingBaseInformation.getRemappableNonDataParallelTaskList();
	}

	public List<String> getMappableLoopTasks() {
		return this.taskGraphInfo.getLoopNames();
	}

	public Map<String, List<Library>> getLibraries() {
		return this.libraries;
	}

	public void addExternalClusteredSadfList(List<SADF> sadfList) {
		this.externalClusteredSadfList.addAll(sadfList);
	}

	public void addNonExternalClusteredSadfList(List<SADF> sadfList) {
		this.nonExternalClusteredSadfList.addAll(sadfList);
	}

	/**
	 * Returns a new list, so adding to it does not change either stored list.
	 */
	public List<SADF> getClusteredSadfList() {
		List<SADF> result = new ArrayList<>();
		result.addAll(this.externalClusteredSadfList);
		result.addAll(this.nonExternalClusteredSadfList);
		return result;
	}

	public void clearNonExternalClusteredSadfList() {
		this.nonExternalClusteredSadfList.clear();
	}

	/**
	 * A second call with the same appName overwrites the earlier latency.
	 */
	public void updateLatency(String appName, int latency) {
		this.applicationBasedLatencyMap.put(appName, (long) latency);
	}
	
	public Map<String, Long> getSingleApplicationLatencyMap() {
		return applicationBasedLatencyMap;
	}

	public boolean isSingleApplication() {
		return applicationBasedLatencyMap.size() == 1;
	}
	
	public MappingBaseInformation getMappingBaseInformation() {
		return mappingBaseInformation;
	}
	
	public void setMappingBaseInformation(MappingBaseInformation mappingBaseInformation) {
		this.mappingBaseInformation = mappingBaseInformation;
	}

	/**
	 * Every loop task gets its own draw from the supplier, and the loop names are replaced by that
	 * same loop task list.
	 */
	public void setLoopCounts(Supplier<Integer> randomLoopCountSupplier) {
		this.taskGraphInfo.setLoopCounts(this.mappingBaseInformation.getLoopTasks().stream().collect(Collectors.toMap(s -> s, s -> randomLoopCountSupplier.get())));
		this.taskGraphInfo.setLoopNames(this.mappingBaseInformation.getLoopTasks());
	}
	
	/**
	 * tempFlattened keeps flatten from running twice; originalRates stores, per inner actor, the
	 * composite's run rate times the inner actor's rate before scaling.
	 */
	private boolean tempFlattened = false;
	private Map<Actor, Integer> originalRates = new HashMap<>();
	/**
	 * Uses only the first graph of "top"; each composite there has its channels redirected and its
	 * inner actors rescaled, and then its own SADF is removed and it is replaced in top's actor
	 * list by its inner actors.
	 */
	public void flatten() {
		if(this.tempFlattened)
			return;
		
		this.tempFlattened = true;
		List<Actor> flattened = new ArrayList<>();
		List<Actor> composite = new ArrayList<>();
		this.sadfgs.get("top").getGraphs().get(0).getActorList().stream()
		.filter(Actor::isComposite)
				.forEach( actor -> {
					flattened.addAll(flattenComposite(actor));
					composite.add(actor);
				});

		
		// The removals wait until the stream over top's actor list has finished, because changing
		// that list while it is being streamed would break the iteration.
		composite.forEach(com -> this.sadfgs.remove(com.getActorName()));
		this.sadfgs.get("top").getGraphs().get(0).getActorList().removeAll(composite);
		this.sadfgs.get("top").getGraphs().get(0).getActorList().addAll(flattened);
	}
	
	/**
	 * The channels are redirected before flatten removes the inner SADF, since both helpers look
	 * it up in sadfgs by the composite's name. Example: loop count 4 and composite rate 2 give
	 * loopCount 8, so an inner actor of rate 3 is stored with original rate 6 and becomes 24.
	 */
	private List<Actor> flattenComposite(Actor actor) {
		List<Actor> flattened = new ArrayList<>();

		// redirect the composite actor's channels to its inner exit / entry actors
		this.flattenExitChannels(actor);
		
		this.flattenEntryChannels(actor);

		String loopName = actor.getActorName();
		// The loop counts must contain the composite's name; unboxing a missing entry throws a
		// NullPointerException.
		int loopCount = this.taskGraphInfo.getLoopCounts().get(loopName) * actor.getActorRunRate();
		this.sadfgs.get(loopName).getGraphs().get(0).getActorList().forEach(s -> {
			this.originalRates.put(s, (actor.getActorRunRate() * s.getActorRunRate()));
			s.setActorRunRate(s.getActorRunRate() * loopCount);
			flattened.add(s);
		});
		return flattened;
	}
	
	/**
	 * The exit actor is the first inner actor with an exit export, and get() throws
	 * NoSuchElementException if there is none; every outgoing channel of the composite then starts
	 * at that actor.
	 */
	private void flattenExitChannels(Actor compositeActor) {
		Actor exitActor = this.sadfgs.get(compositeActor.getActorName()).getGraphs().get(0).getActorList()
				.stream()
				.filter(Actor::hasExitExport)
				.findFirst()
				.get();
		compositeActor.getDstChannels().forEach(dstChannel -> {
			dstChannel.setSrcActor(exitActor);
			exitActor.getDstChannels().add(dstChannel);
		});
	}
	
	/**
	 * Mirrors the exit case: the first inner actor with an entry export becomes the destination of
	 * every channel entering the composite.
	 */
	private void flattenEntryChannels(Actor compositeActor) {
		Actor entry = this.sadfgs.get(compositeActor.getActorName()).getGraphs().get(0).getActorList()
				.stream()
				.filter(Actor::hasEntryExport)
				.findFirst()
				.get();
		compositeActor.getSrcChannels().forEach(srcChannel -> {
			srcChannel.setDstActor(entry);
			entry.getSrcChannels().add(srcChannel);
		});
	}
	
	private Map<String, Integer> compositeRunRate = new HashMap<>();
	
	/**
	 * Searches all actors of every SADF; a composite name seen more than once keeps the run rate
	 * of the last one visited.
	 */
	public void initializeCompositeRates() {
		this.getAllActors().stream()
				.filter(Actor::isComposite)
				.forEach(actor -> {
					this.compositeRunRate.put(actor.getActorName(), actor.getActorRunRate());
				});
	}
	
	/**
	 * Only the first graph of each SADF is used, and every key except "top" counts as a loop.
	 * Example: {"top": ..., "L1": [a, b]} gives loop names [L1] and parents {a: L1, b: L1}; the
	 * new TaskGraphInformation carries only these loop names.
	 */
	public void composeMappingBaseInformation(Map<String, SADF> sadfs) {
		Map<String, String> taskParentLoopNames = new HashMap<>();
		Map<String, List<Actor>> actorsPerSubGraph = sadfs.entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, 
						entry -> entry.getValue().getGraphs().get(0).getActorList()));
		TaskGraphInformation taskGraphInfo = new TaskGraphInformation();
		List<String> loopNames = new ArrayList<>();
		loopNames.addAll(actorsPerSubGraph.keySet());
		loopNames.remove("top");
		taskGraphInfo.setLoopNames(loopNames);
		loopNames.stream().forEach(loopName -> actorsPerSubGraph.get(loopName).stream().forEach(actor -> taskParentLoopNames.put(actor.getActorName(), loopName)));
		this.mappingBaseInformation = new MappingBaseInformation(actorsPerSubGraph, this.getArch(), taskGraphInfo, taskParentLoopNames);
	}
}
