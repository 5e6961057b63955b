package org.ixvanix.efluibuilder.model.part;

/**
 * Represents type of the part which is defined by the class name, PartType.
 *
 */
public final class PartType {

	/**
	 * Part type value for no type (no part has it)
	 */
	public static final int NONE         = -1;

	/**
	 * Part type value for {@link DocumentPart}
	 */
	public static final int DOCUMENT     =  0;

	/**
	 * Part type value for {@link ConfigurationPart}
	 */
	public static final int CONFIGURATION = 1;

	/**
	 * Part type value for {@link ComponentPart}
	 */
	public static final int COMPONENT    =  2;

	/**
	 * Part type value for {@link ViewPart}
	 */
	public static final int VIEW         =  3;

	/**
	 * Part type value for event parts
	 */
	public static final int EVENT        =  4;

	/**
	 * Part type value for {@link VariationPart}
	 */
	public static final int VARIATION    =  5;

	/**
	 * Part type value for {@link MScreenPart}
	 */
	public static final int MSCREEN      =  6;

	/**
	 * Part type value for {@link ViewsPart}
	 */
	public static final int VIEWS        =  7;

	/**
	 * Part type value for the data binding part of a document
	 */
	public static final int DATABINDING   = 8;

	/**
	 * Part type value for a data source (BindingData)
	 */
	public static final int DATASOURCE    = 9;

	/**
	 * Part type value for a data model (BindingData)
	 */
	public static final int DATAMODEL     = 10;

	/**
	 * Part type value for an item of a data model (BindingObject)
	 */
	public static final int BINDINGOBJECT = 11;
}
