/*
 * Holds the screen properties of one device: width, height, display size, DPI class and aspect
 * ratio. clearAll sets every field to a not-set marker (INVALID_VALUE, null or DPI.INVALID_VALUE),
 * and assign copies all five fields from another instance.
 */
package org.ixvanix.efluibuilder.core.configuration.device;

public class ScreenDesc {
	
	/**
	 * Marks a width or height that was never set; ScreenDescDeserializer leaves this value in
	 * place when the matching property is absent.
	 */
	public static int INVALID_VALUE = -9999;
	
	private int width;
	private int height;
	private String displaySize;
	private DPI dpi;
	private String aspectRatio;
	
	public enum DPI {
		INVALID_VALUE,
		ALL,
		LDPI,
		MDPI,
		HDPI,
		XHDPI,
		XXHDPI
	}

	public ScreenDesc() {
		clearAll();
	}
	
	/**
	 * Copies every field of desc, so desc must not be null.
	 */
	public ScreenDesc(ScreenDesc desc) {
		assign(desc);
	}

	public void clearAll() {
		width = INVALID_VALUE;
		height = INVALID_VALUE;
		displaySize = null;
		dpi = DPI.INVALID_VALUE;
		aspectRatio = null;
	}
	
	public void assign(ScreenDesc desc) {
		this.width = desc.width;
		this.height = desc.height;
		this.displaySize = desc.displaySize;
		this.dpi = desc.dpi;
		this.aspectRatio = desc.aspectRatio;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public void setDisplaySize(String displaySize) {
		this.displaySize = displaySize;
	}

	public DPI getDPI() {
		return dpi;
	}

	public void setDpi(DPI dpi) {
		this.dpi = dpi;
	}
	
	/**
	 * Matches the five concrete names case-insensitively, so "xhdpi" gives XHDPI; any other string
	 * leaves dpi unchanged, and this method never selects ALL or INVALID_VALUE.
	 */
	public void setDPI(String dpiName) {
		if (dpiName.equalsIgnoreCase("LDPI")) {
			this.dpi = DPI.LDPI;
		} else if (dpiName.equalsIgnoreCase("MDPI")) {
			this.dpi = DPI.MDPI;
		} else if (dpiName.equalsIgnoreCase("HDPI")) {
			this.dpi = DPI.HDPI;
		} else if (dpiName.equalsIgnoreCase("XHDPI")) {
			this.dpi = DPI.XHDPI;
		} else if (dpiName.equalsIgnoreCase("XXHDPI")) {
			this.dpi = DPI.XXHDPI;
		}
	}

	public String getAspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}
}
