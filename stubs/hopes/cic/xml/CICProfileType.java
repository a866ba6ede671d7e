/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "profile")
public class CICProfileType {
	private List<ProfileTaskType> task = new ArrayList<>();

	public List<ProfileTaskType> getTask() {
		return task;
	}
}
