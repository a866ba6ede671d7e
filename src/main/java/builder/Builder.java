/*
 * Turns an SDF3 information file into SADF shells and their libraries, then derives figures per
 * SADF from the graphs already added to it: the distinct node list, the code size of the nodes'
 * task files, and how many nodes are shared between modes. buildCodeSize and buildSharingCount
 * read the SADF's node list, so the result of buildNodeList must be stored with setNodeList before
 * either is called.
 */
package builder;

import data_structure.Library;

import hopes.cic.xml.CICAlgorithmType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import model.app.Actor;
import model.app.SADF;
import model.app.handler.SDF3ReadHandler;

/**
 * Builds SADFs from the information file of a converted SDF3 directory.
 */
public class Builder {
	/**
	 * Each sadf of path + info becomes an SADF keyed by its name, whose file info maps each mode to
	 * its SDF3 file in path, and each of its libraries a Library kept under the same name. No graph
	 * is read here.
	 */
	public void parseSDF3Files(String path, String info, Map<String, SADF> sadfs,
			Map<String, List<Library>> libraries) {
		// Elements come in file order, so each SADF's modes keep the order of the file in its
		// insertion-ordered file info.
		SDF3ReadHandler.elements(SDF3ReadHandler.readXML(path + info), "sadf").forEach(sadfElement -> {
			String sadfName = sadfElement.getAttribute("name");
			SADF sadf = new SADF(false);
			SDF3ReadHandler.elements(sadfElement, "mode").forEach(
					mode -> sadf.getFileInfo().put(mode.getAttribute("name"), path + mode.getAttribute("file")));
			// Libraries are grouped by SADF name, and callers are split on single spaces, so "src
			// sink" gives [src, sink]. A second sadf element with the same name appends to the
			// same library list, while its SADF replaces the first one in sadfs.
			SDF3ReadHandler.elements(sadfElement, "library").forEach(library -> libraries
					.computeIfAbsent(sadfName, name -> new ArrayList<>())
					.add(new Library(library.getAttribute("name"),
							Arrays.asList(library.getAttribute("callers").split(" ")))));
			sadfs.put(sadfName, sadf);
		});
	}

	/**
	 * Keeps the order of first appearance and drops duplicates: modes [src, outer, sink] and [src,
	 * sink] give [src, outer, sink].
	 */
	public List<String> buildNodeList(SADF sadf) {
		return sadf.getGraphs().stream()
				.flatMap(graph -> graph.getActorList().stream())
				.map(Actor::getActorName)
				.distinct()
				.collect(Collectors.toList());
	}

	/**
	 * The byte sizes of the nodes' task files, as the algorithm names them, found in path; a file
	 * that is not there counts 0.
	 */
	public long buildCodeSize(String path, SADF sadf, CICAlgorithmType algorithm) {
		// Tasks not in the node list are skipped. File.length returns 0 for a missing file, so
		// such a node adds nothing instead of failing.
		return algorithm.getTask().stream()
				.filter(task -> sadf.getNodeList().contains(task.getName()))
				.mapToLong(task -> new File(path, task.getFile()).length())
				.sum();
	}

	/**
	 * How many nodes stand in more than one mode.
	 */
	public int buildSharingCount(SADF sadf) {
		// For each node, counts the graphs that hold it; src in both m1 and m2 counts 2, which is
		// more than 1, so src is included.
		return (int) sadf.getNodeList().stream()
				.filter(node -> sadf.getGraphs().stream().filter(graph -> graph.isActorExists(node)).count() > 1)
				.count();
	}
}
