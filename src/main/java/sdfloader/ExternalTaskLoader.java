/*
 * Implementations read one external task description and add it to an SADF set as an external
 * SADF.
 */
package sdfloader;

import model.app.SADFSet;
import model.app.externaltask.ExternalTaskInformation;

/**
 * Puts one external task into an SADF set as an external SADF.
 */
public interface ExternalTaskLoader {
	void load(ExternalTaskInformation externalTaskInfo, SADFSet sadfSet);
}
