/*
 * Holds one application's mode graphs along with figures the builder derives from them: the node
 * list, the code size and the sharing count. The externalTask flag is fixed at construction. It is
 * false for SADFs read from SDF3 files and true for those built by an external task loader.
 */
package model.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A scenario-aware dataflow graph: one SDF graph per mode.
 */
public class SADF {
	/**
	 * Mode name to SDF3 file path, in file order.
	 */
	private final Map<String, String> fileInfo = new LinkedHashMap<>();
	private final List<SDFGraph> graphs = new ArrayList<>();
	private final boolean externalTask;
	/**
	 * Distinct actor names over all modes.
	 */
	private List<String> nodeList = new ArrayList<>();
	/**
	 * Sum of the task file sizes in bytes, and 0 until set.
	 */
	private long codeSize;
	/**
	 * How many nodes stand in more than one mode.
	 */
	private int sharingCount;

	public SADF(boolean externalTask) {
		this.externalTask = externalTask;
	}

	public Map<String, String> getFileInfo() {
		return fileInfo;
	}

	public List<SDFGraph> getGraphs() {
		return graphs;
	}

	public boolean isExternalTask() {
		return externalTask;
	}

	public List<String> getNodeList() {
		return nodeList;
	}

	public void setNodeList(List<String> nodeList) {
		this.nodeList = nodeList;
	}

	public long getCodeSize() {
		return codeSize;
	}

	public void setCodeSize(long codeSize) {
		this.codeSize = codeSize;
	}

	public int getSharingCount() {
		return sharingCount;
	}

	public void setSharingCount(int sharingCount) {
		this.sharingCount = sharingCount;
	}
}
