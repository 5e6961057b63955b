// Stands in for the C model of the IDE's running C/C++ tooling (CDT org.eclipse.cdt.core.model),
// which the served parser jar (io.joern:eclipse-cdt-core) holds but cannot run outside the IDE.
// This bundle exports this part of the package; bundles that require it before
// org.eclipse.cdt.core get these classes, the parser keeps its own.
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/** A C source file of a project. */
public interface ITranslationUnit extends ICElement {

	/** Style bit of {@link #getAST(IIndex, int)}: function bodies are not parsed. */
	int AST_SKIP_FUNCTION_BODIES = 1;

	/** Style bits of {@link #getAST(IIndex, int)}: no header is read (none ever is here). */
	int AST_SKIP_ALL_HEADERS = 6;

	/**
	 * The file parsed as C (GNU dialect), with no headers read. The only style bit honoured is
	 * {@link #AST_SKIP_FUNCTION_BODIES}.
	 */
	IASTTranslationUnit getAST(IIndex index, int style) throws CoreException;

	/** The include directives of the file, in their order. */
	IInclude[] getIncludes() throws CModelException;

	/**
	 * Writes an include directive into the file, on its own line before the sibling include, or at
	 * the start of the file when the sibling is null.
	 */
	IInclude createInclude(String name, boolean isStd, ICElement sibling, IProgressMonitor monitor) throws CModelException;
}
