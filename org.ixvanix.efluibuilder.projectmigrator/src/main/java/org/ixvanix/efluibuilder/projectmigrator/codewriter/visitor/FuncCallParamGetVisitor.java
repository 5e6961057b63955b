/*
 * Extracts the text of one argument from calls to a named function in a CDT C AST. The static
 * getParamFromExpression does the matching for a single expression and is also called directly by
 * other visitors. An instance applies it to every expression of a traversal and collects the
 * non-null results in visiting order, duplicates included.
 */
package org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTInitializerClause;

public class FuncCallParamGetVisitor extends ASTVisitor {
	private String function = null;
	private String targetFunction = null;
	private int paramIndex;
	private List<String> results = new ArrayList<String>();
	
	/**
	 * Returns null unless the expression is a call whose function-name text equals targetFunction
	 * exactly, spaces included, and that has an argument at paramIndex. For a matching call with
	 * arguments ("main", cb) and index 0 the result is main.
	 */
	public static String getParamFromExpression(IASTExpression expression, String function, String targetFunction, int paramIndex) {
		if (!(expression instanceof IASTFunctionCallExpression)){
			return null;
		}
		
		IASTFunctionCallExpression callFunction = (IASTFunctionCallExpression) expression;
		IASTExpression functionName = callFunction.getFunctionNameExpression();
		
		if (targetFunction != null && targetFunction.equals(functionName.getRawSignature())) {
			IASTInitializerClause[] args = callFunction.getArguments();
			if (args.length <= paramIndex) {
				return null;
			}
			else {
				String param = args[paramIndex].getRawSignature();
				// String literal arguments are returned without their quotes
				if (param.contains("\"")) {
					return args[paramIndex].getRawSignature().replace("\"", "");
				}
				return param;
			}
		}
		
		return null;
	}
	
	public FuncCallParamGetVisitor(String function, String targetFunction, int paramIndex) {
		this.function = function;
		this.targetFunction = targetFunction;
		this.paramIndex = paramIndex;
		shouldVisitExpressions = true;
	}
	
	public int visit(IASTExpression expression) {
		String param = getParamFromExpression(expression, function, targetFunction, paramIndex);
		if (param != null) {
			results.add(param);
		}
		
		return PROCESS_CONTINUE;
	}
	
	public List<String> getResults() {
		return results;
	}
}
