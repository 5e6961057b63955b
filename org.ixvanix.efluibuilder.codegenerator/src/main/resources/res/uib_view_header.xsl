<?xml version="1.0" encoding="UTF-8"?>
<!--
	The view's header (src/managed/inc/uib_<id>_view.h): its context struct, with one field per
	widget or item of the view, and its create, destroy and connection functions.
	Parameters: current_view_name (uib_common.xsl); profile ("mobile" by default; "wearable" adds
	the circle surface).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:include href="uib_common.xsl"/>
	<xsl:output method="text" encoding="UTF-8"/>

	<xsl:param name="profile" select="'mobile'"/>

	<xsl:template match="/">
		<xsl:variable name="guard" select="translate(concat($prefix, '_VIEW_H_'), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')"/>
		<xsl:text>/* Generated from the layout by the UI builder (profile </xsl:text>
		<xsl:value-of select="$profile"/>
		<xsl:text>): do not edit. */
#ifndef </xsl:text><xsl:value-of select="$guard"/><xsl:text>
#define </xsl:text><xsl:value-of select="$guard"/><xsl:text>

#include &lt;Elementary.h&gt;
</xsl:text>
		<xsl:if test="$profile = 'wearable'">
			<xsl:text>#include &lt;efl_extension.h&gt;
</xsl:text>
		</xsl:if>
		<xsl:text>
typedef struct _</xsl:text><xsl:value-of select="$context"/><xsl:text> {
	Evas_Object *parent;
	Evas_Object *root_container;
</xsl:text>
		<xsl:if test="$profile = 'wearable'">
			<xsl:text>	Eext_Circle_Surface *circle_surface;
</xsl:text>
		</xsl:if>
		<xsl:for-each select="$view/descendant::*[not(self::event)]">
			<xsl:choose>
				<xsl:when test="substring(local-name(), string-length(local-name()) - 3) = 'item'">
					<xsl:text>	Elm_Object_Item *</xsl:text>
				</xsl:when>
				<xsl:otherwise>
					<xsl:text>	Evas_Object *</xsl:text>
				</xsl:otherwise>
			</xsl:choose>
			<xsl:call-template name="field"/>
			<xsl:text>;
</xsl:text>
		</xsl:for-each>
		<xsl:text>} </xsl:text><xsl:value-of select="$context"/><xsl:text>;

</xsl:text>
		<xsl:value-of select="$context"/><xsl:text> *</xsl:text><xsl:value-of select="$prefix"/><xsl:text>_view_create(Evas_Object *parent);
void </xsl:text><xsl:value-of select="$prefix"/><xsl:text>_view_destroy(</xsl:text><xsl:value-of select="$context"/><xsl:text> *vc);
void </xsl:text><xsl:value-of select="$prefix"/><xsl:text>_connection_add(</xsl:text><xsl:value-of select="$context"/><xsl:text> *vc);

#endif /* </xsl:text><xsl:value-of select="$guard"/><xsl:text> */
</xsl:text>
	</xsl:template>

</xsl:stylesheet>
