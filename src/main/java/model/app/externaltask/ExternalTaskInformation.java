/*
 * Base for external task descriptions. A loader turns one into an SADF, and DLApplicationLoader
 * copies the period, deadline and priority onto the graph it builds.
 */
package model.app.externaltask;

/**
 * What every external task has: its name and the period, priority and deadline of its mode task.
 */
public abstract class ExternalTaskInformation {
	private final String name;
	private final int period;
	private final int priority;
	private final int deadline;

	protected ExternalTaskInformation(String name, int period, int priority, int deadline) {
		this.name = name;
		this.period = period;
		this.priority = priority;
		this.deadline = deadline;
	}

	public String getName() {
		return name;
	}

	public int getPeriod() {
		return period;
	}

	public int getPriority() {
		return priority;
	}

	public int getDeadline() {
		return deadline;
	}
}
