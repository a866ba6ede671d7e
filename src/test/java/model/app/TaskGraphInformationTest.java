/*
 * Loads the example CIC application "app" and checks its loop names, its single external task read
 * as a DLApplicationInformation, and a parent-task lookup. It also checks the error for an unknown
 * application. A second test checks which loop getParentLoop reports for tasks when a
 * name-to-number map is passed in.
 */
package model.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import model.app.externaltask.DLApplicationInformation;

import org.junit.jupiter.api.Test;

class TaskGraphInformationTest {
	static final String CIC = "example/cic";
	static final String SDF3 = "example/sdf3/";

	@Test
	void loadsLoopNamesExternalTasksAndParentTask() {
		TaskGraphInformation info = new TaskGraphInformation(CIC, "app", SDF3);
		// Loop names are compared as an ordered list, so this expects exactly this order.
		assertEquals(List.of("outer", "inner", "batch"), info.getLoopNames());
		assertEquals(1, info.getExternalTaskInfoList().size());
		// The cast fails the test if the external task is read as any other kind.
		DLApplicationInformation dl = (DLApplicationInformation) info.getExternalTaskInfoList().get(0);
		assertEquals(List.of("dl", "dl_network.txt"), List.of(dl.getName(), dl.getNetworkFile()));
		// Period, priority and deadline are compared as ints in that order: 100, 1 and 80.
		assertEquals(List.of(100, 1, 80), List.of(dl.getPeriod(), dl.getPriority(), dl.getDeadline()));
		assertEquals("inner", info.getParentTaskName("work"));

		// The message text is compared exactly, so rewording it breaks this test.
		RuntimeException e = assertThrows(RuntimeException.class, () -> new TaskGraphInformation(CIC, "none", SDF3));
		assertEquals("Error : cannot load XML files.", e.getMessage());
	}

	@Test
	void parentLoopIsTheOutermostDataLoop() {
		// Only outer, inner, src and step are keys of the map; work and batch are not.
		TaskGraphInformation info = new TaskGraphInformation(CIC, "app", SDF3, Map.of("outer", 2, "inner", 3, "src", 1, "step", 4));
		// inner lies in outer, and outer itself gets null as it has no parent loop.
		assertEquals("outer", info.getParentLoop("inner"));
		assertNull(info.getParentLoop("outer"));
		// step's loop is batch, though batch is not a key of the map.
		assertEquals("batch", info.getParentLoop("step"));
		assertNull(info.getParentLoop("src"));
		// work gives null even though its parent task is inner.
		assertNull(info.getParentLoop("work"));
	}
}
