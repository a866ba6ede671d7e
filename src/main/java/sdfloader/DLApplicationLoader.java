/*
 * Reads a deep-learning task's network file from the target directory and makes one actor per
 * non-blank line. It chains consecutive actors with channels and registers the result as a
 * one-graph external SADF under the task's name. The processors come from the mapping handler
 * given at construction, and the period, deadline and priority are copied onto the graph.
 */
package sdfloader;

import hopes.cic.xml.MappingProcessorIdType;
import hopes.cic.xml.handler.CICMappingXMLHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import model.app.Actor;
import model.app.SADF;
import model.app.SADFSet;
import model.app.SDFGraph;
import model.app.externaltask.DLApplicationInformation;
import model.app.externaltask.ExternalTaskInformation;

/**
 * Loads a deep-learning application as a chain of one actor per layer of its network file.
 */
public class DLApplicationLoader implements ExternalTaskLoader {
	private final CICMappingXMLHandler mappingHandler;

	public DLApplicationLoader(CICMappingXMLHandler mappingHandler) {
		this.mappingHandler = mappingHandler;
	}

	/**
	 * Every layer goes onto the processors that the mapping file gives the task.
	 */
	@Override
	public void load(ExternalTaskInformation externalTaskInfo, SADFSet sadfSet) {
		// The cast means only DLApplicationInformation is accepted; any other subtype throws
		// ClassCastException.
		String networkFile = sadfSet.getTaskGraphInfo().targetDirectory + "/"
				+ ((DLApplicationInformation) externalTaskInfo).getNetworkFile();
		List<String> layers;
		try {
			layers = Files.readAllLines(Paths.get(networkFile));
		} catch (IOException e) {
			throw new RuntimeException("Error : cannot read network file " + networkFile, e);
		}
		// Uses the processors of the first device of the task's mapping, and every layer shares
		// this one list.
		List<MappingProcessorIdType> processors = this.mappingHandler
				.getTaskMappingByTaskName(externalTaskInfo.getName()).getDevice().get(0).getProcessor();

		SDFGraph graph = new SDFGraph();
		graph.setAppName(externalTaskInfo.getName());
		graph.setSdfName(externalTaskInfo.getName());
		graph.sdfPeriod = externalTaskInfo.getPeriod();
		graph.sdfDeadline = externalTaskInfo.getDeadline();
		graph.sdfPrio = externalTaskInfo.getPriority();
		Actor previous = null;
		for (String layer : layers) {
			// Blank lines are skipped and names trimmed, so " relu1 " makes actor relu1, and the
			// chain links across the gap.
			if (layer.isBlank())
				continue;
			Actor actor = new Actor(layer.trim());
			actor.setMappedProcessors(processors);
			graph.getActorList().add(actor);
			// Only consecutive layers are linked: conv1, relu1, fc1 gives conv1 to relu1 and relu1
			// to fc1.
			if (previous != null)
				graph.makeChannel(previous, actor);
			previous = actor;
		}

		SADF sadf = new SADF(true);
		sadf.getGraphs().add(graph);
		// An SADF already stored under the same name is replaced.
		sadfSet.getSadfgs().put(externalTaskInfo.getName(), sadf);
	}
}
