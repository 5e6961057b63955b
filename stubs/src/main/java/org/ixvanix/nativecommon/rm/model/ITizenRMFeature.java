// Replaces the SDK's native resource-manager library (org.ixvanix.nativecommon.rm.model) for this project.
package org.ixvanix.nativecommon.rm.model;

/** One qualifier of a resource folder under res/contents/: a DPI or a locale. */
public interface ITizenRMFeature {

	/** The qualifier as it is written in a folder name, e.g. "LDPI" or "ko_KR". */
	String getName();
}
