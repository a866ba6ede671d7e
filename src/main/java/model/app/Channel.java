/*
 * A named edge from a source actor's port to a destination actor's port, with an initial delay and
 * a token count used in simulation. initToken resets the count to the delay before a run, and
 * Actor.fire then changes it by the port rates.
 */
package model.app;

public class Channel {
	private final String chanName;
	private Actor srcActor;
	private Actor dstActor;
	private ActorPort chanSrcPort;
	private ActorPort chanDstPort;
	/**
	 * Taken from the SDF3 initialTokens attribute, and 0 when that attribute is absent.
	 */
	private int chanInitDelay;
	/**
	 * Tokens held during a simulation.
	 */
	private int token;

	public Channel(String chanName) {
		this.chanName = chanName;
	}

	public String getChanName() {
		return chanName;
	}

	public Actor getSrcActor() {
		return srcActor;
	}

	public void setSrcActor(Actor srcActor) {
		this.srcActor = srcActor;
	}

	public Actor getDstActor() {
		return dstActor;
	}

	public void setDstActor(Actor dstActor) {
		this.dstActor = dstActor;
	}

	public ActorPort getChanSrcPort() {
		return chanSrcPort;
	}

	public void setChanSrcPort(ActorPort chanSrcPort) {
		this.chanSrcPort = chanSrcPort;
	}

	public ActorPort getChanDstPort() {
		return chanDstPort;
	}

	public void setChanDstPort(ActorPort chanDstPort) {
		this.chanDstPort = chanDstPort;
	}

	public int getChanInitDelay() {
		return chanInitDelay;
	}

	public void setChanInitDelay(int chanInitDelay) {
		this.chanInitDelay = chanInitDelay;
	}

	public int getToken() {
		return token;
	}

	public void setToken(int token) {
		this.token = token;
	}

	/**
	 * Must run before a simulation, because isFireable and fire read token directly.
	 */
	public void initToken() {
		this.token = this.chanInitDelay;
	}
}
