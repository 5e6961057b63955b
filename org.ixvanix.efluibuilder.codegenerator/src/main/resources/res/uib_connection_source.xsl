<?xml version="1.0" encoding="UTF-8"?>
<!--
	The view's connections (src/managed/src/connection/uib_<id>_connection.c). A connection is an
	event of a widget of this view whose target is another view of the document:
	<event signal="clicked" target="second"/>. When the signal comes, the target view is created
	on this view's parent and this view is hidden. Events whose target is no view of the document
	are left out. Parameter: current_view_name (uib_common.xsl).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:include href="uib_common.xsl"/>
	<xsl:output method="text" encoding="UTF-8"/>

	<xsl:variable name="connections" select="$view/descendant::event[@target = //view/@id][not(substring(local-name(..), string-length(local-name(..)) - 3) = 'item')]"/>

	<xsl:template match="/">
		<xsl:text>/* Generated from the layout by the UI builder: do not edit. */
#include "</xsl:text><xsl:value-of select="$prefix"/><xsl:text>_view.h"
</xsl:text>
		<xsl:for-each select="$connections">
			<xsl:if test="not(preceding::event[@target = current()/@target][generate-id(ancestor::view[1]) = generate-id($view)])">
				<xsl:text>#include "uib_</xsl:text><xsl:value-of select="@target"/><xsl:text>_view.h"
</xsl:text>
			</xsl:if>
		</xsl:for-each>
		<xsl:for-each select="$connections">
			<xsl:text>
static void </xsl:text><xsl:call-template name="callback"/><xsl:text>(void *data, Evas_Object *obj, void *event_info)
{
	</xsl:text><xsl:value-of select="$context"/><xsl:text> *vc = data;

	evas_object_hide(vc->root_container);
	uib_</xsl:text><xsl:value-of select="@target"/><xsl:text>_view_create(vc->parent);
}
</xsl:text>
		</xsl:for-each>
		<xsl:text>
void </xsl:text><xsl:value-of select="$prefix"/><xsl:text>_connection_add(</xsl:text><xsl:value-of select="$context"/><xsl:text> *vc)
{
</xsl:text>
		<xsl:if test="not($connections)">
			<xsl:text>	(void)vc;
</xsl:text>
		</xsl:if>
		<xsl:for-each select="$connections">
			<xsl:text>	evas_object_smart_callback_add(vc-></xsl:text>
			<xsl:for-each select=".."><xsl:call-template name="field"/></xsl:for-each>
			<xsl:text>, </xsl:text>
			<xsl:call-template name="c-string"><xsl:with-param name="value" select="@signal"/></xsl:call-template>
			<xsl:text>, </xsl:text><xsl:call-template name="callback"/><xsl:text>, vc);
</xsl:text>
		</xsl:for-each>
		<xsl:text>}
</xsl:text>
	</xsl:template>

	<!-- uib_<view>_<widget>_<signal>_<n>_cb -->
	<xsl:template name="callback">
		<xsl:value-of select="$prefix"/>
		<xsl:text>_</xsl:text>
		<xsl:for-each select=".."><xsl:call-template name="field"/></xsl:for-each>
		<xsl:value-of select="concat('_', translate(@signal, ',.- ', '____'), '_', count(preceding::event), '_cb')"/>
	</xsl:template>

</xsl:stylesheet>
