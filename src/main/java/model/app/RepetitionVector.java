/*
 * Checks an SDF graph for consistency by propagating rational firing counts over its channels.
 * BigInteger is used so that large products of rates cannot overflow.
 */
package model.app;

import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepetitionVector {
	/**
	 * Solves the balance equations, src firings * src port rate = dst firings * dst port rate on
	 * every channel. Starting from one firing per connected part, each actor's firings follow as a
	 * fraction from a neighbour's; the graph is consistent when no channel asks for another one.
	 */
	public static boolean isSDFgraphConsistent(SDFGraph graph) {
		// actor -> firings as {numerator, denominator}
		Map<Actor, BigInteger[]> firings = new HashMap<>();
		// Each actor not yet reached starts a new connected part at 1/1, so a disconnected graph
		// is checked one part at a time.
		for (Actor start : graph.getActorList()) {
			if (firings.containsKey(start))
				continue;
			firings.put(start, new BigInteger[] { BigInteger.ONE, BigInteger.ONE });
			Deque<Actor> queue = new ArrayDeque<>(List.of(start));
			while (!queue.isEmpty()) {
				Actor actor = queue.poll();
				BigInteger[] own = firings.get(actor);
				List<Channel> channels = new ArrayList<>(actor.getSrcChannels());
				channels.addAll(actor.getDstChannels());
				for (Channel channel : channels) {
					boolean outgoing = channel.getSrcActor() == actor;
					Actor other = outgoing ? channel.getDstActor() : channel.getSrcActor();
					BigInteger srcRate = BigInteger.valueOf(channel.getChanSrcPort().getPortRate());
					BigInteger dstRate = BigInteger.valueOf(channel.getChanDstPort().getPortRate());
					// Example: an actor at 1/1 on an outgoing channel with source rate 2 and
					// destination rate 3 gives the other actor 2/3, because its 2 produced tokens
					// fill 2/3 of a destination firing.
					BigInteger[] expected = outgoing
							? new BigInteger[] { own[0].multiply(srcRate), own[1].multiply(dstRate) }
							: new BigInteger[] { own[0].multiply(dstRate), own[1].multiply(srcRate) };
					// Fractions are compared by cross-multiplying, so 2/3 and 4/6 match without
					// reduction. A mismatch means no repetition vector exists.
					BigInteger[] known = firings.putIfAbsent(other, expected);
					if (known == null)
						queue.add(other);
					else if (!known[0].multiply(expected[1]).equals(expected[0].multiply(known[1])))
						return false;
				}
			}
		}
		// An empty graph, or one without channels, is consistent.
		return true;
	}
}
