package org.ixvanix.efluibuilder.model.descriptors;

import java.util.ArrayList;
import java.util.List;

/**
 * A property type named in the descriptor files, with the constants its values may take.
 */
public class TypeDescriptor {
	private String name;
	private List<ConstantDescriptor> constants = new ArrayList<ConstantDescriptor>();

	public TypeDescriptor(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	void addConstant(ConstantDescriptor constant) {
		constants.add(constant);
	}

	public List<ConstantDescriptor> getAvailableConstant() {
		return constants;
	}
}
