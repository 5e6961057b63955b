/*
 * Checks two ordering rules of the data binding commands, calling execute and undo directly with
 * no command stack. Removing items by a path of names takes every matching top-level object but
 * leaves a same-named object one level down, and undo puts each removed object back where it was.
 * An added source goes after the existing sources, a changed source replaces the old one at its
 * index, and undo brings the old object back there.
 */
package org.ixvanix.efluibuilder.ui.view.databinding.model.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.ixvanix.efluibuilder.model.part.DocumentPart;
import org.ixvanix.efluibuilder.model.part.Part;
import org.ixvanix.efluibuilder.model.part.PartType;
import org.ixvanix.efluibuilder.ui.view.databinding.DataBindingManager;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingData;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingDataSetEvent.BindingDataSetEventType;
import org.ixvanix.efluibuilder.ui.view.databinding.model.BindingObject;
import org.junit.jupiter.api.Test;

class DataBindingCommandRulesTest {

	/**
	 * One helper serves both sources and models: the given PartType decides which, and the name is
	 * set as both source name and model name.
	 */
	private static BindingData data(int type, String name) {
		BindingData data = new BindingData(type);
		data.setSourceName(name);
		data.setModelName(name);
		return data;
	}

	@Test
	void itemRemovalRestoresEachObjectBeforeItsOldSibling() {
		DataBindingManager manager = new DataBindingManager(new DocumentPart("d", null), null);
		BindingData model = data(PartType.DATAMODEL, "m");
		manager.addDataModel(model, null);
		// "tag" reaches four items: one before x, two adjacent ones, the last without sibling.
		List<Part> before = new ArrayList<Part>();
		// The objects named tag sit at indexes 0, 2, 3 and 5, and x and y sit at 1 and 4, so after
		// removal the children must be exactly x and y.
		for (String name : new String[] { "tag", "x", "tag", "tag", "y", "tag" }) {
			BindingObject object = new BindingObject(name, "String");
			model.addChild(object);
			before.add(object);
		}
		BindingObject nested = new BindingObject("tag", "String");
		// This tag hangs under x, one level below the one-name path, so the removal must not reach
		// it; the assertion on x's children checks that.
		before.get(1).addChild(nested);

		ConfigureDataModelCommand remove = new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_ITEM_REMOVED,
				manager, model, new ArrayList<String>(List.of("tag")), "tag", "String", 0);
		remove.execute();
		assertEquals(List.of(before.get(1), before.get(4)), model.getChildren());
		assertEquals(List.of(nested), before.get(1).getChildren());
		remove.undo();
		// Undo must restore all four objects, including the adjacent pair at 2 and 3, so the
		// original six come back in their old order.
		assertEquals(before, model.getChildren());

		// A path that reaches nothing removes nothing and its undo restores nothing.
		ConfigureDataModelCommand none = new ConfigureDataModelCommand(BindingDataSetEventType.DATAMODEL_ITEM_REMOVED,
				manager, model, new ArrayList<String>(List.of("missing")), "missing", "String", 0);
		none.execute();
		none.undo();
		assertEquals(before, model.getChildren());
	}

	@Test
	void changedSourceKeepsItsPosition() {
		DataBindingManager manager = new DataBindingManager(new DocumentPart("d", null), null);
		BindingData s1 = data(PartType.DATASOURCE, "s1");
		BindingData s2 = data(PartType.DATASOURCE, "s2");
		BindingData model = data(PartType.DATAMODEL, "m");
		manager.addDataSource(s1, null);
		manager.addDataModel(model, null);
		// An added source goes after the sources, before the first model.
		new ConfigureDataSourceCommand(BindingDataSetEventType.DATASOURCE_ADDED, manager, s2).execute();
		BindingData s3 = data(PartType.DATASOURCE, "s3");
		new ConfigureDataSourceCommand(BindingDataSetEventType.DATASOURCE_ADDED, manager, s3).execute();
		Part part = manager.getDataBindingPart();
		assertEquals(List.of(s1, s2, s3, model), part.getChildren());

		BindingData newS2 = data(PartType.DATASOURCE, "s2");
		// newS2 is a separate object tied to s2 only by its name; the command must put it at s2's
		// index 1 rather than append it.
		ConfigureDataSourceCommand change = new ConfigureDataSourceCommand(BindingDataSetEventType.DATASOURCE_CHANGED,
				manager, newS2);
		change.execute();
		assertEquals(List.of(s1, newS2, s3, model), part.getChildren());
		change.undo();
		assertEquals(List.of(s1, s2, s3, model), part.getChildren());

		// A source of no known name changes nothing.
		new ConfigureDataSourceCommand(BindingDataSetEventType.DATASOURCE_CHANGED, manager,
				data(PartType.DATASOURCE, "other")).execute();
		assertEquals(List.of(s1, s2, s3, model), part.getChildren());
	}
}
