/*
 * Models one mode of an SDF graph as a list of actors, with channels derived from each actor's
 * incoming channel list rather than stored separately. Helpers find actors and channels by name
 * and build channels that are linked into both endpoint actors. A token-firing simulation checks
 * deadlock freedom, consistency is delegated to RepetitionVector, and getTotalTasks sums the run
 * rates of non-composite actors.
 */
package model.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SDFGraph {

	private String appName;
	private String sdfName;
	private String modeName;

	public Integer sdfPeriod;
	public Integer sdfDeadline;
	public Integer sdfMaxII;
	public Integer sdfPrio;

	private List<Actor> actorList = null;

	/**
	 * setLoopCounts replaces this map with the caller's object, which may be shared among graphs.
	 */
	private Map<String, Integer> loopCounts = new HashMap<>();

	public SDFGraph() {
		this.actorList = new ArrayList<Actor>();
	}

	public String getModeName() {
		return this.modeName;
	}

	/**
	 * Only actors present at this point get the new Mode; actors added later do not.
	 */
	public void setModeName(String modeName) {
		this.modeName = modeName;
		this.actorList.forEach(a -> a.setMode(new Mode(modeName)));
	}

	public List<Actor> getActorList() {
		return actorList;
	}

	/**
	 * Each channel is collected once, from its destination actor's source list, into a new list on
	 * every call.
	 */
	public List<Channel> getChannelList() {
		List<Channel> channelList = new ArrayList<Channel>();
		this.actorList.stream().forEach(actor -> channelList.addAll(actor.getSrcChannels()));
		return channelList;
	}

	public int getSize() {
		return this.actorList.size();
	}

	public Map<String, Integer> getLoopCounts() {
		return this.loopCounts;
	}

	public void setLoopCounts(Map<String, Integer> loopCounts) {
		this.loopCounts = loopCounts;
	}

	@Override
	public String toString() {
		return this.sdfName;
	}

	/**
	 * Throws instead of returning null when no channel matches.
	 */
	public Channel findChannelByName(String channelName) {
		for (Channel channel : this.getChannelList()) {
			if (channel.getChanName().equals(channelName)) {
				return channel;
			}
		}
		throw new IllegalArgumentException("Error : no channelName named " + channelName + " exists");
	}

	public boolean isActorExists(String actorName) {
		for (Actor actor : this.actorList) {
			if (actor.getActorName().equals(actorName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each round fires every actor that was fireable at the round's start, in list order, and the
	 * loop ends at the first round that finds none.
	 */
	public void deadLockSimulation() {
		int simulationIteration = 0;
		while (true) {
			System.out.println("simulationIteration : " + simulationIteration);
			ArrayList<Actor> firableActorList = this.findFirableActorList();
			if (firableActorList.size() <= 0) {
				break;
			}
			for (Actor actor : firableActorList) {
				actor.fire();
				System.out.println("fired : " + actor.getActorName() + ", runRate : " + actor.getRunRate());
			}
			simulationIteration++;
		}
	}

	public ArrayList<Actor> findFirableActorList() {
		ArrayList<Actor> fireableActorList = new ArrayList<Actor>();
		for (Actor actor : this.actorList) {
			if (actor.isFireable()) {
				fireableActorList.add(actor);
			} else {
				System.out.println("actor : " + actor.getActorName() + " is not fireable!");
			}
		}
		return fireableActorList;
	}

	/**
	 * Exactly one actor must match; both zero and several matches throw.
	 */
	public Actor findActorByName(String actorName) {
		List<Actor> actors = this.actorList.stream()
				.filter(a -> a.getActorName().equals(actorName))
				.collect(Collectors.toList());
		if(actors.size() > 1)
			throw new IllegalArgumentException("Error : multiple actors exist of : " + actorName);
		if(actors.isEmpty())
			throw new IllegalArgumentException("Error : no actor named " + actorName + " exists");
		return actors.get(0);
	}

	public Boolean isConsistent() {
		return RepetitionVector.isSDFgraphConsistent(this);
	}

	/**
	 * Resets all run rates and channel tokens before simulating, so the graph's state changes. It
	 * is deadlock free only if no actor has run rate left and every channel has returned to its
	 * initial delay.
	 */
	public boolean isDeadlockFree() {
		for (Actor actor : this.actorList) {
			actor.initRunRate();
		}
		for (Channel channel : this.getChannelList()) {
			channel.initToken();
		}
		this.deadLockSimulation();
		for (Actor actor : this.actorList) {
			if (actor.getRunRate() > 0) {
				System.out.println("deadlock 1 : " + actor.getActorName() + ", runRate : " + actor.getRunRate());
				return false;
			}
		}
		for (Channel channel : this.getChannelList()) {
			if (channel.getToken() != channel.getChanInitDelay()) {
				System.out.println("deadlock 2 : " + channel.getChanName());
				return false;
			}
		}
		return true;
	}

	public void makeChannel(String channelName, String srcActorName, String dstActorName, String channelSrcPortName,
			String channelDstPortName) {
		Actor srcActor = this.findActorByName(srcActorName);
		Actor dstActor = this.findActorByName(dstActorName);
		ActorPort srcActorPort = srcActor.findPortByName(channelSrcPortName);
		ActorPort dstActorPort = dstActor.findPortByName(channelDstPortName);
		this.makeChannel(channelName, srcActor, dstActor, srcActorPort, dstActorPort);
	}
	
	/**
	 * The port rates are crossed: with source rate 2 and destination rate 3, the out port gets
	 * rate 3 and the in port gets rate 2, so 2×3 tokens equal 3×2 per iteration.
	 */
	public void makeChannel(Actor srcActor, Actor dstActor) {
		String channelName = srcActor.getActorName() + "_" + dstActor.getActorName();
		ActorPort srcActorPort = this.makeSimplePort(srcActor, "out");
		srcActorPort.setPortRate(dstActor.getActorRunRate());
		ActorPort dstActorPort = this.makeSimplePort(dstActor, "in");
		dstActorPort.setPortRate(srcActor.getActorRunRate());
		
		this.makeChannel(channelName, srcActor, dstActor, srcActorPort, dstActorPort);
	}
	
	private ActorPort makeSimplePort(Actor actor, String type) {
		// The number is one past the current port count, so an actor with two ports gets "port_3".
		String portName = "port_" + (actor.getPortList().size() + 1);
		
		ActorPort port = new ActorPort(portName);
		port.setPortType(type);
		
		actor.getPortList().add(port);
		
		return port;
	}

	/**
	 * The channel starts with zero initial tokens and is added to both actors' lists, and the
	 * destination is marked data-driven.
	 */
	private void makeChannel(String channelName, Actor srcActor, Actor dstActor, ActorPort srcActorPort,
			ActorPort dstActorPort) {
		Channel channel = new Channel(channelName);
		channel.setSrcActor(srcActor);
		channel.setDstActor(dstActor);
		channel.setChanSrcPort(srcActorPort);
		channel.setChanDstPort(dstActorPort);
		channel.setChanInitDelay(0);

		srcActor.getDstChannels().add(channel);
		dstActor.getSrcChannels().add(channel);

		dstActor.setDataDriven(true);
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSdfName() {
		return sdfName;
	}

	public void setSdfName(String sdfName) {
		this.sdfName = sdfName;
	}

	/**
	 * For example, plain actors with rates 2 and 3 plus a composite with rate 5 give 5.
	 */
	public int getTotalTasks() {
		return this.actorList.stream()
				.filter(actor -> !actor.isComposite())
				.mapToInt(Actor::getActorRunRate)
				.sum();
	}
}
