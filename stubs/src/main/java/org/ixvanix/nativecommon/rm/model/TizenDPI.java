// Replaces the SDK's native resource-manager library (org.ixvanix.nativecommon.rm.model) for this project.
package org.ixvanix.nativecommon.rm.model;

/** The screen density qualifiers of a resource folder; ALL is the folder without one. */
public enum TizenDPI implements ITizenRMFeature {
	ALL("All"), LDPI("LDPI"), MDPI("MDPI"), HDPI("HDPI"), XHDPI("XHDPI"), XXHDPI("XXHDPI");

	private final String name;

	TizenDPI(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
