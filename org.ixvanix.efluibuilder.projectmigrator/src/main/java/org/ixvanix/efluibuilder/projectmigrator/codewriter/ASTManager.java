package org.ixvanix.efluibuilder.projectmigrator.codewriter;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.ixvanix.efluibuilder.projectmigrator.codewriter.visitor.ReWriteVisitor;
import org.ixvanix.efluibuilder.projectmigrator.ui.message.Messages;

/**
 * This class is manage ASTTranslationUnit and TranslationUnit
 *
 */
public final class ASTManager {
	/**
	 * Cache keys are the file's file-system location string, so flush must build the key the same
	 * way as getAST and getTranslationUnit.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());
	/** Map key : file full path */
	private Map<String, ITranslationUnit> tus;
	/** Map key : file full path, value : (Map key : style) */
	private Map<String, Map<Integer, IASTTranslationUnit>> asts;

	public ASTManager() {
		tus = new HashMap<String, ITranslationUnit>();
		asts = new HashMap<String, Map<Integer, IASTTranslationUnit>>();
	}

	/**
	 * This method is accept {@link ASTVisitor} runs on the AST
	 * 
	 * @param file
	 * @param style
	 * @param visitor
	 * @throws CodeWriterException
	 */
	public void visit(IFile file, int style, ASTVisitor visitor) throws CodeWriterException {
		if (null == file || null == visitor) {
			return;
		}

		// The AST is parsed once per file and style and then reused until flushed. It is null for
		// a missing file; a rewrite visitor still reaches reWrite then.
		IASTTranslationUnit ast = getAST(file, style);
		if (null != ast) {
			ast.accept(visitor);
		}

		// A rewrite changes the file on disk, so reWrite also drops both cached entries for it and
		// the next visit parses fresh.
		if (visitor instanceof ReWriteVisitor) {
			reWrite(file, (ReWriteVisitor) visitor);
		}
	}

	/**
	 * This method is to add include directive at the beginning of file
	 * 
	 * @param file
	 * @param name
	 * @throws CodeWriterException
	 */
	public void appendInclude(IFile file, String name) throws CodeWriterException {
		if (null == file || null == name) {
			return;
		}
		ITranslationUnit tu = getTranslationUnit(file);

		if (null == tu) {
			return;
		}

		try {
			IInclude[] includes = tu.getIncludes();
			// An exact, case-sensitive name match makes the call a no-op, so repeated calls add
			// the include only once.
			for (IInclude include : includes) {
				if (name.equals(include.getIncludeName())) {
					return;
				}
			}
			// The new include goes before the first existing one; with no includes the sibling
			// passed is null.
			IInclude firstInclude = null;
			if (includes.length > 0) {
				firstInclude = includes[0];
			}
			tu.createInclude(name, false, firstInclude, null);
		} catch (CModelException e) {
			logger.error(e.getMessage());
			throw new CodeWriterException(Messages.CORE_EXCEPTION_MSG_INTERNAL);
		}
	}

	/**
	 * Cached ASTs and units go stale once files change by other means; clearing forces a re-parse
	 * on next use.
	 */
	public void flushAll() {
		asts.clear();
		tus.clear();
	}

	public void flush(IFile file) {
		if (null == file) {
			return;
		}
		flushAST(file);
		flushTranslationUnit(file);
	}

	private void flushAST(IFile file) {
		this.asts.remove(file.getLocation().toString());
	}

	private void flushTranslationUnit(IFile file) {
		this.tus.remove(file.getLocation().toString());
	}

	private void reWrite(IFile file, ReWriteVisitor visitor) throws CodeWriterException {
		ASTRewrite rewrite = visitor.getReWrite();
		if (null != rewrite) {
			try {
				rewrite.rewriteAST().perform(new NullProgressMonitor());
			} catch (CoreException e) {
				logger.error(e.getMessage());
				throw new CodeWriterException(Messages.CORE_EXCEPTION_MSG_INTERNAL);
			}
		}
		// Runs even when the visitor produced no rewrite, so caches for the file are dropped after
		// every rewrite visit.
		flush(file);
	}

	/**
	 * This method is to get IASTTranslationUnit from caching or create new
	 * IASTTranslationUnit and cache it
	 * 
	 * @param file
	 * @param style
	 * @return
	 * @throws CodeWriterException
	 */
	private IASTTranslationUnit getAST(IFile file, int style) throws CodeWriterException {
		if (null == file || !file.exists()) {
			return null;
		}
		IASTTranslationUnit result = null;
		// There is one inner map per file, holding one AST per style value, so different styles of
		// the same file are parsed separately.
		Map<Integer, IASTTranslationUnit> map = asts.get(file.getLocation().toString());
		if (null == map) {
			map = new HashMap<Integer, IASTTranslationUnit>();
			asts.put(file.getLocation().toString(), map);
		}
		result = map.get(style);
		if (null == result) {
			// If createAST throws, nothing is cached for this style, but the empty inner map added
			// above stays.
			result = createAST(file, style);
			map.put(style, result);
		}
		return result;
	}

	/**
	 * This method is get ITranslationUnit from cache or
	 * ITranslationUnit(e.c CDT wrapper) it is cache it
	 * 
	 * @param file
	 * @return
	 */
	private ITranslationUnit getTranslationUnit(IFile file) {
		if (null == file || !file.exists()) {
			return null;
		}
		ITranslationUnit result = tus.get(file.getLocation().toString());
		if (null == result) {
			// create and cache the translation unit
			result = (ITranslationUnit) CoreModel.getDefault().create(file);
			tus.put(file.getLocation().toString(), result);
		}
		return result;
	}

	/**
	 * This method is to create IASTTranslationUnit
	 * 
	 * @param file
	 * @param style
	 * @return
	 * @throws CodeWriterException
	 */
	private IASTTranslationUnit createAST(IFile file, int style) throws CodeWriterException {
		if (null == file || !file.exists()) {
			return null;
		}

		IASTTranslationUnit result = null;
		ITranslationUnit tu = getTranslationUnit(file);
		// A missing unit is an error here rather than a null AST, since the file was just found to
		// exist.
		if (null == tu) {
			logger.error("Fail to get translationUnit");
			throw new CodeWriterException(Messages.CORE_EXCEPTION_MSG_INTERNAL);
		}

		try {
			result = tu.getAST(null, style);
		} catch (CoreException e) {
			logger.error(e.getMessage());
			throw new CodeWriterException(Messages.CORE_EXCEPTION_MSG_INTERNAL);
		}
		return result;
	}
}
