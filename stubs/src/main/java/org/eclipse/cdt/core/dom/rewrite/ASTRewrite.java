// Stands in for the AST rewriter of the IDE's running C/C++ tooling (CDT
// org.eclipse.cdt.core.dom.rewrite.ASTRewrite): the served parser jar (io.joern:eclipse-cdt-core)
// holds one, but it can only apply its change through the IDE's C model, preferences and file
// buffers. This one applies the inserted and removed text to the file the AST was parsed from.
// This bundle exports this part of the package; bundles that require it before
// org.eclipse.cdt.core get this class.
package org.eclipse.cdt.core.dom.rewrite;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.internal.core.dom.rewrite.ASTLiteralNode;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.text.edits.TextEditGroup;

/**
 * Records insertions and removals on the nodes of one AST; {@link #rewriteAST()} turns them into
 * a change of the file. The text rules, as a formatter would lay the code out:
 * <ul>
 * <li>a node inserted before a node that starts its line goes on its own line(s) before that
 * line, indented as that line (a literal starting with '#', a preprocessor directive, stays at
 * the line start); elsewhere it goes right before the node;</li>
 * <li>a removed node that is alone on its line (a trailing // comment goes with it) takes the
 * whole line with it.</li>
 * </ul>
 */
public final class ASTRewrite {
	private final IASTTranslationUnit root;
	private final List<Edit> edits;

	private ASTRewrite(IASTTranslationUnit root, List<Edit> edits) {
		this.root = root;
		this.edits = edits;
	}

	public static ASTRewrite create(IASTTranslationUnit node) {
		return new ASTRewrite(node, new ArrayList<Edit>());
	}

	/** A node whose text is the given code, as it is. */
	public final IASTNode createLiteralNode(String code) {
		return new ASTLiteralNode(code);
	}

	public final ASTRewrite insertBefore(IASTNode parent, IASTNode insertionPoint, IASTNode newNode, TextEditGroup editGroup) {
		edits.add(new Edit(insertionPoint.getFileLocation(), newNode.getRawSignature()));
		return this;
	}

	public final void remove(IASTNode node, TextEditGroup editGroup) {
		edits.add(new Edit(node.getFileLocation(), null));
	}

	/** The change that applies the recorded edits to the file the AST was parsed from. */
	public Change rewriteAST() {
		return new Change(root.getFilePath(), new ArrayList<Edit>(edits));
	}

	/** The text of the file with the edits applied. */
	static String apply(String text, List<Edit> edits) {
		List<int[]> ranges = new ArrayList<int[]>(); // {start, end, index of edit}
		for (int i = 0; i < edits.size(); i++) {
			Edit edit = edits.get(i);
			int start = edit.offset;
			int end = edit.offset + edit.length;
			int lineStart = text.lastIndexOf('\n', start - 1) + 1;
			boolean startsLine = text.substring(lineStart, start).isBlank();
			if (edit.text == null) {
				int lineEnd = text.indexOf('\n', end);
				lineEnd = lineEnd < 0 ? text.length() : lineEnd;
				String rest = text.substring(end, lineEnd).trim();
				if (startsLine && (rest.isEmpty() || rest.startsWith("//"))) {
					start = lineStart;
					end = Math.min(lineEnd + 1, text.length());
				}
			} else if (startsLine) {
				start = lineStart;
			}
			ranges.add(new int[] { start, end, i });
		}
		// by offset; at one offset, insertions (in the order made) before removals
		ranges.sort(new Comparator<int[]>() {
			@Override
			public int compare(int[] a, int[] b) {
				if (a[0] != b[0]) {
					return Integer.compare(a[0], b[0]);
				}
				int removals = Integer.compare(edits.get(a[2]).text == null ? 1 : 0, edits.get(b[2]).text == null ? 1 : 0);
				return removals != 0 ? removals : Integer.compare(a[2], b[2]);
			}
		});
		StringBuilder out = new StringBuilder();
		int position = 0;
		for (int[] range : ranges) {
			Edit edit = edits.get(range[2]);
			if (range[0] > position) {
				out.append(text, position, range[0]);
				position = range[0];
			}
			if (edit.text == null) {
				position = Math.max(position, range[1]);
				continue;
			}
			String code = edit.text;
			int lineStart = text.lastIndexOf('\n', edit.offset - 1) + 1;
			if (range[0] == lineStart) {
				// on its own line(s), indented as the line of the insertion point
				code = code.startsWith("#") ? code : text.substring(lineStart, edit.offset) + code.stripLeading();
				code = code.endsWith("\n") ? code : code + "\n";
			}
			out.append(code);
		}
		out.append(text, Math.min(position, text.length()), text.length());
		return out.toString();
	}

	/** One insertion (text) or removal (text null) at a node's place in the file. */
	static final class Edit {
		final int offset;
		final int length;
		final String text;

		Edit(IASTFileLocation location, String text) {
			this.offset = location.getNodeOffset();
			this.length = location.getNodeLength();
			this.text = text;
		}
	}

	/** The edits of one rewrite, to apply to one file. */
	public static final class Change {
		private final String path;
		private final List<Edit> edits;

		Change(String path, List<Edit> edits) {
			this.path = path;
			this.edits = edits;
		}

		/** Applies the edits to the workspace file at the AST's path. */
		public void perform(IProgressMonitor monitor) throws CoreException {
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(path));
			if (file == null) {
				throw new CoreException(Status.error("No workspace file at " + path));
			}
			try (InputStream in = file.getContents(true)) {
				String text = apply(new String(in.readAllBytes(), file.getCharset()), edits);
				file.setContents(new ByteArrayInputStream(text.getBytes(file.getCharset())), true, true, monitor);
			} catch (IOException e) {
				throw new CoreException(Status.error("Cannot rewrite " + path, e));
			}
		}
	}
}
