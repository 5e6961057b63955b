/*
 * Removes user-view wiring for views that are no longer in the given list from a C translation
 * unit. Expression visits drop add_user_views calls whose first argument is not in the list.
 * Declarator visits drop uib_uview_<id>_create_cb declarations for such ids. Each
 * set_startup_view_name call written that way with an argument is dropped, whatever its value.
 */
package org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTInitializerClause;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.CodeWriterConstants;

public final class UserViewRemoveVisitor extends ReWriteVisitor {
	private List<String> userViews;
	
	public UserViewRemoveVisitor(List<String> userViews, String startUpView) {
		this.userViews = userViews;
		shouldVisitExpressions = true;
		shouldVisitDeclarators = true;
	}
	
	public int visit (IASTExpression expression) {
		if (!(expression instanceof IASTFunctionCallExpression)) {
			return PROCESS_CONTINUE;
		}
		String param = FuncCallParamGetVisitor.getParamFromExpression(expression, null, "uib_views_get_instance()->add_user_views", 0);
		if (param != null && !userViews.contains(param)) {
			// The call's parent node is what gets removed; for a call written on its own line,
			// that is the expression statement.
			rw.remove(expression.getParent(), null);
		}
		
		IASTFunctionCallExpression funcCallExpr = (IASTFunctionCallExpression)expression;
		String functionName = funcCallExpr.getFunctionNameExpression().getRawSignature();
		IASTInitializerClause[] clauses = funcCallExpr.getArguments();
		if ("uib_views_get_instance()->set_startup_view_name".equals(functionName)
				&& clauses.length > 0) {
			rw.remove(expression.getParent(), null);
		}
		
		return PROCESS_CONTINUE;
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
		
		// Parameter text is compared exactly, so a differently spaced declaration such as
		// window_obj *win_obj is left in place.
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
			if (!userViews.contains(function[2])) {
				// The parent holds the whole declaration, so the prototype or definition is
				// removed, not just its declarator.
				rw.remove(declarator.getParent(), null);
			}
		}
		
		
		return PROCESS_CONTINUE;
	}
	
}
