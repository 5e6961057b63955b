// Replaces the SDK's native resource-manager library (org.ixvanix.nativecommon.rm.model) for this project.
package org.ixvanix.nativecommon.rm.model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;

/**
 * Reads the resources of a project from the files under res/contents/.
 * <ul>
 * <li>A folder directly under res/contents/ whose name is made only of qualifiers joined by "-"
 * (a DPI such as "LDPI", a locale such as "ko_KR": "ko_KR", "HDPI", "ko_KR-HDPI") holds the
 * resources for those qualifiers; a qualifier it does not name is ALL.</li>
 * <li>Every other file under res/contents/ is a default resource (DPI ALL, locale ALL).</li>
 * <li>A key is the path of a file below its qualifier folder (or below res/contents/ for a
 * default resource), with "/" separators, e.g. "images/logo.png".</li>
 * </ul>
 */
public class RMHandler {

	private static final String CONTENTS = "res/contents";

	private final IProject project;
	private final List<ResConfig.Key> keys = new ArrayList<ResConfig.Key>();
	private final boolean hasContents;

	public RMHandler(IProject project) {
		this.project = project;
		File contents = project.getLocation().append(CONTENTS).toFile();
		hasContents = contents.isDirectory();
		if (hasContents) {
			for (File file : contents.listFiles()) {
				Set<ITizenRMFeature> options = file.isDirectory() ? parseQualifiers(file.getName()) : null;
				if (options != null) {
					for (File child : file.listFiles()) {
						readKeys(child, "", options, CONTENTS + "/" + file.getName() + "/");
					}
				} else {
					readKeys(file, "", defaultOptions(), CONTENTS + "/");
				}
			}
		}
	}

	private void readKeys(File file, String parent, Set<ITizenRMFeature> options, String folder) {
		String name = parent + file.getName();
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				readKeys(child, name + "/", options, folder);
			}
		} else {
			keys.add(new ResConfig.Key(name, options, project.getFile(folder + name)));
		}
	}

	private static boolean isDefault(Set<ITizenRMFeature> options) {
		return options.equals(defaultOptions());
	}

	private static Set<ITizenRMFeature> defaultOptions() {
		Set<ITizenRMFeature> options = new HashSet<ITizenRMFeature>();
		options.add(TizenDPI.ALL);
		options.add(TizenLocale.ALL);
		return options;
	}

	/** The qualifiers a folder name stands for, or null when a part of it is no qualifier. */
	private static Set<ITizenRMFeature> parseQualifiers(String folderName) {
		ITizenRMFeature dpi = TizenDPI.ALL;
		ITizenRMFeature locale = TizenLocale.ALL;
		for (String part : folderName.split("-")) {
			ITizenRMFeature feature = find(TizenDPI.values(), part);
			if (feature != null) {
				dpi = feature;
				continue;
			}
			feature = find(TizenLocale.values(), part);
			if (feature == null) {
				return null;
			}
			locale = feature;
		}
		Set<ITizenRMFeature> options = new HashSet<ITizenRMFeature>();
		options.add(dpi);
		options.add(locale);
		return options;
	}

	private static ITizenRMFeature find(ITizenRMFeature[] features, String name) {
		for (ITizenRMFeature feature : features) {
			if (feature.getName().equals(name)) {
				return feature;
			}
		}
		return null;
	}

	/** The keys of the default resources, sorted; null when the project has no res/contents/. */
	public Set<String> getDefaultKeysString() {
		if (!hasContents) {
			return null;
		}
		Set<String> result = new TreeSet<String>();
		for (ResConfig.Key key : keys) {
			if (isDefault(key.getOptions())) {
				result.add(key.getName());
			}
		}
		return result;
	}

	/** The locales that name a resource folder. */
	public Set<TizenLocale> getSupportedLocales() {
		Set<TizenLocale> result = new LinkedHashSet<TizenLocale>();
		for (ResConfig.Key key : keys) {
			for (ITizenRMFeature option : key.getOptions()) {
				if (option instanceof TizenLocale && option != TizenLocale.ALL) {
					result.add((TizenLocale) option);
				}
			}
		}
		return result;
	}

	/**
	 * The key in the folder of exactly these qualifiers (a DPI and a locale, either may be ALL),
	 * or null.
	 */
	public ResConfig.Key getResSpecificKey(String key, Set<ITizenRMFeature> options) {
		for (ResConfig.Key resKey : keys) {
			if (resKey.getName().equals(key) && resKey.getOptions().equals(options)) {
				return resKey;
			}
		}
		return null;
	}

	/** The key for these qualifiers when their folder has it, else the default resource, or null. */
	public ResConfig.Key getResKey(String key, Set<ITizenRMFeature> options) {
		ResConfig.Key resKey = getResSpecificKey(key, options);
		if (resKey == null) {
			resKey = getResSpecificKey(key, defaultOptions());
		}
		return resKey;
	}
}
