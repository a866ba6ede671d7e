/*
 * Holds a library's caller names as read from the SDF3 information file. Once setupLibraryInfo
 * runs over the loaded SADFs, it also holds the matching Actor objects; until then getCallers
 * returns an empty list.
 */
package data_structure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import model.app.Actor;
import model.app.SADF;

/**
 * A library of an SADF and the actors that call it.
 */
public class Library {
	private final String name;
	private final List<String> callerNames;
	private List<Actor> callers = new ArrayList<>();

	public Library(String name, List<String> callerNames) {
		this.name = name;
		this.callerNames = callerNames;
	}

	/**
	 * Finds the callers by name in every graph of every SADF.
	 */
	public void setupLibraryInfo(Map<String, SADF> sadfs) {
		// An actor name present in several graphs yields one Actor per occurrence, so callers can
		// repeat names, as src and sink do when they stand in two modes.
		this.callers = sadfs.values().stream()
				.flatMap(sadf -> sadf.getGraphs().stream())
				.flatMap(graph -> graph.getActorList().stream())
				.filter(actor -> this.callerNames.contains(actor.getActorName()))
				.collect(Collectors.toList());
	}

	public List<Actor> getCallers() {
		return callers;
	}
}
