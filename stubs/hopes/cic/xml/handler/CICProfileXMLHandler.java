/* Stand-in for the CIC XML library (hopes.cic), which cannot be had here: written from this project's calls. */
package hopes.cic.xml.handler;

import hopes.cic.xml.CICProfileType;
import hopes.cic.xml.ProfileTaskType;

import java.util.List;

public class CICProfileXMLHandler extends CICXMLHandler<CICProfileType> {
	public CICProfileXMLHandler() {
		super(CICProfileType.class);
	}

	public List<ProfileTaskType> getTaskList() {
		return this.root.getTask();
	}
}
