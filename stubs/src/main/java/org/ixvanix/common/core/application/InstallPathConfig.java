// Replaces the SDK's common library (org.ixvanix.common.core.application.InstallPathConfig) for
// this project.
package org.ixvanix.common.core.application;

/** Where the SDK is installed. */
public final class InstallPathConfig {

	/** The system property that names the SDK folder (this project ships one in stubs/sdk). */
	public static final String SDK_PATH_PROPERTY = "ixvanix.sdk.path";

	private InstallPathConfig() {
	}

	/** The SDK folder, as the system property {@value #SDK_PATH_PROPERTY} gives it. */
	public static String getSDKPath() {
		return System.getProperty(SDK_PATH_PROPERTY);
	}
}
