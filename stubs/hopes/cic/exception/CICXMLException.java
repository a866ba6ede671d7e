/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.exception;

public class CICXMLException extends Exception {
	public CICXMLException(Throwable cause) {
		super(cause);
	}
}
