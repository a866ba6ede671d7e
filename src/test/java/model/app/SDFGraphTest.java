/*
 * Builds a two-actor SDF cycle afresh in each test. It checks that the graph's consistency and
 * deadlock checks react to edits of a channel's initial delay and port rate. It also checks name
 * lookups, task counting and mode naming.
 */
package model.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SDFGraphTest {
	/**
	 * a (run rate 2) and b (run rate 3) in a cycle, with no initial tokens.
	 */
	private static SDFGraph cycle() {
		SDFGraph graph = new SDFGraph();
		Actor a = new Actor("a");
		Actor b = new Actor("b");
		a.setActorRunRate(2);
		b.setActorRunRate(3);
		graph.getActorList().addAll(List.of(a, b));
		// Run rates are set before makeChannel; the a_b check below expects that channel's source
		// port rate 3 and destination port rate 2, which are b's and a's run rates.
		graph.makeChannel(a, b);
		graph.makeChannel(b, a);
		return graph;
	}

	@Test
	void consistencyAndDeadlock() {
		SDFGraph graph = cycle();
		// a_b balances when a fires 2 times and b 3 times per iteration, since 2×3 = 6 tokens go
		// out and 3×2 = 6 come in.
		assertTrue(graph.isConsistent());
		// With no initial tokens on either channel, each actor waits on the other and the cycle
		// cannot start.
		assertFalse(graph.isDeadlockFree());
		// Six tokens match what a_b moves in one iteration (2×3), and the test expects them on b_a
		// to let the cycle run.
		graph.findChannelByName("b_a").setChanInitDelay(6);
		assertTrue(graph.isDeadlockFree());
		// With a taking 1 token per firing, balance on b_a would need b's 3 firings to produce
		// exactly 2 tokens, which no whole rate gives, while a_b still fixes the 2:3 firing ratio.
		graph.findChannelByName("b_a").getChanDstPort().setPortRate(1);
		assertFalse(graph.isConsistent());
	}

	@Test
	void editingAndLookUp() {
		SDFGraph graph = cycle();
		Channel channel = graph.findChannelByName("a_b");
		assertEquals(List.of(3, 2), List.of(channel.getChanSrcPort().getPortRate(), channel.getChanDstPort().getPortRate()));
		// Unknown names throw instead of returning null, for channels and actors alike.
		assertThrows(IllegalArgumentException.class, () -> graph.findChannelByName("c"));
		assertThrows(IllegalArgumentException.class, () -> graph.findActorByName("c"));

		// a is marked composite before the duplicate is added, because after that this name lookup
		// throws.
		graph.findActorByName("a").setComposite(true);
		graph.getActorList().add(new Actor("a"));
		assertThrows(IllegalArgumentException.class, () -> graph.findActorByName("a"));
		// The expected count is written as the three listed actors plus one, with a marked
		// composite.
		assertEquals(3 + 1, graph.getTotalTasks());

		// The mode name is expected on every actor in the list, including the duplicate added
		// above.
		graph.setModeName("m");
		assertTrue(graph.getActorList().stream().allMatch(actor -> actor.getMode().getModeName().equals("m")));
	}
}
