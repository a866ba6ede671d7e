/*
 * Collects the actors of each sub-graph that remapping works on and decides which of them may
 * move. Loops, actors inside loops and actors with a fixed processor are held back. The loop names
 * come from the task-graph information, and the parent-loop map is either passed in or derived
 * from sub-graph keys. setNonRemappableTaskMapping both records fixed mappings and writes them
 * onto the actors, so it must run before the remappable list is read for those actors to be left
 * out.
 */
package model.app;

import hopes.cic.xml.MappingProcessorIdType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import model.architecture.GenericArch;

/**
 * What remapping needs beside the graphs: the actors of each sub-graph, the loop tasks, the parent
 * loop of each actor inside a loop, and the actors whose mapping is fixed.
 */
public class MappingBaseInformation {
	private final Map<String, List<Actor>> actorsPerSubGraph;
	private final List<String> loopTasks;
	/**
	 * Actor name to the loop it stands in.
	 */
	private final Map<String, String> taskParentLoopNames;
	private Map<String, MappingProcessorIdType> nonRemappableTaskMapping = new HashMap<>();

	/**
	 * An actor's parent loop is the key of the sub-graph it stands in, when that key is a loop name.
	 */
	public MappingBaseInformation(Map<String, List<Actor>> actorsPerSubGraph, GenericArch arch,
			TaskGraphInformation taskGraphInfo) {
		// The delegated constructor stores a new empty parent-loop map, which the stream below
		// then fills.
		this(actorsPerSubGraph, arch, taskGraphInfo, new HashMap<>());
		// Example: key outer, a loop name, with actors [inner] maps inner to outer; a key such as
		// top that is not a loop adds nothing.
		actorsPerSubGraph.entrySet().stream()
				.filter(entry -> this.loopTasks.contains(entry.getKey()))
				.forEach(entry -> entry.getValue()
						.forEach(actor -> this.taskParentLoopNames.put(actor.getActorName(), entry.getKey())));
	}

	public MappingBaseInformation(Map<String, List<Actor>> actorsPerSubGraph, GenericArch arch,
			TaskGraphInformation taskGraphInfo, Map<String, String> taskParentLoopNames) {
		this.actorsPerSubGraph = actorsPerSubGraph;
		this.loopTasks = taskGraphInfo.getLoopNames();
		this.taskParentLoopNames = taskParentLoopNames;
	}

	/**
	 * Keeps the fixed mappings and maps each of those actors onto its fixed processor.
	 */
	public void setNonRemappableTaskMapping(Map<String, MappingProcessorIdType> nonRemappableTaskMapping) {
		this.nonRemappableTaskMapping = nonRemappableTaskMapping;
		this.actors()
				.filter(actor -> nonRemappableTaskMapping.containsKey(actor.getActorName()))
				.forEach(actor -> actor.setMappedProcessors(
						new ArrayList<>(List.of(nonRemappableTaskMapping.get(actor.getActorName())))));
	}

	/**
	 * Gives a composite actor the pool of its first mapped processor.
	 */
	public void fillMappedPoolUnitName(Actor actor) {
		// Expects at least one mapped processor; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		actor.setMappedPoolUnitName(actor.getMappedProcessors().get(0).getPool());
	}

	public List<String> getLoopTasks() {
		return loopTasks;
	}

	/**
	 * Each actor name once, leaving out loops, actors inside a loop and actors with a fixed mapping.
	 */
	public List<String> getRemappableNonDataParallelTaskList() {
		// Example: actors src, outer and sink, with outer a loop and sink fixed, give [src].
		return this.actors()
				.map(Actor::getActorName)
				.distinct()
				.filter(name -> !this.loopTasks.contains(name) && !this.taskParentLoopNames.containsKey(name)
						&& !this.nonRemappableTaskMapping.containsKey(name))
				.collect(Collectors.toList());
	}

	private Stream<Actor> actors() {
		return this.actorsPerSubGraph.values().stream().flatMap(List::stream);
	}
}
