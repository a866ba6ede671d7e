/*
 * A named port of an actor. Channels read its rate when firing and when checking balance, and its
 * type is stored from the SDF3 file.
 */
package model.app;

public class ActorPort {
	private final String portName;
	private String portType;
	/**
	 * Tokens that one firing moves through this port.
	 */
	private int portRate;

	public ActorPort(String portName) {
		this.portName = portName;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public int getPortRate() {
		return portRate;
	}

	public void setPortRate(int portRate) {
		this.portRate = portRate;
	}
}
