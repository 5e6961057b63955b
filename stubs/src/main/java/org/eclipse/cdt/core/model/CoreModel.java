// Stands in for the C model of the IDE's running C/C++ tooling (CDT org.eclipse.cdt.core.model),
// which the served parser jar (io.joern:eclipse-cdt-core) holds but cannot run outside the IDE.
// This bundle exports this part of the package; bundles that require it before
// org.eclipse.cdt.core get these classes, the parser keeps its own.
package org.eclipse.cdt.core.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIncludeStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.gnu.c.GCCLanguage;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.parser.DefaultLogService;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

/** The C model: the translation unit of a workspace file. */
public final class CoreModel {

	/** The parser option that skips function bodies (ILanguage.OPTION_SKIP_FUNCTION_BODIES). */
	private static final int OPTION_SKIP_FUNCTION_BODIES = 1;

	private static final CoreModel DEFAULT = new CoreModel();

	private CoreModel() {
	}

	public static CoreModel getDefault() {
		return DEFAULT;
	}

	/** The translation unit of the file (read from the file on each use). */
	public ICElement create(IFile file) {
		return new FileTranslationUnit(file);
	}

	/** Reads the whole file in its own charset. */
	static String read(IFile file) throws CoreException {
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), file.getCharset());
		} catch (IOException e) {
			throw new CoreException(Status.error("Cannot read " + file.getFullPath(), e));
		}
	}

	/** Replaces the file's content, keeping the workspace in step with the disk. */
	static void write(IFile file, String text, IProgressMonitor monitor) throws CoreException {
		try {
			file.setContents(new ByteArrayInputStream(text.getBytes(file.getCharset())), true, true, monitor);
		} catch (UnsupportedEncodingException e) {
			throw new CoreException(Status.error("Cannot write " + file.getFullPath(), e));
		}
	}

	private static final class FileTranslationUnit implements ITranslationUnit {
		private final IFile file;

		FileTranslationUnit(IFile file) {
			this.file = file;
		}

		@Override
		public IASTTranslationUnit getAST(IIndex index, int style) throws CoreException {
			FileContent content = FileContent.create(file.getLocation().toOSString(), read(file).toCharArray());
			int options = (style & AST_SKIP_FUNCTION_BODIES) != 0 ? OPTION_SKIP_FUNCTION_BODIES : 0;
			return GCCLanguage.getDefault().getASTTranslationUnit(content, new ScannerInfo(),
					IncludeFileContentProvider.getEmptyFilesProvider(), index, options, new DefaultLogService());
		}

		@Override
		public IInclude[] getIncludes() throws CModelException {
			try {
				List<IInclude> includes = new ArrayList<IInclude>();
				for (IASTPreprocessorIncludeStatement statement : getAST(null, AST_SKIP_FUNCTION_BODIES).getIncludeDirectives()) {
					includes.add(new Include(statement.getName().toString(), statement.getFileLocation().getNodeOffset()));
				}
				return includes.toArray(new IInclude[0]);
			} catch (CModelException e) {
				throw e;
			} catch (CoreException e) {
				throw new CModelException(e);
			}
		}

		@Override
		public IInclude createInclude(String name, boolean isStd, ICElement sibling, IProgressMonitor monitor)
				throws CModelException {
			try {
				String text = read(file);
				int offset = sibling == null ? 0 : ((Include) sibling).offset;
				offset = text.lastIndexOf('\n', offset - 1) + 1;
				String directive = "#include " + (isStd ? "<" + name + ">" : "\"" + name + "\"") + "\n";
				write(file, text.substring(0, offset) + directive + text.substring(offset), monitor);
				return new Include(name, offset);
			} catch (CoreException e) {
				throw new CModelException(e);
			}
		}
	}

	private static final class Include implements IInclude {
		private final String name;
		private final int offset;

		Include(String name, int offset) {
			this.name = name;
			this.offset = offset;
		}

		@Override
		public String getIncludeName() {
			return name;
		}
	}
}
