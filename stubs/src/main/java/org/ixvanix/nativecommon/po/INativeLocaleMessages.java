// Replaces the SDK's native message-catalogue library (org.ixvanix.nativecommon.po) for this project.
package org.ixvanix.nativecommon.po;

import org.ixvanix.nativecommon.rm.model.TizenLocale;

/** The message catalogues of a project: one per locale. */
public interface INativeLocaleMessages {

	/** The message ids of the locale's catalogue, or of all catalogues when locale is null. */
	String[] getMsgIds(TizenLocale locale);

	/** The locales that have a catalogue. */
	String[] getLocales();

	/** The translated message, or null when the locale's catalogue lacks it. */
	String getMsgString(String id, TizenLocale locale);
}
