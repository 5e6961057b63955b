package org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor;

import java.util.Map;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTNode;

/**
 * Wraps the body of the matched entry function in #if/#else/#endif so the generated uib_app entry
 * can be switched in.
 */
public final class NUIBAppEntryAddVisitor extends ReWriteVisitor {
	
	private MethodCheckVisitor visitor;
	private boolean isNUIBEntry;
	
	public NUIBAppEntryAddVisitor(String methodName, int returnType, Map<String, String>param, boolean isNUIBEntry) {
		this.isNUIBEntry = isNUIBEntry;
		shouldVisitDeclarations = true;
		visitor = new MethodCheckVisitor(methodName, returnType, param);
	}

	public int visit (IASTDeclaration declaration) {
		// The checker's return value is ignored. This visitor aborts itself right after the
		// first match, so the declaration here is the matched definition.
		visitor.visit(declaration);
		if (!visitor.isExist()) {
			return PROCESS_CONTINUE;
		}
		IASTNode[] children = declaration.getChildren();

		// Once matched, the traversal ends whether or not the body is rewritten: the checker keeps
		// its match, so any later declaration would be taken for the entry.
		if (children.length < 3) {
			return PROCESS_ABORT;
		}
		
		// children[2] is the function body. An empty body leaves the file unchanged.
		IASTNode[] statement = children[2].getChildren();
		
		if (statement.length < 1) {
			return PROCESS_ABORT;
		}
		
		// The original body stays active when isNUIBEntry is false, the generated entry otherwise
		String appNodeMacro = "#if %boolean%\n";
		// isNUIBEntry true gives "#if 0", which disables the original statements.
		appNodeMacro = appNodeMacro.replace("%boolean%", Integer.toString(isNUIBEntry ? 0 : 1));
		IASTNode ifMacro = rw.createLiteralNode(appNodeMacro);
		rw.insertBefore(children[2], statement[0], ifMacro, null);
		
		
		// The last statement is replaced by a literal that repeats its own text, so it stays
		// inside the #if branch, before #else and #endif.
		IASTNode lastNode = statement[statement.length - 1];
		StringBuilder rawSignature = new StringBuilder();
		rawSignature.append(lastNode.getRawSignature());
		rawSignature.append("\n");
		rawSignature.append("#else\n\tint result = 0;\n\tapp_data *app = uib_app_create();\n\tif (app)\n\t{\n\t\tresult = uib_app_run(app, argc, argv);\n\t\tuib_app_destroy(app);\n\t}\n\n\treturn result;\n#endif\n");
		ifMacro = rw.createLiteralNode(rawSignature.toString());
		rw.insertBefore(children[2], statement[statement.length - 1], ifMacro, null);
		// Without this removal the original last statement would appear twice.
		rw.remove(statement[statement.length - 1], null);
		return PROCESS_ABORT;
	}
}
