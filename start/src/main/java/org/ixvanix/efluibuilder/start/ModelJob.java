/*
 * Builds a document part tree from command-line specs, watches it with a PartObserver, applies one
 * edit and prints the mutations that result. run creates a screen with the common configuration
 * and one other configuration, plus a view holding the given components. It then attaches the
 * observer with PRINTER, applies an add, remove or set edit, and sends the execute message before
 * disconnecting. screens, addComponent, checkDescribed, describe and PRINTER are package-visible,
 * so other jobs can use them.
 */
package org.ixvanix.efluibuilder.start;

import java.util.Arrays;
import java.util.List;

import org.ixvanix.efluibuilder.model.descriptors.DescriptorManager;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.ConfigurationPart;
import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.IPartChangedListener;
import org.ixvanix.efluibuilder.model.part.MScreenPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartMutation;
import org.ixvanix.efluibuilder.model.part.PartObserver;
import org.ixvanix.efluibuilder.model.part.PartType;
import org.ixvanix.efluibuilder.model.part.ViewPart;
import org.ixvanix.efluibuilder.model.part.ViewsPart;

/**
 * Job 7: builds a document (a common and one other screen configuration, one view, its
 * components) through the model's classes, observes it with a PartObserver, applies one edit,
 * notifies EXECUTE and prints the mutations the observer received.
 * Arguments: DOCUMENT VIEW CONFIG COMPONENT... EDIT
 *   CONFIG    = ID:DEVICE:ORIENTATION
 *   COMPONENT = TAG#ID[,NAME=VALUE|,NAME@CONFIGID=VALUE...]
 *   EDIT      = add:COMPONENT | remove:ID | set:ID,NAME=VALUE | set:ID,NAME@CONFIGID=VALUE
 */
public final class ModelJob {

	public static void run(String[] args) {
		// With exactly four arguments there are no components, and args[3] is the edit.
		if (args.length < 4) {
			throw new IllegalArgumentException("arguments: DOCUMENT VIEW CONFIG COMPONENT... EDIT");
		}
		DocumentPart document = new DocumentPart(args[0], null);
		MScreenPart mscreen = screens(document, List.of(args[2]));
		ConfigurationPart common = mscreen.getCommonConfigurationPart();
		// screens creates the common configuration first, so the other one is child 1.
		ConfigurationPart other = (ConfigurationPart) mscreen.getChildren().get(1);
		ViewsPart views = new ViewsPart("views", document);
		ViewPart view = new ViewPart("view", views);
		view.setPropertyValue("id", args[1]);
		// Every argument between the config and the last one is a component; for example, DOC V
		// c1:phone:portrait button#b1 label#l1 remove:b1 adds b1 and l1.
		for (String component : Arrays.asList(args).subList(3, args.length - 1)) {
			addComponent(view, component);
		}

		System.out.println("document " + args[0] + ": configurations " + describe(common) + ", "
				+ describe(other) + "; view " + args[1]);
		for (Part part : view.getChildren()) {
			System.out.println("  " + describe(part));
		}

		PartObserver observer = new PartObserver(PRINTER);
		// Attached only after the tree is built, so the printed mutations come from the edit.
		observer.observe(document);

		String edit = args[args.length - 1];
		String otherId = other.getPropertyValue("id");
		if (edit.startsWith("set:")) {
			// For a set edit, the values are printed before and again after the edit.
			printValues(find(view, edit.substring(4, edit.indexOf(','))), edit, otherId);
		}
		System.out.println("edit " + edit);
		Part edited = null;
		if (edit.startsWith("add:")) {
			edited = addComponent(view, edit.substring(4));
		} else if (edit.startsWith("remove:")) {
			// find looks only at the view's direct children; an unknown id throws.
			edited = find(view, edit.substring(7));
			edited.getParent().removeChild(edited);
		} else if (edit.startsWith("set:")) {
			String[] fields = edit.substring(4).split(",", 2);
			edited = find(view, fields[0]);
			setProperty(edited, fields[1]);
		} else {
			throw new IllegalArgumentException("edit: add:COMPONENT | remove:ID | set:ID,NAME=VALUE");
		}
		document.notifyObservers(PartObserver.MESSAGE_GEF_EXECUTE);
		observer.disconnect();

		// A removed part has no parent; the printed owner view shows whether it still refers to
		// its view.
		if (edited.getParent() == null) {
			ViewPart owner = ((ComponentPart) edited).getOwnerViewPart();
			System.out.println(describe(edited) + " removed; owner view "
					+ (owner == null ? null : owner.getPropertyValue("id")));
		} else if (edit.startsWith("set:")) {
			printValues(edited, edit, otherId);
		}
	}

	/** The value of the property the set edit names, in the common and in the other configuration. */
	private static void printValues(Part part, String edit, String otherId) {
		// For set:b1,text@c1=Hi, the text between ',' and '=' is "text@c1", which gives the name
		// "text"; the values printed are the common one and the other configuration's, not
		// necessarily those of the named one.
		String name = edit.substring(edit.indexOf(',') + 1, edit.indexOf('=')).split("@")[0];
		System.out.println(describe(part) + " " + name + ": common " + part.getPropertyValue(name)
				+ ", " + otherId + " " + part.getPropertyValue(otherId, name));
	}

	/** The document's screens: the common configuration, then one per ID:DEVICE:ORIENTATION. */
	static MScreenPart screens(DocumentPart document, List<String> configs) {
		MScreenPart mscreen = new MScreenPart("mscreen", document);
		ConfigurationPart common = new ConfigurationPart("Common", mscreen);
		common.setPropertyValue("id", "common");
		common.setPropertyValue("type", "common");
		for (String spec : configs) {
			// Each spec needs three colon-separated fields, or indexing throws
			// ArrayIndexOutOfBoundsException.
			String[] config = spec.split(":");
			ConfigurationPart other = new ConfigurationPart(config[0], mscreen);
			other.setPropertyValue("id", config[0]);
			other.setPropertyValue("type", "custom");
			other.setPropertyValue("device", config[1]);
			other.setPropertyValue("orientation", config[2]);
		}
		return mscreen;
	}

	/**
	 * Refuses a COMPONENT whose TAG the platform's descriptors do not describe: the editor offers
	 * no such widget, so a document of that platform never holds one.
	 */
	static void checkDescribed(DescriptorManager descriptors, String platform, List<String> components) {
		for (String component : components) {
			// TAG is the text before the first '#' or ','.
			String tag = component.split("[#,]")[0];
			if (descriptors.getWidgetDescriptor(tag) == null) {
				throw new IllegalArgumentException("no widget " + tag + " in the descriptors of " + platform);
			}
		}
	}

	static ComponentPart addComponent(ViewPart view, String spec) {
		// For example, button#b1,text=OK,text@c1=Yes gives tag button, id b1 and two assignments;
		// a spec without '#' throws, and a comma inside a value would split it.
		String[] fields = spec.split(",");
		String[] tagAndId = fields[0].split("#");
		ComponentPart part = new ComponentPart(tagAndId[0], view);
		part.setPropertyValue("id", tagAndId[1]);
		for (int i = 1; i < fields.length; i++) {
			setProperty(part, fields[i]);
		}
		return part;
	}

	/** NAME=VALUE sets the common value, NAME@CONFIGID=VALUE the value of that configuration. */
	private static void setProperty(Part part, String assignment) {
		// Splits at the first '=', so the value may contain '='; with no '=' at all, substring
		// throws.
		String name = assignment.substring(0, assignment.indexOf('='));
		String value = assignment.substring(assignment.indexOf('=') + 1);
		if (name.contains("@")) {
			// text@c1=Yes calls setPropertyValue("c1", "text", "Yes"), with the configuration id
			// first.
			part.setPropertyValue(name.substring(name.indexOf('@') + 1), name.substring(0, name.indexOf('@')), value);
		} else {
			part.setPropertyValue(name, value);
		}
	}

	private static Part find(Part parent, String id) {
		for (Part child : parent.getChildren()) {
			// Only COMPONENT children match, and the first with that id wins.
			if (child.getType() == PartType.COMPONENT && id.equals(child.getPropertyValue("id"))) {
				return child;
			}
		}
		throw new IllegalArgumentException("no component " + id);
	}

	/** Prints each batch of mutations it receives. */
	static final IPartChangedListener PRINTER = new IPartChangedListener() {
		@Override
		public void partsChanged(List<PartMutation> mutations, PartObserver muter, String message) {
			print(mutations, message);
		}
	};

	private static void print(List<PartMutation> mutations, String message) {
		System.out.println(message + ": " + mutations.size() + " mutation(s)");
		for (PartMutation mutation : mutations) {
			// Added and removed mutations name the child and where it went; any other type is
			// printed as a property change from old to new.
			switch (mutation.getType()) {
			case CHILD_ADDED:
			case CHILD_REMOVED:
				System.out.println("  " + mutation.getType() + " " + describe(mutation.getChild()) + " "
						+ (mutation.getType() == PartMutation.Type.CHILD_ADDED ? "to " : "from ")
						+ describe(mutation.getTarget()));
				break;
			default:
				System.out.println("  " + mutation.getType() + " " + describe(mutation.getTarget()) + " "
						+ mutation.getPropertyName() + ": " + mutation.getOldValue() + " -> " + mutation.getNewValue());
			}
		}
	}

	static String describe(Part part) {
		switch (part.getType()) {
		// The device and orientation are left out when the configuration has no device.
		case PartType.CONFIGURATION:
			ConfigurationPart config = (ConfigurationPart) part;
			return config.getPropertyValue("id") + " (" + config.getConfigurationType()
					+ (config.getDevice() == null ? "" : " " + config.getDevice() + " " + config.getOrientation()) + ")";
		case PartType.VARIATION:
			// A variation is described through its parent, which is described recursively.
			return "variation " + part.getName() + " of " + describe(part.getParent());
		case PartType.VIEW:
			return "view " + part.getPropertyValue("id");
		default:
			return part.getDescriptorId() + " " + part.getPropertyValue("id");
		}
	}
}
