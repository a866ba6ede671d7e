/*
 * Exercises SADFSet end to end against the example CIC and SDF3 directories. It covers mode graphs
 * and mapping, the deep-learning task, errors for unreadable files, processor indexing, fixed
 * mappings and remapping, flattening of composite actors, mapping-base composition and the
 * clustered lists. Two helpers give the starting sets: one maps actors from the mapping file, the
 * other sets loop counts and pins sink to a processor. Each test builds its own set, so no state
 * passes between tests.
 */
package model.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hopes.cic.xml.MappingProcessorIdType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import model.app.externaltask.DLApplicationInformation;
import model.app.handler.SDF3ReadHandler;
import model.architecture.GenericArch;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sdfloader.DLApplicationLoader;

class SADFSetTest {
	/**
	 * The paths are relative, so they resolve against the working directory the tests run in.
	 */
	static final String CIC = "example/cic";
	static final String SDF3 = "example/sdf3/";

	private static SADFSet fromMappingFile() {
		return new SADFSet(CIC, "app", SDF3, new TaskGraphInformation(CIC, "app", SDF3));
	}

	/**
	 * Loop counts outer 3 and inner 2; sink fixed on cpu 1.
	 */
	private static SADFSet withFixedMappings() {
		// Index 1 is the second processor of the first pool, which later checks expect to be cpu
		// 1.
		MappingProcessorIdType cpu1 = new SADFSet(CIC + "/app_architecture.xml").getArch().getMappingProcessorIdType(1);
		// The first map gives loop counts by loop name and the second gives a fixed processor by
		// actor name.
		return new SADFSet(CIC, "app", SDF3, Map.of("outer", 3, "inner", 2), Map.of("sink", cpu1));
	}

	private static List<String> names(List<Actor> actors) {
		return actors.stream().map(Actor::getActorName).collect(Collectors.toList());
	}

	private static List<String> sorted(List<String> names) {
		return names.stream().sorted().collect(Collectors.toList());
	}

	private static String processors(Actor actor) {
		// Pool and local id are joined without a space, as in cpu0; an unmapped actor gives an
		// empty string.
		return actor.getMappedProcessors().stream().map(p -> p.getPool() + p.getLocalId()).collect(Collectors.joining(" "));
	}

	@Test
	void readsModeGraphsAndMapsActorsByMappingFile() throws IOException {
		SADFSet set = fromMappingFile();
		SADF top = set.getSadfgs().get("top");
		// Modes are expected in the order of the information file, m1 then m2.
		assertEquals(List.of("m1", "m2"), top.getGraphs().stream().map(SDFGraph::getModeName).collect(Collectors.toList()));
		SDFGraph m1 = top.getGraphs().get(0);
		assertEquals(List.of("src", "outer", "sink"), names(m1.getActorList()));
		Actor outer = m1.findActorByName("outer");
		assertTrue(outer.isComposite());
		assertEquals(2, outer.getActorRunRate());
		Channel c2 = m1.findChannelByName("c2");
		assertSame(outer, c2.getSrcActor());
		// c2 starts with one token, and its destination consumes one per firing.
		assertEquals(List.of(1, 1), List.of(c2.getChanInitDelay(), c2.getChanDstPort().getPortRate()));
		assertTrue(m1.isConsistent() && m1.isDeadlockFree());

		assertEquals("cpu0", processors(m1.findActorByName("src")));
		// outer, a composite actor, is expected to get no processor from the mapping file.
		assertEquals("", processors(outer));
		assertEquals(List.of("src", "outer", "sink"), top.getNodeList());
		// Only src's task file is expected to add to the code size.
		assertEquals(Files.size(Path.of(SDF3, "src.cic")), top.getCodeSize());
		assertEquals(0, set.getSadfgs().get("outer").getCodeSize());
		// src and sink stand in both modes, so two nodes are shared.
		assertEquals(2, top.getSharingCount());
		// Callers repeat once per mode, because Library collects one Actor for each occurrence.
		assertEquals(List.of("src", "sink", "src", "sink"), names(set.getLibraries().get("top").get(0).getCallers()));
	}

	@Test
	void loadsDeepLearningApplicationAsExternalSadf() {
		SADFSet set = fromMappingFile();
		// The example set holds exactly one external SADF, the deep-learning task.
		assertEquals(1, set.getExternalSadfList().size());
		SDFGraph graph = set.getExternalSadfList().get(0).getGraphs().get(0);
		assertEquals(List.of("conv1", "relu1", "fc1"), names(graph.getActorList()));
		assertSame(graph.findActorByName("relu1"), graph.findChannelByName("conv1_relu1").getDstActor());
		assertEquals("gpu0", processors(graph.findActorByName("fc1")));
		// Period, deadline and priority are expected to be copied from the task description onto
		// the graph.
		assertEquals(List.of(100, 80, 1), List.of(graph.sdfPeriod, graph.sdfDeadline, graph.sdfPrio));
		assertTrue(graph.isDeadlockFree());
		// The three non-external SADFs are top and the two loop SADFs.
		assertEquals(3, set.getNonExternalSadfList().size());

		// A network file that does not exist must give an error whose message ends with its name.
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> new DLApplicationLoader(set.getTaskGraphInfo().getMappingHandler())
						.load(new DLApplicationInformation("dl", "none.txt", "", 1, 1, 1), set));
		assertTrue(e.getMessage().startsWith("Error : ") && e.getMessage().endsWith("none.txt"));
	}

	@Test
	void unreadableGraphFileGivesErrorNamingIt(@TempDir Path dir) throws IOException {
		// A channel naming an absent actor and no ports must count as malformed. The second path
		// does not exist at all, and both errors must end with the path.
		Path malformed = Files.writeString(dir.resolve("bad.xml"), "<sdf3><sdf name=\"g\"><channel name=\"c\" srcActor=\"x\"/></sdf></sdf3>");
		for (Path path : List.of(malformed, dir.resolve("none.xml"))) {
			RuntimeException e = assertThrows(RuntimeException.class, () -> new SDF3ReadHandler().makeSDFGraph(path.toString()));
			assertTrue(e.getMessage().startsWith("Error : ") && e.getMessage().endsWith(path.toString()));
		}
	}

	@Test
	void architectureOnlyCountsProcessorsPoolByPool() {
		GenericArch arch = new SADFSet(CIC + "/app_architecture.xml").getArch();
		MappingProcessorIdType processor = arch.getMappingProcessorIdType(2);
		assertEquals(List.of("gpu", 0), List.of(processor.getPool(), processor.getLocalId()));
		// Index 3 is past all three processors, so an exception is expected.
		assertThrows(IllegalArgumentException.class, () -> arch.getMappingProcessorIdType(3));
	}

	@Test
	void fixedMappingsRemappingAndLoopCounts() {
		SADFSet set = withFixedMappings();
		assertEquals(List.of("src", "outer", "sink"), names(set.getSadfgs().get("top").getGraphs().get(0).getActorList()));
		// sink is pinned and the loops are left out, so src and the deep-learning layers remain.
		assertEquals(List.of("conv1", "fc1", "relu1", "src"), sorted(set.getRemappableNonDataParallelTaskList()));
		assertEquals(List.of("outer", "inner", "batch"), set.getMappableLoopTasks());

		// Values are flat processor indices: src goes to 2, which is gpu 0, and outer to 0 and 1,
		// which are cpu 0 and cpu 1.
		set.updateRemappableActorMappings(Map.of("src", List.of(2), "outer", List.of(0, 1)));
		Map<String, String> mapped = new TreeMap<>();
		// An actor that stands in several modes is joined with a bar, so src in both modes gives
		// gpu0|gpu0.
		set.getAllActors().forEach(actor -> mapped.merge(actor.getActorName(), processors(actor), (a, b) -> a + "|" + b));
		assertEquals("gpu0|gpu0", mapped.get("src"));
		assertEquals("cpu1|cpu1", mapped.get("sink"));
		assertEquals("cpu0 cpu1", mapped.get("outer"));
		// outer's pool unit is the pool of its first processor.
		assertEquals("cpu", set.getSadfgs().get("top").getGraphs().get(0).findActorByName("outer").getMappedPoolUnitName());

		// Every loop is expected to take the supplier's value, here 7.
		set.setLoopCounts(() -> 7);
		assertEquals(Map.of("outer", 7, "inner", 7, "batch", 7), set.getTaskGraphInfo().getLoopCounts());
	}

	@Test
	void flattenReplacesCompositesOfTop() {
		SADFSet set = withFixedMappings();
		set.flatten();
		SDFGraph m1 = set.getSadfgs().get("top").getGraphs().get(0);
		// Flattening is expected to replace outer with inner, placed at the end of the list, and
		// to rewire c1 and c2 to it.
		assertEquals(List.of("src", "sink", "inner"), names(m1.getActorList()));
		Actor inner = m1.findActorByName("inner");
		// loop count 3 * outer run rate 2 * inner run rate 1
		assertEquals(6, inner.getActorRunRate());
		assertSame(inner, m1.findChannelByName("c1").getDstActor());
		assertSame(inner, m1.findChannelByName("c2").getSrcActor());
		// The composite's own SADF is expected to be gone after flattening.
		assertFalse(set.getSadfgs().containsKey("outer"));
	}

	@Test
	void composeTreatsEveryKeyButTopAsLoop() {
		SADFSet set = fromMappingFile();
		Map<String, SADF> sadfs = new HashMap<>(set.getSadfgs());
		// With dl removed, every remaining key but top counts as a loop.
		sadfs.remove("dl");
		set.composeMappingBaseInformation(sadfs);
		// Without a fixed mapping, sink is remappable again.
		assertEquals(List.of("sink", "src"), sorted(set.getRemappableNonDataParallelTaskList()));
		assertEquals(List.of("inner", "outer"), sorted(set.getMappingBaseInformation().getLoopTasks()));
	}

	@Test
	void initClusteredListsAndLatency() {
		SADF internal = new SADF(false);
		SADF external = new SADF(true);
		SDFGraph graph = new SDFGraph();
		graph.getActorList().add(new Actor("a"));
		internal.getGraphs().add(graph);
		SADFSet set = new SADFSet();
		// The TreeMap orders the keys, so app comes before dl.
		set.init(new TreeMap<>(Map.of("app", internal, "dl", external)), new HashMap<>(), new GenericArch());
		assertEquals(List.of(internal), set.getNonExternalSadfList());
		assertEquals(List.of(external), set.getExternalSadfList());
		assertEquals(List.of("a"), names(set.getAllActors()));

		set.addNonExternalClusteredSadfList(List.of(internal));
		set.addExternalClusteredSadfList(List.of(external));
		// External SADFs are expected first, whatever order the add calls come in.
		assertEquals(List.of(external, internal), set.getClusteredSadfList());
		set.clearNonExternalClusteredSadfList();
		assertEquals(List.of(external), set.getClusteredSadfList());
		set.updateLatency("app", 5);
		// One application with a recorded latency counts as single, and a second one makes the
		// check false.
		assertTrue(set.isSingleApplication());
		set.updateLatency("dl", 7);
		assertFalse(set.isSingleApplication());
	}
}
