package org.ixvanix.efluibuilder.start;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConvertJobIT {

	static {
		// the SDK stand-in with the project templates the migrator copies
		System.setProperty("ixvanix.sdk.path", "../stubs/sdk");
	}

	@Test
	void convertsNativeProjectIntoUIBuilderClone() throws Throwable {
		String clone = "HelloUIB" + System.nanoTime();
		String out = Host.run("convert", "src/test/resources/hello", "src/hello.c", clone, "main");
		assertTrue(out.contains("new files:\n  .uproject\n  inc/app_main.h\n  layout/layout.xml\n  src/app_main.c\n"
				+ "  src/user_view/uib_main_view.c\n"), out);
		assertTrue(out.contains("<includePath>\"${workspace_loc:/${ProjName}/src/managed/inc}\"</includePath>"), out);
		assertTrue(out.contains("#include \"app_main.h\"\n#include <stdio.h>"), out);
		assertTrue(out.contains("{\n#if 0\n\tint i;"), out);
		assertTrue(out.contains("\treturn 0;\n#else\n\tint result = 0;\n\tapp_data *app = uib_app_create();"), out);
		assertTrue(out.contains("\treturn result;\n#endif\n}"), out);
	}

	@Test
	void emptyMainIsLeftAsItIsWithTheDeclarationsAfterIt() throws Throwable {
		String clone = "EmptyUIB" + System.nanoTime();
		String out = Host.run("convert", "src/test/resources/hello", "src/empty.c", clone, "main");
		assertTrue(out.contains("#include \"app_main.h\"\n#include <stdio.h>\n\nint main(int argc, char *argv[])\n{\n}\n\n"
				+ "static int count;\n\nint helper(void)\n{\n\treturn count;\n}"), out);
	}

	@Test
	void entryFileWithoutMainShowsMessageAndLeavesNoClone() throws Throwable {
		String clone = "GreetUIB" + System.nanoTime();
		String out = Host.run("convert", "src/test/resources/hello", "src/greet.c", clone);
		assertTrue(out.contains("dialog: Convert to UI Builder Project: "
				+ "Cannot find the app entry main(int argc, char *argv[]) in src/greet.c."), out);
		assertTrue(out.contains("clone " + clone + ": none"), out);
	}
}
