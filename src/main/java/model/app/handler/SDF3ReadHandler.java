/*
 * Parses SDF3 XML into SDFGraph objects, reading actors with their ports first and then the
 * channels that link them by actor and port name. readXML and elements are static helpers that the
 * builder also uses for the information file. A missing file, bad XML and malformed contents each
 * end in a RuntimeException whose message ends with the file path.
 */
package model.app.handler;

import java.io.File;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import model.app.Actor;
import model.app.ActorPort;
import model.app.SDFGraph;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads SDF3 files with the JDK's DOM parser.
 */
public class SDF3ReadHandler {
	/**
	 * Reads one SDF3 file, one mode of an SADF. Actors take runRate (default 1) and the composite,
	 * entryExport and exitExport flags (default false); channels take initialTokens (default 0).
	 */
	public SDFGraph makeSDFGraph(String path) {
		// readXML sits outside the try, so its own error, which already names the path, is not
		// wrapped a second time.
		Element root = readXML(path);
		try {
			SDFGraph graph = new SDFGraph();
			// A file without an sdf element makes get throw NoSuchElementException, which the
			// catch turns into a malformed-file error.
			graph.setSdfName(elements(root, "sdf").findFirst().get().getAttribute("name"));
			// getElementsByTagName searches all descendants, so actor elements at any depth are
			// read.
			elements(root, "actor").forEach(actorElement -> {
				Actor actor = new Actor(actorElement.getAttribute("name"));
				actor.setActorRunRate(intAttribute(actorElement, "runRate", 1));
				actor.setComposite(Boolean.parseBoolean(actorElement.getAttribute("composite")));
				actor.setEntryExport(Boolean.parseBoolean(actorElement.getAttribute("entryExport")));
				actor.setExitExport(Boolean.parseBoolean(actorElement.getAttribute("exitExport")));
				elements(actorElement, "port").forEach(portElement -> {
					ActorPort port = new ActorPort(portElement.getAttribute("name"));
					port.setPortType(portElement.getAttribute("type"));
					// Unlike runRate, the port rate has no default; a port without a numeric rate
					// makes parseInt throw, and that is reported as a malformed file.
					port.setPortRate(Integer.parseInt(portElement.getAttribute("rate")));
					actor.getPortList().add(port);
				});
				graph.getActorList().add(actor);
			});
			// Channels are read only after every actor is in the graph, because makeChannel is
			// given actor and port names rather than objects.
			elements(root, "channel").forEach(channelElement -> {
				String channelName = channelElement.getAttribute("name");
				graph.makeChannel(channelName, channelElement.getAttribute("srcActor"),
						channelElement.getAttribute("dstActor"), channelElement.getAttribute("srcPort"),
						channelElement.getAttribute("dstPort"));
				graph.findChannelByName(channelName).setChanInitDelay(intAttribute(channelElement, "initialTokens", 0));
			});
			return graph;
		} catch (RuntimeException e) {
			throw new RuntimeException("Error : malformed SDF3 file " + path, e);
		}
	}

	private static int intAttribute(Element element, String name, int defaultValue) {
		// Example: runRate="2" gives 2, and no runRate attribute gives the default 1.
		return element.hasAttribute(name) ? Integer.parseInt(element.getAttribute(name)) : defaultValue;
	}

	/**
	 * The root element of an XML file. A missing or malformed file gives an error naming it.
	 */
	public static Element readXML(String path) {
		try {
			// Any failure, checked or unchecked, including a missing file or bad XML, is rethrown
			// with the path.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		} catch (Exception e) {
			throw new RuntimeException("Error : cannot read " + path, e);
		}
	}

	/**
	 * The elements of the given tag below the parent, in file order.
	 */
	public static Stream<Element> elements(Element parent, String tagName) {
		// The list holds every descendant with the tag, not only direct children, and each node is
		// cast to Element.
		NodeList nodes = parent.getElementsByTagName(tagName);
		return IntStream.range(0, nodes.getLength()).mapToObj(i -> (Element) nodes.item(i));
	}
}
