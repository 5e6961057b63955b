package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DatabindingJobIT {
	private static String out;

	private static synchronized String output() throws Throwable {
		if (out == null) {
			out = Host.run("databinding", "src", "m", "src2", "m2", "a", "b", "a2");
		}
		return out;
	}

	@Test
	void commandsUndoAndRedoOnTheStack() throws Throwable {
		String out = output();
		assertTrue(out.contains("execute add item a: source src (json), model m -> src {a} [databinding EXECUTE 1, document EXECUTE 1] dirty true\n"
				+ "  undo: source src (json), model m -> src [databinding UNDO 1, document UNDO 1] dirty true\n"
				+ "  redo: source src (json), model m -> src {a} [databinding REDO 1, document REDO 1] dirty true"), out);
		assertTrue(out.contains("execute rename item a to a2: source src (json), model m -> src {a2, b} [databinding EXECUTE 1, document EXECUTE 1] dirty true\n"
				+ "  undo: source src (json), model m -> src {a, b} [databinding UNDO 1, document UNDO 1] dirty true\n"
				+ "  redo: source src (json), model m -> src {a2, b} [databinding REDO 1, document REDO 1] dirty true"), out);
		assertTrue(out.contains("execute remove item b: source src (json), model m -> src {a2} [databinding EXECUTE 1, document EXECUTE 1] dirty true\n"
				+ "  undo: source src (json), model m -> src {a2, b} [databinding UNDO 1, document UNDO 1] dirty true\n"
				+ "  redo: source src (json), model m -> src {a2} [databinding REDO 1, document REDO 1] dirty true"), out);
		assertTrue(out.contains("execute unlink model: source src2 (xml), model m2 -> null {a2} [databinding EXECUTE 2, document EXECUTE 2] dirty true\n"
				+ "  undo: source src2 (xml), model m2 -> src2 {a2} [databinding UNDO 2, document UNDO 2] dirty true"), out);
		assertTrue(out.contains("execute rename source to src2: source src2 (json), model m -> src2"), out);
		assertTrue(out.contains("execute add source src: source src (json) [databinding EXECUTE 1, document EXECUTE 1] dirty true\n"
				+ "  undo: empty [databinding UNDO 1, document UNDO 1] dirty true"), out);
	}

	@Test
	void pageRenamesModelAndSource() throws Throwable {
		String out = output();
		assertTrue(out.contains("renamed through the page: source src2 (json), model m2 -> src2 {a, b}\n"
				+ "  model tree: [m2 [m2/a, m2/b]]; source tree: [src2]; selected m2, src2\n"
				+ "undone twice: source src (json), model m -> src {a, b}\n"
				+ "  model tree: [m [m/a, m/b]]; source tree: [src]"), out);
	}
}
