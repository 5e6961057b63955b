/*
 * Looks up resource files, localized messages and locales for one Eclipse project, implementing
 * IRMWrapper. Resource keys come from a recursive scan of the project's res folder and, when the
 * app version is 2.4 or higher, from an RMHandler's default keys. Locales merge the RMHandler's
 * supported locales with the message catalog's locales. Messages come from
 * NativeLocaleMessageManager. getResourcePath stores the requested DPI and locale in fields before
 * starting a fallback search, and the later fallback steps read those fields, so the search has to
 * begin through getResourcePath.
 */
package org.ixvanix.efluibuilder.mscreen.rm;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.ixvanix.common.util.Assert;
import org.ixvanix.efluibuilder.core.configuration.device.ScreenDesc.DPI;
import org.ixvanix.efluibuilder.model.app.AppManager;
import org.ixvanix.nativecommon.po.INativeLocaleMessages;
import org.ixvanix.nativecommon.po.NativeLocaleMessageManager;
import org.ixvanix.nativecommon.rm.model.ITizenRMFeature;
import org.ixvanix.nativecommon.rm.model.RMHandler;
import org.ixvanix.nativecommon.rm.model.ResConfig;
import org.ixvanix.nativecommon.rm.model.TizenDPI;
import org.ixvanix.nativecommon.rm.model.TizenLocale;

public final class ResourceManagerUtil implements IRMWrapper {

	private IProject project = null;
	
	/**
	 * Compared against the first three characters of a version string, parsed as a float.
	 */
	private static final float SUPPORT_RM_VERSION = 2.4f;
	public static final TizenLocale RM_LOCALE_ALL = TizenLocale.ALL;
	
	/**
	 * Step counters for getFallbackRmResKey; each failed lookup increments the step, which picks
	 * the next, wider DPI and locale combination.
	 */
	private final static int FB_STEP0_START = 0;
	private final static int FB_STEP1_LOCALE_ALL = 1;
	private final static int FB_STEP2_ALL_DPI = 2;
	private final static int FB_STEP3_ALL_ALL = 3;
	
	/**
	 * Overwritten on every getResourcePath call and read by the deeper fallback steps.
	 */
	private DPI selectedDpi = DPI.ALL;
	private String selectedLocale = RM_LOCALE_ALL.getName();	
	
	public ResourceManagerUtil(IProject project) {
		this.project = project;
	}

	public static boolean isAlternativeResourceSupport(String version) {
		// Only the first three characters count: "2.4.1" gives 2.4 and passes, "2.3.9" gives 2.3
		// and fails, and "10.1" gives 10.0 and passes. Strings shorter than three characters
		// throw.
		if (Float.parseFloat(version.substring(0, 3)) >= SUPPORT_RM_VERSION) {
			return true;
		} else {
			return false;
		}
	}

	public String[] getAllResourceKeys(String prefix, String[] extensions) {

		List<String> result = new ArrayList<String>();
		// Scanned paths are relative to this folder and carry no prefix; only the RM keys get the
		// prefix.
		String path = project.getLocation().toString() + "/res/";
		getResFilePaths(path, path, result, extensions);
		if (isAlternativeResourceSupport(AppManager.getAppManager().getVersion())) {
			getResourceKeys(prefix, result, extensions);
		}
		return result.toArray(new String[result.size()]);
	}

	private void getResFilePaths(String root, String curPath, List<String> paths,
			String[] extensions) {
		File curFile = null;
		File[] files = new File(curPath).listFiles();
		for (int i = 0; i < files.length; i++) {
			curFile = files[i];
			if (!curFile.isDirectory()) {
				for (int j = 0; j < extensions.length; j++) {
					// The path is lower-cased but the extensions are not, so extensions must be
					// lower case to match.
					if (curFile.getPath().toLowerCase().endsWith(extensions[j])) {
						// Strips the root: root "/ws/p/res/" with file "/ws/p/res/images/a.png"
						// gives "images/a.png".
						paths.add(curFile.getPath().substring(root.length()));
					}
				}
			} else {
				getResFilePaths(root, curFile.getAbsolutePath(), paths, extensions);
			}
		}
	}

	private List<String> getResourceKeys(String prefix, List<String> result,
			String[] extensions) {
		String resKey = null;
		RMHandler rmHandler = new RMHandler(project);
		Set<String> resources = rmHandler.getDefaultKeysString();
		// Returning null leaves result untouched; getAllResourceKeys ignores the return value and
		// reads result.
		if (resources == null) {
			return null;
		}
		for (String res : resources) {
			for (int j = 0; j < extensions.length; j++) {
				if (res.toLowerCase().endsWith(extensions[j])) {
					resKey = res;
					if (prefix != null) {
						resKey = prefix + res;
					}
					result.add(resKey);
					// Stops after the first matching extension, so each key is added at most once.
					break;
				}
			}
		}
		return result;
	}

	public String[] getMsgKeys(String prefix) {
		INativeLocaleMessages messages = NativeLocaleMessageManager
				.getLocaleMessages(project);
		// Any prefix is written into this same array, e.g. prefix "@" turns "IDS_OK" into
		// "@IDS_OK".
		String[] msgs = messages.getMsgIds(null);
		if (msgs == null) {
			return null;
		} else if (prefix != null) {
			for (int i = 0; i < msgs.length; i++) {
				msgs[i]=prefix+msgs[i];
			}
			return msgs;
		} else {
			return msgs;
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String[] getLocales() {

		List<String> result = new ArrayList<String>();
		// The all-locales name goes in first, and the contains checks keep every name unique
		// across both sources.
		result.add(RM_LOCALE_ALL.getName());

		RMHandler rmHandler = new RMHandler(project);
		Set<ITizenRMFeature> rmLocales = (Set<ITizenRMFeature>) (Set) rmHandler.getSupportedLocales();
		for (ITizenRMFeature rmLocale : rmLocales) {
			if (!result.contains(rmLocale.getName()))
				result.add(rmLocale.getName());
		}
		
		INativeLocaleMessages messages = NativeLocaleMessageManager
				.getLocaleMessages(project);
		String[] localeMsgs = messages.getLocales();
		for (int i = 0; i < localeMsgs.length; i++) {
			String localeName = localeMsgs[i];
			if (!result.contains(localeName))
				result.add(localeName);
		}
		
		// Sorting uses plain case-sensitive string order, so the all-locales entry does not
		// necessarily stay first.
		Collections.sort(result, new LocaleAscCompare());
		
		return result.toArray(new String[result.size()]);
	}

	public String getResourcePath(String key, DPI dpi, String locale) {
		if (key == null || key.equals("")) {
			return null;
		}
		
		selectedDpi = dpi;
		selectedLocale = locale;
		
		ResConfig.Key resKey = getFallbackRmResKey(key, dpi, locale, FB_STEP0_START);
		
		if (resKey == null) {
			return null;
		}
		String path = resKey.getRes().getFullPath().toString();
		// Keeps only the part after the first "/res/", so "/Proj/res/images/a.png" becomes
		// "images/a.png".
		return path.substring(path.indexOf("/res/") + "/res/".length());
	}

	private ResConfig.Key getFallbackRmResKey(String key, DPI dpi, String locale, int step) {

		if (key == null || key.equals("")) {
			return null;
		}
		
		Set<ITizenRMFeature> keyOptions = new HashSet<ITizenRMFeature>();
		keyOptions.add(convertDPI(dpi));
		keyOptions.add(convertLocale(locale));
		RMHandler rmHandler = new RMHandler(project);
		ResConfig.Key resKey = rmHandler.getResSpecificKey(key, keyOptions);
		if (resKey != null) {
			return resKey;
		}
		
		// For a requested DPI d and locale L, the search order is (d, L), then (ALL, L), then (d,
		// ALL), then rmHandler.getResKey with (d, ALL). Each step recurses with the incremented
		// step, so the step 2 call runs inside the step 1 frame and its result is passed back up
		// unchanged. Steps after the first take d and L from the fields, not from the arguments.
		switch (++step) {
			case FB_STEP1_LOCALE_ALL: {
				resKey = getFallbackRmResKey(key, DPI.ALL, selectedLocale, step);
				break;
			}
			case FB_STEP2_ALL_DPI: {
				resKey = getFallbackRmResKey(key, selectedDpi, RM_LOCALE_ALL.getName(), step);
				break;
			}
			case FB_STEP3_ALL_ALL: {
				resKey = rmHandler.getResKey(key, keyOptions);
				break;
			}
			default:
				break;
		}
		
		return resKey;
	}

	public String getMsg(String id, String locale) {
		Assert.notNull(id);

		INativeLocaleMessages messages = NativeLocaleMessageManager.getLocaleMessages(project);
		TizenLocale tlc = convertLocale(locale);
		// convertLocale maps null or unknown names to the all-locales value, so this holds for any
		// locale string.
		Assert.notNull(tlc);
		return messages.getMsgString(id, tlc);
	}

	private TizenDPI convertDPI(DPI dpi) {
		TizenDPI tizenDpi = TizenDPI.ALL;

		// Each listed DPI maps to the TizenDPI of the same name; any other value stays ALL.
		switch (dpi) {
		case ALL:
			tizenDpi = TizenDPI.ALL;
			break;
		case LDPI:
			tizenDpi = TizenDPI.LDPI;
			break;
		case MDPI:
			tizenDpi = TizenDPI.MDPI;
			break;
		case HDPI:
			tizenDpi = TizenDPI.HDPI;
			break;
		case XHDPI:
			tizenDpi = TizenDPI.XHDPI;
			break;
		case XXHDPI:
			tizenDpi = TizenDPI.XXHDPI;
			break;
		default:
			break;
		}

		return tizenDpi;
	}

	private TizenLocale convertLocale(String locale) {
		if (locale == null) {
			return RM_LOCALE_ALL;
		}

		TizenLocale tizenLocale = RM_LOCALE_ALL;
		TizenLocale allLocales[] = TizenLocale.values();

		for (int i = 0; i < allLocales.length; i++) {
			tizenLocale = allLocales[i];
			// Linear search by exact, case-sensitive name; no match falls back to the all-locales
			// value.
			if (tizenLocale.getName().equals(locale))
				return tizenLocale;
		}
		return RM_LOCALE_ALL;
	}
	
	/**
	 * Orders locale names in plain ascending, case-sensitive String order.
	 */
	static class LocaleAscCompare implements Comparator<String>, Serializable {
		private static final long serialVersionUID = -4912444302160863880L;

		@Override
		public int compare(String str1, String str2) {
			return str1.compareTo(str2);
		}
	}
}
