package org.ixvanix.efluibuilder.start;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ixvanix.efluibuilder.codegenerator.ViewCodeGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Job 4: view code generation. Reads the layout file given on the command line and runs the view
 * code generator for each view element in it, into the target folder (where the project template
 * holds the managed folders, created here), then prints the files written for each view.
 * Arguments: LAYOUT TARGET [IS_RM_SUPPORT_VERSION [PROFILE]]
 */
public final class CodegenJob {

	public static void run(String[] args) throws Exception {
		if (args.length < 2 || args.length > 4) {
			throw new IllegalArgumentException("arguments: LAYOUT TARGET [IS_RM_SUPPORT_VERSION [PROFILE]]");
		}
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0]));
		File target = new File(args[1]);
		String isRMSupportVersion = args.length > 2 ? args[2] : null;
		String profile = args.length > 3 ? args[3] : null;
		for (String folder : new String[] { "src/managed/inc", "src/managed/src/view", "src/managed/src/connection" }) {
			new File(target, folder).mkdirs();
		}
		NodeList views = doc.getElementsByTagName("view");
		for (int i = 0; i < views.getLength(); i++) {
			Node view = views.item(i);
			ViewCodeGenerator generator = new ViewCodeGenerator(target, isRMSupportVersion, profile);
			generator.generate(doc, view);
			System.out.println("view " + generator.getViewId(view) + ": src/managed/inc/" + generator.getHeaderFileName(view)
					+ " src/managed/src/view/" + generator.getSourceFileName(view)
					+ " src/managed/src/connection/" + generator.getConnectionFileName(view));
		}
	}
}
