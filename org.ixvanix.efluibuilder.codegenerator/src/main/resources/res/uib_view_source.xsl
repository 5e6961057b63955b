<?xml version="1.0" encoding="UTF-8"?>
<!--
	The view's source (src/managed/src/view/uib_<id>_view.c): creates each widget of the view on
	its parent, sets its properties, packs it into its container and shows it; items are appended
	to their widget. Events are left to the connection source.
	Parameters: current_view_name (uib_common.xsl); is_version_rm_support ("true": resource files
	are found through the resource manager, otherwise under the app's resource folder);
	profile ("mobile" by default; "wearable" adds the circle surface).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:include href="uib_common.xsl"/>
	<xsl:output method="text" encoding="UTF-8"/>

	<xsl:param name="is_version_rm_support" select="'false'"/>
	<xsl:param name="profile" select="'mobile'"/>

	<xsl:template match="/">
		<xsl:text>/* Generated from the layout by the UI builder (profile </xsl:text>
		<xsl:value-of select="$profile"/>
		<xsl:text>): do not edit. */
#include &lt;stdio.h&gt;
#include &lt;stdlib.h&gt;
</xsl:text>
		<xsl:if test="$view/descendant::*/@src">
			<xsl:choose>
				<xsl:when test="$is_version_rm_support = 'true'">
					<xsl:text>#include &lt;app_resource_manager.h&gt;
</xsl:text>
				</xsl:when>
				<xsl:otherwise>
					<xsl:text>#include &lt;app_common.h&gt;
</xsl:text>
				</xsl:otherwise>
			</xsl:choose>
		</xsl:if>
		<xsl:text>#include "</xsl:text><xsl:value-of select="$prefix"/><xsl:text>_view.h"
</xsl:text>
		<xsl:if test="$view/descendant::*/@src">
			<xsl:call-template name="res-path"/>
		</xsl:if>
		<xsl:text>
</xsl:text>
		<xsl:value-of select="$context"/><xsl:text> *</xsl:text><xsl:value-of select="$prefix"/><xsl:text>_view_create(Evas_Object *parent)
{
</xsl:text>
		<xsl:if test="$view/descendant::*/@src">
			<xsl:text>	char path[1024];
</xsl:text>
		</xsl:if>
		<xsl:text>	</xsl:text><xsl:value-of select="$context"/><xsl:text> *vc = calloc(1, sizeof(</xsl:text><xsl:value-of select="$context"/><xsl:text>));

	vc->parent = parent;
</xsl:text>
		<xsl:apply-templates select="$view/*[not(self::event)]" mode="create">
			<xsl:with-param name="parent" select="'parent'"/>
		</xsl:apply-templates>
		<xsl:for-each select="$view/*[not(self::event)][1]">
			<xsl:text>
	vc->root_container = vc-></xsl:text><xsl:call-template name="field"/><xsl:text>;
</xsl:text>
		</xsl:for-each>
		<xsl:if test="$profile = 'wearable'">
			<xsl:text>	vc->circle_surface = eext_circle_surface_conformant_add(parent);
</xsl:text>
		</xsl:if>
		<xsl:text>	</xsl:text><xsl:value-of select="$prefix"/><xsl:text>_connection_add(vc);
	return vc;
}

void </xsl:text><xsl:value-of select="$prefix"/><xsl:text>_view_destroy(</xsl:text><xsl:value-of select="$context"/><xsl:text> *vc)
{
</xsl:text>
		<xsl:for-each select="$view/*[not(self::event)]">
			<xsl:text>	evas_object_del(vc-></xsl:text><xsl:call-template name="field"/><xsl:text>);
</xsl:text>
		</xsl:for-each>
		<xsl:text>	free(vc);
}
</xsl:text>
	</xsl:template>

	<!-- The path of a resource file: through the resource manager, or under the app's resource folder. -->
	<xsl:template name="res-path">
		<xsl:text>
static const char *</xsl:text><xsl:value-of select="$prefix"/><xsl:text>_res_path(const char *file, int is_layout, char *path, size_t size)
{
</xsl:text>
		<xsl:choose>
			<xsl:when test="$is_version_rm_support = 'true'">
				<xsl:text>	char *found = NULL;

	app_resource_manager_get(is_layout ? APP_RESOURCE_TYPE_LAYOUT : APP_RESOURCE_TYPE_IMAGE, file, &amp;found);
	snprintf(path, size, "%s", found ? found : file);
	free(found);
</xsl:text>
			</xsl:when>
			<xsl:otherwise>
				<xsl:text>	char *res = app_get_resource_path();

	(void)is_layout;
	snprintf(path, size, "%s%s", res ? res : "", file);
	free(res);
</xsl:text>
			</xsl:otherwise>
		</xsl:choose>
		<xsl:text>	return path;
}
</xsl:text>
	</xsl:template>

	<!-- One widget or item, then its children. parent: the C expression of its parent object. -->
	<xsl:template match="*" mode="create">
		<xsl:param name="parent"/>
		<xsl:variable name="e" select="local-name()"/>
		<xsl:variable name="field"><xsl:call-template name="field"/></xsl:variable>
		<xsl:variable name="obj" select="concat('vc->', $field)"/>
		<xsl:variable name="text">
			<xsl:call-template name="c-string"><xsl:with-param name="value" select="@text"/></xsl:call-template>
		</xsl:variable>
		<xsl:text>
	</xsl:text><xsl:value-of select="$obj"/><xsl:text> = </xsl:text>
		<xsl:choose>
			<xsl:when test="$e = 'toolbaritem'">
				<xsl:text>elm_toolbar_item_append(</xsl:text><xsl:value-of select="$parent"/><xsl:text>, </xsl:text>
				<xsl:choose>
					<xsl:when test="@src">
						<xsl:value-of select="$prefix"/><xsl:text>_res_path(</xsl:text>
						<xsl:call-template name="c-string"><xsl:with-param name="value" select="@src"/></xsl:call-template>
						<xsl:text>, 0, path, sizeof(path))</xsl:text>
					</xsl:when>
					<xsl:otherwise>NULL</xsl:otherwise>
				</xsl:choose>
				<xsl:text>, </xsl:text><xsl:value-of select="$text"/><xsl:text>, NULL, NULL);
</xsl:text>
			</xsl:when>
			<xsl:when test="$e = 'ctxpopupitem'">
				<xsl:text>elm_ctxpopup_item_append(</xsl:text><xsl:value-of select="$parent"/><xsl:text>, </xsl:text><xsl:value-of select="$text"/><xsl:text>, NULL, NULL, NULL);
</xsl:text>
			</xsl:when>
			<xsl:when test="$e = 'listitem'">
				<xsl:text>elm_list_item_append(</xsl:text><xsl:value-of select="$parent"/><xsl:text>, </xsl:text><xsl:value-of select="$text"/><xsl:text>, NULL, NULL, NULL, NULL);
	elm_list_go(</xsl:text><xsl:value-of select="$parent"/><xsl:text>);
</xsl:text>
			</xsl:when>
			<xsl:when test="substring($e, string-length($e) - 3) = 'item'">
				<xsl:text>elm_</xsl:text><xsl:value-of select="substring($e, 1, string-length($e) - 4)"/><xsl:text>_item_append(</xsl:text>
				<xsl:value-of select="$parent"/><xsl:text>, </xsl:text><xsl:value-of select="$text"/><xsl:text>, NULL, NULL);
</xsl:text>
			</xsl:when>
			<xsl:otherwise>
				<xsl:choose>
					<xsl:when test="$e = 'rect'">
						<xsl:text>evas_object_rectangle_add(evas_object_evas_get(</xsl:text><xsl:value-of select="$parent"/><xsl:text>));
</xsl:text>
					</xsl:when>
					<xsl:otherwise>
						<xsl:text>elm_</xsl:text><xsl:value-of select="$e"/><xsl:text>_add(</xsl:text><xsl:value-of select="$parent"/><xsl:text>);
</xsl:text>
					</xsl:otherwise>
				</xsl:choose>
				<xsl:apply-templates select="@*" mode="property">
					<xsl:with-param name="e" select="$e"/>
					<xsl:with-param name="obj" select="$obj"/>
				</xsl:apply-templates>
				<xsl:if test="@weight_h or @weight_v">
					<xsl:text>	evas_object_size_hint_weight_set(</xsl:text><xsl:value-of select="$obj"/><xsl:text>, </xsl:text>
					<xsl:call-template name="hint"><xsl:with-param name="value" select="@weight_h"/><xsl:with-param name="default" select="'0.0'"/></xsl:call-template>
					<xsl:text>, </xsl:text>
					<xsl:call-template name="hint"><xsl:with-param name="value" select="@weight_v"/><xsl:with-param name="default" select="'0.0'"/></xsl:call-template>
					<xsl:text>);
</xsl:text>
				</xsl:if>
				<xsl:if test="@align_h or @align_v">
					<xsl:text>	evas_object_size_hint_align_set(</xsl:text><xsl:value-of select="$obj"/><xsl:text>, </xsl:text>
					<xsl:call-template name="hint"><xsl:with-param name="value" select="@align_h"/><xsl:with-param name="default" select="'0.5'"/></xsl:call-template>
					<xsl:text>, </xsl:text>
					<xsl:call-template name="hint"><xsl:with-param name="value" select="@align_v"/><xsl:with-param name="default" select="'0.5'"/></xsl:call-template>
					<xsl:text>);
</xsl:text>
				</xsl:if>
				<xsl:call-template name="pack">
					<xsl:with-param name="parent" select="$parent"/>
					<xsl:with-param name="obj" select="$obj"/>
				</xsl:call-template>
				<xsl:text>	evas_object_show(</xsl:text><xsl:value-of select="$obj"/><xsl:text>);
</xsl:text>
				<xsl:apply-templates select="*[not(self::event)]" mode="create">
					<xsl:with-param name="parent" select="$obj"/>
				</xsl:apply-templates>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- Packs obj into its container, by the container's element name. -->
	<xsl:template name="pack">
		<xsl:param name="parent"/>
		<xsl:param name="obj"/>
		<xsl:variable name="c" select="local-name(..)"/>
		<xsl:choose>
			<xsl:when test="$c = 'view'"/>
			<xsl:when test="$c = 'box'">
				<xsl:value-of select="concat('&#9;elm_box_pack_end(', $parent, ', ', $obj, ');&#10;')"/>
			</xsl:when>
			<xsl:when test="$c = 'table'">
				<xsl:value-of select="concat('&#9;elm_table_pack(', $parent, ', ', $obj, ', ')"/>
				<xsl:call-template name="or"><xsl:with-param name="value" select="@pack_col"/><xsl:with-param name="default" select="0"/></xsl:call-template>
				<xsl:text>, </xsl:text>
				<xsl:call-template name="or"><xsl:with-param name="value" select="@pack_row"/><xsl:with-param name="default" select="0"/></xsl:call-template>
				<xsl:text>, </xsl:text>
				<xsl:call-template name="or"><xsl:with-param name="value" select="@col_span"/><xsl:with-param name="default" select="1"/></xsl:call-template>
				<xsl:text>, </xsl:text>
				<xsl:call-template name="or"><xsl:with-param name="value" select="@row_span"/><xsl:with-param name="default" select="1"/></xsl:call-template>
				<xsl:text>);
</xsl:text>
			</xsl:when>
			<xsl:when test="$c = 'grid'">
				<xsl:value-of select="concat('&#9;elm_grid_pack(', $parent, ', ', $obj, ', ')"/>
				<xsl:call-template name="or"><xsl:with-param name="value" select="@pack_x"/><xsl:with-param name="default" select="0"/></xsl:call-template>
				<xsl:text>, </xsl:text>
				<xsl:call-template name="or"><xsl:with-param name="value" select="@pack_y"/><xsl:with-param name="default" select="0"/></xsl:call-template>
				<xsl:text>, </xsl:text>
				<xsl:call-template name="or"><xsl:with-param name="value" select="@pack_w"/><xsl:with-param name="default" select="100"/></xsl:call-template>
				<xsl:text>, </xsl:text>
				<xsl:call-template name="or"><xsl:with-param name="value" select="@pack_h"/><xsl:with-param name="default" select="100"/></xsl:call-template>
				<xsl:text>);
</xsl:text>
			</xsl:when>
			<xsl:when test="$c = 'panes' or @part">
				<xsl:value-of select="concat('&#9;elm_object_part_content_set(', $parent, ', ')"/>
				<xsl:call-template name="c-string">
					<xsl:with-param name="value" select="(@part | @pack[$c = 'panes'])[1]"/>
				</xsl:call-template>
				<xsl:value-of select="concat(', ', $obj, ');&#10;')"/>
			</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="concat('&#9;elm_object_content_set(', $parent, ', ', $obj, ');&#10;')"/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template name="or">
		<xsl:param name="value"/>
		<xsl:param name="default"/>
		<xsl:choose>
			<xsl:when test="string($value) != ''"><xsl:value-of select="$value"/></xsl:when>
			<xsl:otherwise><xsl:value-of select="$default"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- A size hint: fill, expand or a number. -->
	<xsl:template name="hint">
		<xsl:param name="value"/>
		<xsl:param name="default"/>
		<xsl:choose>
			<xsl:when test="$value = 'fill'">EVAS_HINT_FILL</xsl:when>
			<xsl:when test="$value = 'expand'">EVAS_HINT_EXPAND</xsl:when>
			<xsl:when test="string($value) != ''"><xsl:value-of select="$value"/></xsl:when>
			<xsl:otherwise><xsl:value-of select="$default"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- Attributes that are not properties: ids, packing and size hints (written above). -->
	<xsl:template match="@id | @part | @pack | @pack_x | @pack_y | @pack_w | @pack_h | @pack_col | @pack_row | @col_span | @row_span | @weight_h | @weight_v | @align_h | @align_v | @group" mode="property"/>

	<xsl:template match="@text" mode="property">
		<xsl:param name="obj"/>
		<xsl:value-of select="concat('&#9;elm_object_text_set(', $obj, ', ')"/>
		<xsl:call-template name="c-string"><xsl:with-param name="value" select="."/></xsl:call-template>
		<xsl:text>);
</xsl:text>
	</xsl:template>

	<xsl:template match="@style" mode="property">
		<xsl:param name="obj"/>
		<xsl:value-of select="concat('&#9;elm_object_style_set(', $obj, ', ')"/>
		<xsl:call-template name="c-string"><xsl:with-param name="value" select="."/></xsl:call-template>
		<xsl:text>);
</xsl:text>
	</xsl:template>

	<xsl:template match="@direction" mode="property">
		<xsl:param name="e"/>
		<xsl:param name="obj"/>
		<xsl:value-of select="concat('&#9;elm_', $e, '_horizontal_set(', $obj, ', ')"/>
		<xsl:choose>
			<xsl:when test=". = 'horizontal' or . = 'true'">EINA_TRUE</xsl:when>
			<xsl:otherwise>EINA_FALSE</xsl:otherwise>
		</xsl:choose>
		<xsl:text>);
</xsl:text>
	</xsl:template>

	<xsl:template match="@src" mode="property">
		<xsl:param name="e"/>
		<xsl:param name="obj"/>
		<xsl:value-of select="concat('&#9;elm_', $e, '_file_set(', $obj, ', ', $prefix, '_res_path(')"/>
		<xsl:call-template name="c-string"><xsl:with-param name="value" select="."/></xsl:call-template>
		<xsl:choose>
			<xsl:when test="$e = 'layout'">
				<xsl:text>, 1, path, sizeof(path)), </xsl:text>
				<xsl:call-template name="c-string"><xsl:with-param name="value" select="../@group"/></xsl:call-template>
			</xsl:when>
			<xsl:otherwise>
				<xsl:text>, 0, path, sizeof(path)), NULL</xsl:text>
			</xsl:otherwise>
		</xsl:choose>
		<xsl:text>);
</xsl:text>
	</xsl:template>

	<!-- Any other property: elm_<widget>_<attribute>_set with a boolean, number or string. -->
	<xsl:template match="@*" mode="property">
		<xsl:param name="e"/>
		<xsl:param name="obj"/>
		<xsl:value-of select="concat('&#9;elm_', $e, '_', local-name(), '_set(', $obj, ', ')"/>
		<xsl:choose>
			<xsl:when test=". = 'true'">EINA_TRUE</xsl:when>
			<xsl:when test=". = 'false'">EINA_FALSE</xsl:when>
			<xsl:when test="string(number(.)) != 'NaN'"><xsl:value-of select="."/></xsl:when>
			<xsl:otherwise>
				<xsl:call-template name="c-string"><xsl:with-param name="value" select="."/></xsl:call-template>
			</xsl:otherwise>
		</xsl:choose>
		<xsl:text>);
</xsl:text>
	</xsl:template>

</xsl:stylesheet>
