/*
 * Checks that getJsonDataFromPart returns null for a component whose view belongs to no document.
 */
package org.ixvanix.efluibuilder.model.renderDataGenerator;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.ixvanix.efluibuilder.model.part.ComponentPart;
import org.ixvanix.efluibuilder.model.part.ViewPart;
import org.junit.jupiter.api.Test;

class RenderDataGeneratorTest {

	@Test
	void partWithoutOwnerDocumentGivesNull() {
		// The proxy answers every IProject call with the same path, so the generator can be built
		// without a real project.
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProject.class }, (proxy, method, args) -> new Path("/tmp/p"));
		RenderDataGenerator generator = new RenderDataGenerator(project, "mobile", "2.4", null, null);
		// The view has a null parent, so the button has no owner document.
		ComponentPart button = new ComponentPart("button", new ViewPart("view", null));
		assertNull(generator.getJsonDataFromPart(button, "en_US", null, "portrait"));
	}
}
