/*
 * Searches a C AST for a function definition with a given name, return type and parameter list,
 * and records whether one was found. Construct it with the expected signature, run it over the
 * tree, then read isExist. Once a match sets the flag the traversal aborts, and the flag stays
 * true for the life of the instance.
 */
package org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor;

import java.util.Map;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTParameterDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTStandardFunctionDeclarator;

public class MethodCheckVisitor extends ASTVisitor{
	private boolean isExist = false;
	private String name = null;
	private int returnType;
	private Map<String, String> param = null;
	
	public MethodCheckVisitor(String methodName, int returnType, Map<String, String> param) {
		name = methodName;
		this.returnType = returnType;
		this.param = param;
		shouldVisitDeclarations = true;
	}
	
	/**
	 * The definition's children are checked in order. A simple return-type specifier must equal
	 * returnType; a specifier of another kind skips that check. The declarator's parameters must
	 * match param entry for entry. Any mismatch moves on to the next declaration.
	 */
	public int visit(IASTDeclaration declaration) {
		
		if (!(declaration instanceof IASTFunctionDefinition)) {
			return PROCESS_CONTINUE;
		}
		
		IASTFunctionDefinition functionDef = (IASTFunctionDefinition) declaration;
		
		IASTFunctionDeclarator declarator = functionDef.getDeclarator();
		
		if (!name.equals(declarator.getName().toString())) {
			return PROCESS_CONTINUE;
		}
		
		IASTNode[] child = functionDef.getChildren();
		for (IASTNode compositor : child) {
			if (compositor instanceof IASTSimpleDeclSpecifier) {
				IASTSimpleDeclSpecifier simpleCompos = (IASTSimpleDeclSpecifier)compositor;
				
				if (simpleCompos.getType() != returnType) {
					return PROCESS_CONTINUE;
				}
			}
			
			if (compositor instanceof IASTFunctionDeclarator) {
				IASTParameterDeclaration[] parameters = ((IASTStandardFunctionDeclarator)compositor).getParameters();
				// A null map never matches, and an empty map matches only a function with no
				// parameters.
				if (param == null || parameters.length != param.size()) {
					return PROCESS_CONTINUE;
				}
				
				for (IASTParameterDeclaration parameter : parameters) {
					IASTDeclarator paramName = parameter.getDeclarator();
					IASTDeclSpecifier paramType = parameter.getDeclSpecifier();
					// Parameter names are compared without spaces, e.g. "*argv" for "* argv"
					String stParamName = paramName.getRawSignature().replace(" ", "");
					// Keys are the declarator text and values the specifier text, e.g. {argc=int,
					// **argv=char} for int main(int argc, char **argv).
					String referenceParam = param.get(stParamName);
					
					if (referenceParam == null) {
						return PROCESS_CONTINUE;
					}
					
					if (!referenceParam.equals(paramType.getRawSignature())) {
						return PROCESS_CONTINUE;
					}
				}
			}
		}
		isExist = true;
		return PROCESS_ABORT;
	}
	
	public boolean isExist() {
		return isExist;
	}
}
