/*
 * Describes a deep-learning external task by its network and profile file names. These are added
 * to the common name, period, priority and deadline.
 */
package model.app.externaltask;

/**
 * A deep-learning application. Its network file lists one layer a line, in order; it and the
 * profile file lie beside the CIC files.
 */
public class DLApplicationInformation extends ExternalTaskInformation {
	private final String networkFile;
	private final String profileFile;

	public DLApplicationInformation(String name, String networkFile, String profileFile, int period, int priority,
			int deadline) {
		super(name, period, priority, deadline);
		this.networkFile = networkFile;
		this.profileFile = profileFile;
	}

	public String getNetworkFile() {
		return networkFile;
	}
}
