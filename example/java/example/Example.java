/*
 * Reads the task-graph information and the SADF set from the example CIC and SDF3 directories. It
 * then prints every actor of the set, with the pool and local id of each processor the actor is
 * mapped to.
 */
package example;

import java.util.stream.Collectors;

import model.app.SADFSet;
import model.app.TaskGraphInformation;

/**
 * Builds an SADF set from the example data and prints each actor with its processors.
 */
public class Example {
	public static void main(String[] args) {
		TaskGraphInformation taskGraphInfo = new TaskGraphInformation("example/cic", "app", "example/sdf3/");
		SADFSet sadfSet = new SADFSet("example/cic", "app", "example/sdf3/", taskGraphInfo);
		// An actor with no mapped processors prints its name followed by nothing after the colon.
		sadfSet.getAllActors().forEach(actor -> System.out.println(actor.getActorName() + " : "
				+ actor.getMappedProcessors().stream()
						.map(processor -> processor.getPool() + " " + processor.getLocalId())
						.collect(Collectors.joining(", "))));
	}
}
