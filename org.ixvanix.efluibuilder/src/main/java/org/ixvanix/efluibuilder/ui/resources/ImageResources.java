/*
 * Maps named constants to icon files inside the plugin bundle, and turns a path into an SWT Image
 * or a JFace ImageDescriptor when asked. Both lookup methods read and fill one ImageRegistry,
 * which comes from BuilderPlugin when the class is first initialized and is keyed by the path
 * string. The first request for a path finds it in the bundle, and later requests reuse that
 * registry entry. getImage hands out images owned by the registry, while getImageDescriptor hands
 * out descriptors from which callers may build their own images. The two methods may be called in
 * either order; whichever runs first registers the path.
 */
package org.ixvanix.efluibuilder.ui.resources;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.ixvanix.efluibuilder.BuilderPlugin;

/**
 * Holds bundle-relative icon paths and resolves them to images through the plugin's shared
 * ImageRegistry, which caches one image per path.
 */
public class ImageResources {
	/**
	 * Bound once, when the class is initialized, so BuilderPlugin.getDefault() must already return
	 * the running plugin by then. Reading one of the String constants below does not initialize
	 * the class, because they are compile-time constants; only calling getImage or
	 * getImageDescriptor does.
	 */
	private static ImageRegistry imageRegistry = BuilderPlugin.getDefault().getImageRegistry();
	
	/**
	 * Each constant holds only a path relative to the bundle root. Nothing is loaded until a value
	 * reaches getImage or getImageDescriptor, so a misspelt or missing file surfaces only then, as
	 * an IllegalArgumentException from whichever method was called.
	 */
	public static final String TOOLBAR_AUTO_FIT_NOR = "res/icons/editor/toolbar/tool_autofit_nor.png";
	public static final String TOOLBAR_AUTO_FIT_DIM = "res/icons/editor/toolbar/tool_autofit_dim.png";
	public static final String TOOLBAR_AUTO_FIT_MV = "res/icons/editor/toolbar/tool_autofit_mv.png";
	public static final String TOOLBAR_AUTO_FIT_SEL = "res/icons/editor/toolbar/tool_autofit_sel.png";
	
	/**
	 * The zoom in and zoom out groups define no _DIM variant, unlike the auto-fit group above and
	 * the alignment groups below.
	 */
	public static final String TOOLBAR_ZOOM_IN_NOR = "res/icons/editor/toolbar/tool_zoom_in_nor.png";
	public static final String TOOLBAR_ZOOM_IN_MV = "res/icons/editor/toolbar/tool_zoom_in_mv.png";
	public static final String TOOLBAR_ZOOM_IN_SEL = "res/icons/editor/toolbar/tool_zoom_in_sel.png";
	
	public static final String TOOLBAR_ZOOM_OUT_NOR = "res/icons/editor/toolbar/tool_zoom_out_nor.png";
	public static final String TOOLBAR_ZOOM_OUT_MV = "res/icons/editor/toolbar/tool_zoom_out_mv.png";
	public static final String TOOLBAR_ZOOM_OUT_SEL = "res/icons/editor/toolbar/tool_zoom_out_sel.png";
	
	/**
	 * Design and source come only in _NOR and _SEL forms, with no _MV or _DIM paths.
	 */
	public static final String TOOLBAR_DESIGN_NOR = "res/icons/editor/toolbar/tool_design_nor.png";
	public static final String TOOLBAR_DESIGN_SEL = "res/icons/editor/toolbar/tool_design_sel.png";
	public static final String TOOLBAR_SOURCE_NOR = "res/icons/editor/toolbar/tool_source_nor.png";
	public static final String TOOLBAR_SOURCE_SEL = "res/icons/editor/toolbar/tool_source_sel.png";

	/**
	 * The file names here carry a match_ prefix that the constant names lack, so search by the
	 * path string, not the constant name, to find the file in the bundle.
	 */
	public static final String TOOLBAR_AUTO_LAYOUT_NOR = "res/icons/editor/toolbar/tool_match_auto_layout_nor.png";
	public static final String TOOLBAR_AUTO_LAYOUT_MV = "res/icons/editor/toolbar/tool_match_auto_layout_mv.png";
	public static final String TOOLBAR_AUTO_LAYOUT_SEL = "res/icons/editor/toolbar/tool_match_auto_layout_sel.png";
	public static final String TOOLBAR_AUTO_LAYOUT_DIM = "res/icons/editor/toolbar/tool_match_auto_layout_dim.png";
	
	/**
	 * Each alignment group from left through bottom has the same four suffixes, _NOR, _DIM, _MV
	 * and _SEL, each mapping to its own file and so to its own registry entry.
	 */
	public static final String TOOLBAR_ALIGN_LEFT_NOR = "res/icons/editor/toolbar/tool_align_left_nor.png";
	public static final String TOOLBAR_ALIGN_LEFT_DIM = "res/icons/editor/toolbar/tool_align_left_dim.png";
	public static final String TOOLBAR_ALIGN_LEFT_MV = "res/icons/editor/toolbar/tool_align_left_mv.png";
	public static final String TOOLBAR_ALIGN_LEFT_SEL = "res/icons/editor/toolbar/tool_align_left_sel.png";
	
	public static final String TOOLBAR_ALIGN_CENTER_NOR = "res/icons/editor/toolbar/tool_align_center_nor.png";
	public static final String TOOLBAR_ALIGN_CENTER_DIM = "res/icons/editor/toolbar/tool_align_center_dim.png";
	public static final String TOOLBAR_ALIGN_CENTER_MV = "res/icons/editor/toolbar/tool_align_center_mv.png";
	public static final String TOOLBAR_ALIGN_CENTER_SEL = "res/icons/editor/toolbar/tool_align_center_sel.png";
	
	public static final String TOOLBAR_ALIGN_RIGHT_NOR = "res/icons/editor/toolbar/tool_align_right_nor.png";
	public static final String TOOLBAR_ALIGN_RIGHT_DIM = "res/icons/editor/toolbar/tool_align_right_dim.png";
	public static final String TOOLBAR_ALIGN_RIGHT_MV = "res/icons/editor/toolbar/tool_align_right_mv.png";
	public static final String TOOLBAR_ALIGN_RIGHT_SEL = "res/icons/editor/toolbar/tool_align_right_sel.png";
	
	public static final String TOOLBAR_ALIGN_TOP_NOR = "res/icons/editor/toolbar/tool_align_top_nor.png";
	public static final String TOOLBAR_ALIGN_TOP_DIM = "res/icons/editor/toolbar/tool_align_top_dim.png";
	public static final String TOOLBAR_ALIGN_TOP_MV = "res/icons/editor/toolbar/tool_align_top_mv.png";
	public static final String TOOLBAR_ALIGN_TOP_SEL = "res/icons/editor/toolbar/tool_align_top_sel.png";
	
	public static final String TOOLBAR_ALIGN_MIDDLE_NOR = "res/icons/editor/toolbar/tool_align_middle_nor.png";
	public static final String TOOLBAR_ALIGN_MIDDLE_DIM = "res/icons/editor/toolbar/tool_align_middle_dim.png";
	public static final String TOOLBAR_ALIGN_MIDDLE_MV = "res/icons/editor/toolbar/tool_align_middle_mv.png";
	public static final String TOOLBAR_ALIGN_MIDDLE_SEL = "res/icons/editor/toolbar/tool_align_middle_sel.png";
	
	public static final String TOOLBAR_ALIGN_BOTTOM_NOR = "res/icons/editor/toolbar/tool_align_bottom_nor.png";
	public static final String TOOLBAR_ALIGN_BOTTOM_DIM = "res/icons/editor/toolbar/tool_align_bottom_dim.png";
	public static final String TOOLBAR_ALIGN_BOTTOM_MV = "res/icons/editor/toolbar/tool_align_bottom_mv.png";
	public static final String TOOLBAR_ALIGN_BOTTOM_SEL = "res/icons/editor/toolbar/tool_align_bottom_sel.png";
	
	/**
	 * Although these constants are named ALIGN_WIDTH and ALIGN_HEIGHT, they resolve to
	 * tool_match_width and tool_match_height files, not to tool_align files.
	 */
	public static final String TOOLBAR_ALIGN_WIDTH_NOR = "res/icons/editor/toolbar/tool_match_width_nor.png";
	public static final String TOOLBAR_ALIGN_WIDTH_DIM = "res/icons/editor/toolbar/tool_match_width_dim.png";
	public static final String TOOLBAR_ALIGN_WIDTH_MV = "res/icons/editor/toolbar/tool_match_width_mv.png";
	public static final String TOOLBAR_ALIGN_WIDTH_SEL = "res/icons/editor/toolbar/tool_match_width_sel.png";
	
	public static final String TOOLBAR_ALIGN_HEIGHT_NOR = "res/icons/editor/toolbar/tool_match_height_nor.png";
	public static final String TOOLBAR_ALIGN_HEIGHT_DIM = "res/icons/editor/toolbar/tool_match_height_dim.png";
	public static final String TOOLBAR_ALIGN_HEIGHT_MV = "res/icons/editor/toolbar/tool_match_height_mv.png";
	public static final String TOOLBAR_ALIGN_HEIGHT_SEL = "res/icons/editor/toolbar/tool_match_height_sel.png";

	/**
	 * Percent has a single _NOR path and no other state variants.
	 */
	public static final String TOOLBAR_PERCENT_NOR = "res/icons/editor/toolbar/tool_percent_nor.png";
	/**
	 * This arrow path sits directly under res/icons/editor, while the left and down arrows sit
	 * under its toolbar subfolder; each path is looked up exactly as written.
	 */
	public static final String TOOLBAR_NAVI_RIGHT_ARROW  = "res/icons/editor/right_arrow.png";
	public static final String TOOLBAR_NAVI_LEFT_ARROW = "res/icons/editor/toolbar/left_arrow.png";
	public static final String TOOLBAR_NAVI_DOWN_ARROW = "res/icons/editor/toolbar/down_arrow.png";

	/**
	 * Editor paths sit one folder above the toolbar icons. The four connection end point constants
	 * combine a state suffix with a V or H suffix, giving one file for each combination.
	 */
	public static final String EDITOR_OPEN_EDC_EDITOR = "res/icons/editor/icon_link_to_edc.png";
	public static final String EDITOR_CONNECTION_END_POINT_SEL_V = "res/icons/editor/connection_line_sel_v.png";
	public static final String EDITOR_CONNECTION_END_POINT_SEL_H = "res/icons/editor/connection_line_sel_h.png";
	public static final String EDITOR_CONNECTION_END_POINT_NOR_V = "res/icons/editor/connection_line_nor_v.png";
	public static final String EDITOR_CONNECTION_END_POINT_NOR_H = "res/icons/editor/connection_line_nor_h.png";
	
	/**
	 * The two startup home paths differ only in their B and W suffixes and are separate registry
	 * entries with separate images.
	 */
	public static final String EDITOR_STARTUP_VIEW_HOME_B = "res/icons/editor/ic_view_startup_b.png";
	public static final String EDITOR_STARTUP_VIEW_HOME_W = "res/icons/editor/ic_view_startup_w.png";
	
	/**
	 * Palette paths live under res/icons/editor/palette; the category icons below each have a
	 * single _nor file.
	 */
	public static final String PALETTE_SEARCH_ICON = "res/icons/editor/palette/pal_search.png";
	public static final String PALETTE_CATEGORY_ICON_UI_VIEW = "res/icons/editor/palette/pal_title_view_nor.png";
	public static final String PALETTE_CATEGORY_ICON_UI_CONTAINER = "res/icons/editor/palette/pal_title_uicontainer_nor.png";
	public static final String PALETTE_CATEGORY_ICON_UI_COMPONENT = "res/icons/editor/palette/pal_title_uicomponent_nor.png";
	public static final String PALETTE_CATEGORY_ICON_CUSTOM_COMPONENT = "res/icons/editor/palette/pal_title_custom_nor.png";
	public static final String PALETTE_CATEGORY_ICON_UI_SNIPPET = "res/icons/editor/palette/pal_title_snippet_nor.png";
	
	/**
	 * These values equal the unselected paths above, so each pair maps to the same registry entry
	 * and the same Image object.
	 */
	public static final String PALETTE_CATEGORY_ICON_UI_VIEW_SELECTED = "res/icons/editor/palette/pal_title_view_nor.png";
	public static final String PALETTE_CATEGORY_ICON_UI_CONTAINER_SELECTED= "res/icons/editor/palette/pal_title_uicontainer_nor.png";
	public static final String PALETTE_CATEGORY_ICON_UI_COMPONENT_SELECTED = "res/icons/editor/palette/pal_title_uicomponent_nor.png";
	/**
	 * This name is spelt CUSTOMCOMPONENT, without the underscore in
	 * PALETTE_CATEGORY_ICON_CUSTOM_COMPONENT, yet both hold the same path string.
	 */
	public static final String PALETTE_CATEGORY_ICON_CUSTOMCOMPONENT_SELECTED = "res/icons/editor/palette/pal_title_custom_nor.png";
	public static final String PALETTE_CATEGORY_ICON_UI_SNIPPET_SELECTED = "res/icons/editor/palette/pal_title_snippet_nor.png";
	
	/**
	 * The down and up arrows are separate files, so switching between them swaps between two
	 * registry images rather than changing one.
	 */
	public static final String PALETTE_ICON_FILE_ARROW_DOWN  = "res/icons/editor/palette/pal_title_arrow_down_nor.png";
	public static final String PALETTE_ICON_FILE_ARROW_UP  = "res/icons/editor/palette/pal_title_arrow_up_nor.png";
	
	/**
	 * Each path is passed unchanged to the bundle lookup. A value starting with widget/ is
	 * therefore looked up in a widget folder at the bundle root, while the _NOR value here is
	 * looked up under res/icons/widget.
	 */
	public static final String PALETTE_CUSTOMCOMPONENT_ICON_NOR = "res/icons/widget/32/pal_custom_nor.png";
	public static final String PALETTE_CUSTOMCOMPONENT_ICON_MV = "widget/32/pal_custom_mv.png";
	public static final String PALETTE_CUSTOMCOMPONENT_ICON_SEL = "widget/32/pal_custom_sel.png";
	
	public static final String PALETTE_CUSTOMCOMPONENT_ADD_NOR = "widget/32/pal_custom_add_nor.png";
	public static final String PALETTE_CUSTOMCOMPONENT_ADD_MV = "widget/32/pal_custom_add_mv.png";
	public static final String PALETTE_CUSTOMCOMPONENT_ADD_SEL = "widget/32/pal_custom_add_sel.png";

	/**
	 * The port and land icons each have distinct on and off files, so a toggle swaps between two
	 * shared images.
	 */
	public static final String MSCREEN_ICON_FILE_DELETE  = "res/icons/editor/ms_config_delete.png";
	public static final String MSCREEN_ICON_FILE_PORT_ON  = "res/icons/editor/ms_config_port_on.png";
	public static final String MSCREEN_ICON_FILE_PORT_OFF  = "res/icons/editor/ms_config_port_off.png";
	public static final String MSCREEN_ICON_FILE_LAND_ON  = "res/icons/editor/ms_config_land_on.png";
	public static final String MSCREEN_ICON_FILE_LAND_OFF  = "res/icons/editor/ms_config_land_off.png";
	
	/**
	 * The snippet image and the preview frames below are larger images, but they go through the
	 * same registry and are cached and shared exactly like the icons.
	 */
	public static final String SNIPPET_DEFAULT_SNIPPET_IMAGE = "res/icons/snippet/default_snippet.png";
	/**
	 * Portrait and landscape frames are separate files; no code here rotates an image to derive
	 * one from the other.
	 */
	public static final String PREVIEW_MOBILE_HD_PORTRAIT = "res/icons/preview/mobile_HD/mobile_HD.png";
	public static final String PREVIEW_MOBILE_HD_LANDSCAPE = "res/icons/preview/mobile_HD/mobile_HD_landscape.png";
	public static final String PREVIEW_MOBILE_WVGA_PORTRAT = "res/icons/preview/mobile_WVGA/mobile_WVGA.png";	
	public static final String PREVIEW_MOBILE_WVGA_LANDSCAPE = "res/icons/preview/mobile_WVGA/mobile_WVGA_landscape.png";

	/**
	 * The two rectangular wearable frames differ only by the number in their file names, and each
	 * is its own registry entry.
	 */
	public static final String PREVIEW_CIRCLE = "res/icons/preview/wearable_circle.png";
	public static final String PREVIEW_WEARABLE_RECT_320 = "res/icons/preview/wearable_320.png";
	public static final String PREVIEW_WEARABLE_RECT_360 = "res/icons/preview/wearable_360.png";

	//Preview Icon
	public static final String PREVIEW_TOOLBAR_DUMMY  = "res/icons/transparent_dummy.png";
	
	/**
	 * Event icons live under res/icons/event; the plus group has four state files, while the arrow
	 * button group has three.
	 */
	public static final String PROPERTIES_EVENT_ARROW = "res/icons/event/event_arrow.png";
	public static final String PROPERTIES_EVENT_PLUS_NOR = "res/icons/event/event_plus_nor.png";
	public static final String PROPERTIES_EVENT_PLUS_SEL = "res/icons/event/event_plus_sel.png";
	public static final String PROPERTIES_EVENT_PLUS_MV = "res/icons/event/event_plus_mv.png";
	public static final String PROPERTIES_EVENT_PLUS_DIM = "res/icons/event/event_plus_dim.png";
	public static final String PROPERTIES_EVENT_ARROW_BTN_NOR = "res/icons/event/event_arrow_btn_nor.png";
	public static final String PROPERTIES_EVENT_ARROW_BTN_SEL = "res/icons/event/event_arrow_btn_sel.png";
	public static final String PROPERTIES_EVENT_ARROW_BTN_MV = "res/icons/event/event_arrow_btn_mv.png";
	
	/**
	 * The three delete paths are reused verbatim by the METHOD_COLOR_RESET constants further down.
	 */
	public static final String PROPERTIES_EVENT_DELETE_NOR = "res/icons/event/event_delete_nor.png";
	public static final String PROPERTIES_EVENT_DELETE_SEL = "res/icons/event/event_delete_sel.png";
	public static final String PROPERTIES_EVENT_DELETE_MV = "res/icons/event/event_delete_mv.png";
	
	/**
	 * This group uses an _OVER suffix where most other groups use _MV, and its file names follow
	 * that suffix.
	 */
	public static final String PROPERTIES_BTN_IC_LOCATION_NOR = "res/icons/properties/btn_ic_location_nor.png";
	public static final String PROPERTIES_BTN_IC_LOCATION_SEL = "res/icons/properties/btn_ic_location_sel.png";
	public static final String PROPERTIES_BTN_IC_LOCATION_OVER = "res/icons/properties/btn_ic_location_over.png";
	
	/**
	 * The properties icons from here to the animator groups each have a single path with no state
	 * variants.
	 */
	public static final String PROPERTIES_CD_ICON = "res/icons/properties/cd_icon.png";
	
	public static final String PROPERTIES_HANDLER_GO_ICON = "res/icons/go.png";
	
	public static final String PROPERTIES_SECOND_FOLDING_CLOSED = "res/icons/second_folding_closed.png";
	
	/**
	 * The constants end in NOR, PUSH and HOVER, while the file names end in normal, push and
	 * hover.
	 */
	public static final String PROPERTIES_ANIMATOR_ACTION_ADD_NOR ="res/icons/animator_action_add_normal.png";
	public static final String PROPERTIES_ANIMATOR_ACTION_ADD_PUSH ="res/icons/animator_action_add_push.png";
	public static final String PROPERTIES_ANIMATOR_ACTION_ADD_HOVER ="res/icons/animator_action_add_hover.png";
	
	public static final String PROPERTIES_ANIMATOR_ACTION_DELETE_NOR = "res/icons/animator_action_delete_normal.png";
	public static final String PROPERTIES_ANIMATOR_ACTION_DELETE_PUSH = "res/icons/animator_action_delete_push.png";
	public static final String PROPERTIES_ANIMATOR_ACTION_DELETE_HOVER = "res/icons/animator_action_delete_hover.png";
	
	/**
	 * These arrows sit under res/icons/properties and differ from the toolbar and style clip arrow
	 * paths, so each set loads its own images.
	 */
	public static final String PROPERTIES_DOWN_ARROW = "res/icons/properties/down_arrow.png";
	public static final String PROPERTIES_UP_ARROW = "res/icons/properties/up_arrow.png";
	
	/**
	 * Three of these names end in _IMG_PATH and the fourth ends in _PATH, but all four are plain
	 * bundle paths used the same way.
	 */
	public static final String METHOD_LEFT_ARROW_IMG_PATH  = "res/icons/style_clip_left_arrow.png";
	public static final String METHOD_RIGHT_ARROW_IMG_PATH  = "res/icons/style_clip_right_arrow.png";
	public static final String METHOD_UP_ARROW_IMG_PATH  = "res/icons/style_clip_up_arrow.png";
	public static final String METHOD_DOWN_ARROW_PATH  = "res/icons/style_clip_down_arrow.png";
	
	/**
	 * The text styling and alignment icons share the res/icons/properties folder, so a new icon
	 * there needs only a file in the bundle and a constant here.
	 */
	public static final String METHOD_IMAGE  = "res/icons/properties/image.png";
    public static final String METHOD_RESET  = "res/icons/properties/reset.png";
    public static final String METHOD_BOLD  = "res/icons/properties/bold.png";
    public static final String METHOD_ITALIC  = "res/icons/properties/italic.png";
    public static final String METHOD_UNDER_LINE  = "res/icons/properties/underline.png";
    public static final String METHOD_CANCEL_LINE  = "res/icons/properties/cancelline.png";
    public static final String METHOD_ALIGN_LEFT  = "res/icons/properties/align_left.png";
    public static final String METHOD_ALIGN_CENTER  = "res/icons/properties/align_center.png";
    public static final String METHOD_ALIGN_RIGHT  = "res/icons/properties/align_right.png";
    public static final String METHOD_ICON_FILE_LABEL_ITEM  = "res/icons/properties/ms_key_autocomplete.png";
    /**
     * These reuse the event delete icon paths, so they share images with the
     * PROPERTIES_EVENT_DELETE constants.
     */
    public static final String METHOD_COLOR_RESET_NOR = "res/icons/event/event_delete_nor.png";
    public static final String METHOD_COLOR_RESET_SEL = "res/icons/event/event_delete_sel.png";
    public static final String METHOD_COLOR_RESET_MV = "res/icons/event/event_delete_mv.png";
    
    /**
     * Device icons pair a _DIM and a _NOR file per orientation. The s and sv file suffixes
     * distinguish portrait from landscape.
     */
    public static final String DIALOG_DEVICE_MOBILE_PORTRAIT_DIM  = "res/icons/editor/dialog/device_mobile_s_dim.png";
    public static final String DIALOG_DEVICE_MOBILE_PORTRAIT_NOR  = "res/icons/editor/dialog/device_mobile_s_nor.png";
    public static final String DIALOG_DEVICE_MOBILE_LANDSCAPE_DIM  = "res/icons/editor/dialog/device_mobile_sv_dim.png";
    public static final String DIALOG_DEVICE_MOBILE_LANDSCAPE_NOR  = "res/icons/editor/dialog/device_mobile_sv_nor.png";
    public static final String DIALOG_PROFILE_DELETE_NOR  = "res/icons/editor/dialog/profile_delete_nor.png";
    public static final String DIALOG_PROFILE_DELETE_OVER  = "res/icons/editor/dialog/profile_delete_over.png";
    public static final String DIALOG_PROFILE_DELETE_SEL  = "res/icons/editor/dialog/profile_delete_sel.png";
    /**
     * DIALOG_SC_BG is a single image with no state variants, shared like every other path.
     */
    public static final String DIALOG_SC_BG  = "res/icons/editor/dialog/sc_bg.png";
    public static final String DIALOG_STORYBOARD_ARROW_LEFT  = "res/icons/editor/dialog/storyboard_arrow_left.png";
    public static final String DIALOG_STORYBOARD_ARROW_RIGHT  = "res/icons/editor/dialog/storyboard_arrow_right.png";
    public static final String DIALOG_VIEW_TAB_HELP_MV  = "res/icons/editor/dialog/view_tab_help_mv.png";
    public static final String DIALOG_VIEW_TAB_HELP_NOR  = "res/icons/editor/dialog/view_tab_help_nor.png";

    //UIB Converter
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_MAIN = "res/icons/uibconverter/wizard_page_main/uib_screenshot.png";
    /**
     * The circle and square shape images come from their own uibconverter folder, separate from
     * the preview wearable_circle path, so they are distinct registry entries.
     */
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_SHAPE_CIRCLE = "res/icons/uibconverter/wizard_page_shape_type/wearable_circle.png";
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_SHAPE_SQUARE = "res/icons/uibconverter/wizard_page_shape_type/wearable_square.png";
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_APPENTRY_LEGACY = "res/icons/uibconverter/wizard_page_app_entry/code_legacy.png";
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_APPENTRY_UIB = "res/icons/uibconverter/wizard_page_app_entry/code_uib.png";
    /**
     * The set-as-startup and delete groups each have _SEL, _NOR and _OVER files; there is no _MV
     * variant.
     */
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_USERVIEWS_SETSTARTUP_SEL = "res/icons/uibconverter/wizard_page_user_view/userviews_setasstartup_sel.png";
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_USERVIEWS_SETSTARTUP_NOR = "res/icons/uibconverter/wizard_page_user_view/userviews_setasstartup_nor.png";
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_USERVIEWS_SETSTARTUP_OVER = "res/icons/uibconverter/wizard_page_user_view/userviews_setasstartup_over.png";
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_USERVIEWS_DELETE_SEL = "res/icons/uibconverter/wizard_page_user_view/userviews_delete_sel.png";
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_USERVIEWS_DELETE_NOR = "res/icons/uibconverter/wizard_page_user_view/userviews_delete_nor.png";
    public static final String UIB_CONVERTER_WIZARD_PAGE_IMAGE_USERVIEWS_DELETE_OVER = "res/icons/uibconverter/wizard_page_user_view/userviews_delete_over.png";
    
    /**
     * The error icon and the IDE icon sit directly under res/icons.
     */
    public static final String INVALID_XML_ERROR = "res/icons/ic_error.png";
    
    public static final String IDE_ICON = "res/icons/IDE_icon.png";
    
    /**
     * Returns a shared Image for a bundle-relative path, creating it on the first request. The
     * registry owns the returned image, so callers must not dispose it. An unknown path throws
     * IllegalArgumentException instead of returning null, so callers need no null check.
     */
    public static Image getImage(String imagePath){
    	// On a hit, the registry may build the image at this point from a descriptor that
    	// getImageDescriptor registered earlier, so the first getImage call after
    	// getImageDescriptor still skips the bundle search.
    	Image image = imageRegistry.get(imagePath);
    	// On a miss, the descriptor is registered only now. A path that is never requested never
    	// has its file loaded.
    	if ((image == null) || (image.isDisposed()) ) {
    		// The path resolves against the root of the org.ixvanix.efluibuilder bundle, not against
    		// the workspace or the working directory. A null descriptor means nothing could be
    		// resolved there for this path.
    		ImageDescriptor descriptor = BuilderPlugin.imageDescriptorFromPlugin(BuilderPlugin.PLUGIN_ID, imagePath);
    		// The message carries the path as given, which points straight at a misspelt constant.
    		// Nothing is registered before the throw, so a later call with the same path searches
    		// the bundle again.
    		if (descriptor == null) {
    			throw new IllegalArgumentException("Cannot load image: " + imagePath);
    		}
    		// The path string itself is the registry key. Both getImage and getImageDescriptor
    		// therefore share one entry per path, and two constants with the same path share one
    		// Image.
    		imageRegistry.put(imagePath, descriptor);
    		// The image is read back through the registry instead of being made with createImage
    		// on the descriptor. This keeps ownership with the registry rather than with this
    		// method or its caller.
    		image = imageRegistry.get(imagePath);
    	}	
    	// Every caller asking for the same path receives this same Image instance, so disposing or
    	// drawing into it affects all of them.
    	return image;
	}

    /**
     * Returns a descriptor without creating an Image. Unlike with getImage, any image the caller
     * makes from it with createImage belongs to the caller, who must dispose it.
     */
    public static ImageDescriptor getImageDescriptor(String imagePath) {
    	// A descriptor registered earlier by either method is reused instead of searching the
    	// bundle again.
    	ImageDescriptor imgDescriptor = imageRegistry.getDescriptor(imagePath);
		// A null here means neither method has registered this path yet; a descriptor already
		// registered by getImage is returned without a new lookup.
		if( imgDescriptor == null) {
			// Only a descriptor is made here, and no image is created from it by this method.
			imgDescriptor = BuilderPlugin.imageDescriptorFromPlugin(BuilderPlugin.PLUGIN_ID, imagePath);
			
			/*In case the given imagePath is not available*/
			if (imgDescriptor == null) {
				// This follows the same failure rule as getImage: an unresolvable path throws
				// instead of yielding null.
				throw new IllegalArgumentException("Cannot load image: " + imagePath);
			}
			
    		// Registering the descriptor here lets a later getImage call for the same path build
    		// its image from it without another bundle lookup.
    		imageRegistry.put(imagePath, imgDescriptor);
    	}
    	
    	// Every caller gets this same descriptor object for the path, and a later getImage call
    	// builds the registry's shared image from it.
    	return imgDescriptor;    	
	}

}
