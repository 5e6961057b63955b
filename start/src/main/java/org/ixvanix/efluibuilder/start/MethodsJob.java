package org.ixvanix.efluibuilder.start;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.ixvanix.efluibuilder.core.configurator.Configurator;
import org.ixvanix.efluibuilder.model.descriptors.PropertyDescriptor;
import org.ixvanix.efluibuilder.model.descriptors.WidgetDescriptor;
import org.ixvanix.efluibuilder.ui.views.properties.method.GroupMethod;
import org.ixvanix.efluibuilder.ui.views.properties.method.IValueChangeListener;
import org.ixvanix.efluibuilder.ui.views.properties.method.Method;
import org.ixvanix.efluibuilder.ui.views.properties.method.Method.MethodType;
import org.ixvanix.efluibuilder.ui.views.properties.method.MethodCreationFactory;
import org.ixvanix.efluibuilder.ui.views.properties.method.MethodEvent;
import org.ixvanix.efluibuilder.ui.views.properties.method.ResourceMethod;

/**
 * Job 14: property editors. In a Shell, makes through MethodCreationFactory one editor for each
 * property type of the platform's descriptors that has one (the first property of that type),
 * showing the value given for that type on the command line (else the descriptor's default).
 * Prints each editor's value, then changes each once as a user would (flips a toggle, sets the
 * time 13:45:00, types FILE into a file field and presses Enter, changes the first child of a
 * group) and prints what its listener received and the value it keeps. Saves a screenshot of
 * the Shell as methods.png in the workspace.
 * Arguments: PLATFORM FILE [TYPE=VALUE ...]
 */
public final class MethodsJob {

	public static void run(String[] args) {
		if (args.length < 2) {
			throw new IllegalArgumentException("arguments: PLATFORM FILE [TYPE=VALUE ...]");
		}
		String file = args[1];
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (int i = 2; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			values.put(pair[0], pair.length > 1 ? pair[1] : "");
		}

		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setText("Property editors");
		shell.setLayout(new GridLayout(1, false));
		Map<String, Method> methods = new LinkedHashMap<String, Method>();
		MethodCreationFactory factory = MethodCreationFactory.getInstance();
		for (WidgetDescriptor widget : Configurator.of(args[0]).getDescriptorManager().getWidgetDescriptors()) {
			for (PropertyDescriptor property : widget.getPropertyDescriptors()) {
				String type = property.getPropertyType();
				if (methods.containsKey(type)) {
					continue;
				}
				Method method = factory.createMethod(shell, property, values.get(type), MethodType.PROPERTY, true);
				if (method == null) {
					continue;
				}
				method.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
				method.setValueChangedListener(new IValueChangeListener() {
					@Override
					public void valueChanged(MethodEvent event) {
						System.out.println("  listener: " + event.getKey() + "=" + event.getValue());
					}
				});
				methods.put(type, method);
				System.out.println(type + " " + widget.getId() + "." + property.getPropertyName() + " shows "
						+ method.getValue());
			}
		}
		shell.setSize(520, shell.computeSize(520, SWT.DEFAULT).y);
		shell.open();
		MswizardJob.spin(display, 300);

		for (Map.Entry<String, Method> entry : methods.entrySet()) {
			System.out.println(entry.getKey() + " changed:");
			change(entry.getValue(), file);
			System.out.println("  keeps " + entry.getValue().getValue());
		}
		screenshot(shell, "methods.png");
		shell.dispose();
	}

	/** The user's one change of an editor's value. */
	private static void change(Method method, String file) {
		if (method instanceof GroupMethod) {
			// The child editors are the children of the group's composite.
			change((Method) ((Composite) method.getControl()).getChildren()[0], file);
			return;
		}
		Control control = method.getControl();
		if (method instanceof ResourceMethod) {
			for (Control child : ((Composite) control).getChildren()) {
				if (child instanceof Text) {
					((Text) child).setText(file);
					child.notifyListeners(SWT.DefaultSelection, null);
				}
			}
		} else if (control instanceof Button) {
			Button button = (Button) control;
			button.setSelection(!button.getSelection());
			button.notifyListeners(SWT.Selection, null);
		} else if (control instanceof DateTime) {
			((DateTime) control).setTime(13, 45, 0);
			control.notifyListeners(SWT.Selection, null);
		}
	}

	/** Saves a screenshot of the shell in the workspace under that name. */
	static void screenshot(Shell shell, String name) {
		File png = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), name);
		MswizardJob.save(shell.getDisplay(), shell.getBounds(), png.getPath());
	}
}
