/*
 * Base for visitors that edit the AST. Visiting the translation unit creates the ASTRewrite that
 * subclasses fill, so the traversal must start there or rw stays null.
 */
package org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.rewrite.ASTRewrite;

public abstract class ReWriteVisitor extends ASTVisitor {
	protected ASTRewrite rw = null;
	
	public ReWriteVisitor() {
		shouldVisitTranslationUnit = true;
	}
	
	public int visit(IASTTranslationUnit translationUnit) {
		rw = ASTRewrite.create(translationUnit);
		return PROCESS_CONTINUE;
	}
	
	public ASTRewrite getReWrite() {
		return rw;
	}
}
