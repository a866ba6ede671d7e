/*
 * Models an SDF actor with its ports, its incoming and outgoing channels and the processors it is
 * mapped to, and carries the firing state used in token simulation. A simulation calls initRunRate
 * to reset the remaining firings, then repeatedly checks isFireable and calls fire, which moves
 * tokens by the channels' port rates. Channel tokens are reset separately through
 * Channel.initToken.
 */
package model.app;

import hopes.cic.xml.MappingProcessorIdType;

import java.util.ArrayList;
import java.util.List;

/**
 * One actor of an SDF graph. The actor run rate is how often it fires in one iteration; the run
 * rate counts those firings down during a simulation.
 */
public class Actor {
	private final String actorName;
	/**
	 * Defaults to 1, so an actor read without a runRate attribute fires once per iteration.
	 */
	private int actorRunRate = 1;
	/**
	 * Zero until initRunRate is called, so a new actor is never fireable.
	 */
	private int runRate;
	private boolean composite;
	private boolean entryExport;
	private boolean exitExport;
	private boolean dataDriven;
	private Mode mode;
	private List<ActorPort> portList = new ArrayList<>();
	/**
	 * Channels that end at this actor.
	 */
	private List<Channel> srcChannels = new ArrayList<>();
	/**
	 * Channels that start at this actor.
	 */
	private List<Channel> dstChannels = new ArrayList<>();
	/**
	 * setMappedProcessors replaces this reference rather than copying it, so several actors may
	 * share one list, as every layer does in the deep-learning loader.
	 */
	private List<MappingProcessorIdType> mappedProcessors = new ArrayList<>();
	/**
	 * Set by MappingBaseInformation.fillMappedPoolUnitName from the pool of the first mapped
	 * processor.
	 */
	private String mappedPoolUnitName;

	public Actor(String actorName) {
		this.actorName = actorName;
	}

	public String getActorName() {
		return actorName;
	}

	public int getActorRunRate() {
		return actorRunRate;
	}

	public void setActorRunRate(int actorRunRate) {
		this.actorRunRate = actorRunRate;
	}

	public int getRunRate() {
		return runRate;
	}

	public void initRunRate() {
		this.runRate = this.actorRunRate;
	}

	/**
	 * True while firings are left and every input channel holds its destination port's rate.
	 */
	public boolean isFireable() {
		// The destination port's rate is the number of tokens one firing consumes. An actor with
		// no input channels depends on runRate alone. Example: token 1, destination rate 1 and
		// runRate 2 give true.
		return this.runRate > 0
				&& this.srcChannels.stream().allMatch(c -> c.getToken() >= c.getChanDstPort().getPortRate());
	}

	/**
	 * Takes the tokens of every input channel, adds the source port's rate to every output channel
	 * and uses up one firing.
	 */
	public void fire() {
		// Expects isFireable to hold; fire itself tests nothing. Example: an input channel with 2
		// tokens and destination rate 1 drops to 1, and an output channel with source rate 2 rises
		// by 2.
		this.srcChannels.forEach(c -> c.setToken(c.getToken() - c.getChanDstPort().getPortRate()));
		this.dstChannels.forEach(c -> c.setToken(c.getToken() + c.getChanSrcPort().getPortRate()));
		this.runRate--;
	}

	public boolean isComposite() {
		return composite;
	}

	public void setComposite(boolean composite) {
		this.composite = composite;
	}

	public boolean hasEntryExport() {
		return entryExport;
	}

	public void setEntryExport(boolean entryExport) {
		this.entryExport = entryExport;
	}

	public boolean hasExitExport() {
		return exitExport;
	}

	public void setExitExport(boolean exitExport) {
		this.exitExport = exitExport;
	}

	public void setDataDriven(boolean dataDriven) {
		this.dataDriven = dataDriven;
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public List<ActorPort> getPortList() {
		return portList;
	}

	/**
	 * Throws instead of returning null when no port has the name; with duplicate names, the first
	 * in list order wins.
	 */
	public ActorPort findPortByName(String portName) {
		return this.portList.stream()
				.filter(p -> p.getPortName().equals(portName))
				.findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Error : no port named " + portName + " exists"));
	}

	public List<Channel> getSrcChannels() {
		return srcChannels;
	}

	public List<Channel> getDstChannels() {
		return dstChannels;
	}

	public List<MappingProcessorIdType> getMappedProcessors() {
		return mappedProcessors;
	}

	public void setMappedProcessors(List<MappingProcessorIdType> mappedProcessors) {
		this.mappedProcessors = mappedProcessors;
	}

	public String getMappedPoolUnitName() {
		return mappedPoolUnitName;
	}

	public void setMappedPoolUnitName(String mappedPoolUnitName) {
		this.mappedPoolUnitName = mappedPoolUnitName;
	}
}
