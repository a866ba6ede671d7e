/*
 * Reads processor pools from a CIC architecture file and execution times per task and pool from a
 * profile file, and turns a flat processor index into a pool and local id. The index arithmetic
 * depends on pools keeping file order. Each reader adds into the maps, so reading a second file
 * merges with the first. A load failure is rethrown as a RuntimeException naming the file.
 */
package model.architecture;

import hopes.cic.exception.CICXMLException;
import hopes.cic.xml.MappingProcessorIdType;
import hopes.cic.xml.handler.CICArchitectureXMLHandler;
import hopes.cic.xml.handler.CICProfileXMLHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The target architecture: its processor pools, and each task's execution time on each pool.
 */
public class GenericArch {
	/**
	 * Pool name to pool size, in file order.
	 */
	private final Map<String, Integer> pools = new LinkedHashMap<>();
	/**
	 * Task name to pool name to execution time.
	 */
	private final Map<String, Map<String, Integer>> executionTimes = new HashMap<>();

	public void readFromArchitectureXML(String architectureXML) {
		CICArchitectureXMLHandler handler = new CICArchitectureXMLHandler();
		try {
			handler.loadXMLfileToHandler(architectureXML);
		} catch (CICXMLException e) {
			throw new RuntimeException("Error : cannot load " + architectureXML, e);
		}
		// A repeated pool name replaces the earlier size but keeps its first position, and so its
		// place in the index order.
		handler.getElementList().forEach(element -> this.pools.put(element.getName(), element.getPoolSize()));
	}

	public void readFromProfileXML(String profileXML) {
		CICProfileXMLHandler handler = new CICProfileXMLHandler();
		try {
			handler.loadXMLfileToHandler(profileXML);
		} catch (CICXMLException e) {
			throw new RuntimeException("Error : cannot load " + profileXML, e);
		}
		handler.getTaskList().forEach(task -> task.getProcessor().forEach(processor -> this.executionTimes
				.computeIfAbsent(task.getName(), name -> new HashMap<>()).put(processor.getPool(), processor.getTime())));
	}

	/**
	 * The index counts processors pool by pool: with cpu x2 and gpu x1, index 2 is gpu 0.
	 */
	public MappingProcessorIdType getMappingProcessorIdType(int index) {
		// Trace with cpu x2 and gpu x1 and index 3: cpu fails 3 < 2, leaving 1, then gpu fails 1 <
		// 1. The loop ends and the exception below is thrown.
		int localId = index;
		for (Map.Entry<String, Integer> pool : this.pools.entrySet()) {
			if (localId < pool.getValue()) {
				MappingProcessorIdType processor = new MappingProcessorIdType();
				processor.setPool(pool.getKey());
				processor.setLocalId(localId);
				return processor;
			}
			localId -= pool.getValue();
		}
		throw new IllegalArgumentException("Error : no processor of index " + index);
	}
}
