// Replaces the SDK's native message-catalogue library (org.ixvanix.nativecommon.po) for this project.
package org.ixvanix.nativecommon.po;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.ixvanix.nativecommon.rm.model.TizenLocale;

/**
 * Reads a project's message catalogues: gettext po files res/po/&lt;locale&gt;.po (e.g.
 * res/po/en_US.po), each entry a msgid "..." line followed by a msgstr "..." line; a string may go
 * on over following "..." lines; lines starting with # are comments; the header entry (msgid "")
 * is skipped. Escapes \" \\ \n \t are read.
 */
public final class NativeLocaleMessageManager {

	private static final String PO_FOLDER = "res/po";
	private static final String PO_EXTENSION = ".po";

	private NativeLocaleMessageManager() {
	}

	public static INativeLocaleMessages getLocaleMessages(IProject project) {
		Map<String, Map<String, String>> catalogues = new TreeMap<String, Map<String, String>>();
		File[] files = project.getLocation().append(PO_FOLDER).toFile().listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if (file.isFile() && name.endsWith(PO_EXTENSION)) {
					catalogues.put(name.substring(0, name.length() - PO_EXTENSION.length()), read(file));
				}
			}
		}
		return new Messages(catalogues);
	}

	private static Map<String, String> read(File file) {
		Map<String, String> messages = new LinkedHashMap<String, String>();
		StringBuilder current = null;
		StringBuilder msgid = new StringBuilder();
		StringBuilder msgstr = new StringBuilder();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.startsWith("msgid ")) {
					put(messages, msgid, msgstr);
					msgid.setLength(0);
					msgstr.setLength(0);
					current = msgid;
					line = line.substring("msgid ".length()).trim();
				} else if (line.startsWith("msgstr ")) {
					current = msgstr;
					line = line.substring("msgstr ".length()).trim();
				} else if (!line.startsWith("\"")) {
					continue;
				}
				if (current != null && line.length() >= 2 && line.startsWith("\"") && line.endsWith("\"")) {
					current.append(unescape(line.substring(1, line.length() - 1)));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
		put(messages, msgid, msgstr);
		return messages;
	}

	private static void put(Map<String, String> messages, StringBuilder msgid, StringBuilder msgstr) {
		if (msgid.length() > 0) {
			messages.put(msgid.toString(), msgstr.toString());
		}
	}

	private static String unescape(String s) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char next = s.charAt(++i);
				switch (next) {
				case 'n':
					result.append('\n');
					break;
				case 't':
					result.append('\t');
					break;
				default:
					result.append(next);
					break;
				}
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	private static final class Messages implements INativeLocaleMessages {
		private final Map<String, Map<String, String>> catalogues;

		Messages(Map<String, Map<String, String>> catalogues) {
			this.catalogues = catalogues;
		}

		@Override
		public String[] getMsgIds(TizenLocale locale) {
			TreeSet<String> ids = new TreeSet<String>();
			for (Map.Entry<String, Map<String, String>> catalogue : catalogues.entrySet()) {
				if (locale == null || catalogue.getKey().equals(locale.getName())) {
					ids.addAll(catalogue.getValue().keySet());
				}
			}
			return ids.toArray(new String[ids.size()]);
		}

		@Override
		public String[] getLocales() {
			return catalogues.keySet().toArray(new String[catalogues.size()]);
		}

		@Override
		public String getMsgString(String id, TizenLocale locale) {
			Map<String, String> messages = catalogues.get(locale.getName());
			return messages == null ? null : messages.get(id);
		}
	}
}
