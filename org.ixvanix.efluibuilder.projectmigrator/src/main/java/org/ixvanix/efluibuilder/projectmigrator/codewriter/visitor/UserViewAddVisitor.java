/*
 * Adds missing user-view wiring to a C translation unit in a single traversal. Declarator visits
 * record which requested views already have a create-callback prototype, and expression visits
 * record which already have an add_user_views call. These lists are read later in the same walk:
 * prototypes for the remaining views go before the _on_create_cb definition. Registration calls
 * and an optional startup-view line go before the statement that calls initialize(). Only matches
 * visited earlier than those points count, and the edits are read back through getReWrite.
 */
package org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.CodeWriterConstants;

public final class UserViewAddVisitor extends ReWriteVisitor {
	private List<String> userViews;
	private List<String> existDeclar;
	private List<String> existFuncCallExpression;
	private String startUpView;
	
	public UserViewAddVisitor(List<String> userViews, String startUpView) {
		this.userViews = userViews;
		this.startUpView = startUpView;
		
		existDeclar = new ArrayList<String>();
		existFuncCallExpression = new ArrayList<String>();
		
		shouldVisitExpressions = true;
		shouldVisitStatements = true;
		shouldVisitDeclarations = true;
		shouldVisitDeclarators = true;
	}

	/**
	 * This runs when the _on_create_cb definition itself is reached, so existDeclar holds only
	 * prototypes that appear before it in the file.
	 */
	public int visit(IASTDeclaration declaration) {
		
		if (!(declaration instanceof IASTFunctionDefinition)) {
			return PROCESS_CONTINUE;
		}
		
		IASTFunctionDeclarator declarator = ((IASTFunctionDefinition) declaration).getDeclarator();
		
		if (!"_on_create_cb".equals(declarator.getName().toString())) {
			return PROCESS_CONTINUE;
		}
		
		IASTNode parent = declaration.getParent();
		
		// Declare the create callbacks of user views not yet declared, before _on_create_cb
		for (String userView : userViews) {
			if (existDeclar.contains(userView)) {
				continue;
			}
			
			String declStr = "void uib_uview_%id%_create_cb(window_obj* win_obj,uib_view_context* vc); // user_view\n".replace("%id%", userView);
			IASTNode declNode = rw.createLiteralNode(declStr);
			rw.insertBefore(parent, declaration, declNode, null);
		}
		
		return PROCESS_CONTINUE;
	}
	
	public int visit(IASTExpression expression) {
		if (!(expression instanceof IASTFunctionCallExpression)) {
			return PROCESS_CONTINUE;
		}
		// Only calls whose function text is written exactly this way, and whose first argument
		// names a requested view, are counted.
		String param = FuncCallParamGetVisitor.getParamFromExpression(expression, null, "uib_views_get_instance()->add_user_views", 0);
		if (param != null && userViews.contains(param)) {
			existFuncCallExpression.add(param);
		}
		
		return PROCESS_CONTINUE;
	}
	
	public int visit(IASTStatement statement) {
		if (statement == null || statement.getRawSignature() == null) {
			return PROCESS_CONTINUE;
		}
		if (!statement.getRawSignature().contains("initialize()")) {
			return PROCESS_CONTINUE;
		}
		
		IASTNode parent = statement.getParent();
		
		// The grandparent of a statement in a function body is the definition, whose second child
		// is its declarator; this checks that the statement lies inside _on_create_cb.
		IASTNode[] list = parent.getParent().getChildren();
		
		if (list.length < 2) {
			return PROCESS_CONTINUE;
		}
		
		if (!list[1].getRawSignature().contains("_on_create_cb")) {
			return PROCESS_CONTINUE;
		}
		
		for (String userView : userViews) {
			if (existFuncCallExpression.contains(userView)) {
				continue;
			}
			
			String bodyStr = "\tuib_views_get_instance()->add_user_views(\"%id%\", uib_uview_%id%_create_cb);\n".replace("%id%", userView);
			IASTNode bodyNode = rw.createLiteralNode(bodyStr);
			// Each line is inserted directly before the initialize() statement, so the
			// registrations come first and the startup line last.
			rw.insertBefore(parent, statement, bodyNode, null);
		}
		
		if (startUpView != null) {
			String startup = "\tuib_views_get_instance()->set_startup_view_name(\"%id%\");".replace("%id%", startUpView);
			IASTNode startupNode = rw.createLiteralNode(startup);
			rw.insertBefore(parent, statement, startupNode, null);
		}
		
		// Aborting ends the walk after the first matching statement, so nothing is inserted twice.
		return PROCESS_ABORT;
	}
	
	public int visit(IASTDeclarator declarator) {
		String signature = declarator.getRawSignature();
		
		if (!signature.contains("uib_uview")) {
			return PROCESS_CONTINUE;
		}
		
		IASTNode[] children = declarator.getChildren();
		
		if (children.length < 3) {
			return PROCESS_CONTINUE;
		}
		
		if (!"window_obj* win_obj".equals(children[1].getRawSignature())
				|| !"uib_view_context* vc".equals(children[2].getRawSignature())) {
			return PROCESS_CONTINUE;
		}
		
		// Expected name: uib_uview_<id>_create_cb
		String[] function = children[0].getRawSignature().split("_");
		
		if (function.length != CodeWriterConstants.USER_VIEW_WORD_COUNT) {
			return PROCESS_CONTINUE;
		}
		
		if ("uib".equals(function[0]) &&
				"uview".equals(function[1]) &&
					"create".equals(function[3]) &&
						"cb".equals(function[4])) {
			
			if (userViews.contains(function[2])) {
				existDeclar.add(function[2]);
			}
		}
		
		return PROCESS_CONTINUE;
	}
}
