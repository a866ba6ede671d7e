/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml.handler;

import hopes.cic.exception.CICXMLException;

import java.io.File;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

/**
 * Reads one CIC file into its root type. A missing or malformed file throws CICXMLException.
 */
public abstract class CICXMLHandler<T> {
	private final Class<T> rootType;
	protected T root;

	protected CICXMLHandler(Class<T> rootType) {
		this.rootType = rootType;
	}

	public void loadXMLfileToHandler(String fileName) throws CICXMLException {
		try {
			this.root = this.rootType.cast(JAXBContext.newInstance(this.rootType).createUnmarshaller().unmarshal(new File(fileName)));
		} catch (JAXBException | IllegalArgumentException e) {
			// unmarshal(File) reports a missing file as an IllegalArgumentException.
			throw new CICXMLException(e);
		}
	}
}
