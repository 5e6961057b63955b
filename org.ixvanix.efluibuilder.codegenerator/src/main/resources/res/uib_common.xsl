<?xml version="1.0" encoding="UTF-8"?>
<!--
	Shared by the three view stylesheets (included through the bundle's res/ folder). Each is
	applied to the whole layout document; the view it writes is the view element whose id is
	current_view_name. When that parameter is not given, the view without an id is written, under
	the name "null" (uib_null_...).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:param name="current_view_name" select="''"/>

	<xsl:variable name="view" select="//view[string(@id) = $current_view_name][1]"/>
	<xsl:variable name="prefix">
		<xsl:text>uib_</xsl:text>
		<xsl:choose>
			<xsl:when test="$current_view_name != ''"><xsl:value-of select="$current_view_name"/></xsl:when>
			<xsl:otherwise>null</xsl:otherwise>
		</xsl:choose>
	</xsl:variable>
	<xsl:variable name="context" select="concat($prefix, '_view_context')"/>

	<!-- The context struct field of the current element: its id, or its name and document position. -->
	<xsl:template name="field">
		<xsl:choose>
			<xsl:when test="@id"><xsl:value-of select="@id"/></xsl:when>
			<xsl:otherwise><xsl:value-of select="concat(local-name(), '_', count(preceding::* | ancestor::*))"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- A C string literal of value. -->
	<xsl:template name="c-string">
		<xsl:param name="value"/>
		<xsl:text>"</xsl:text>
		<xsl:call-template name="escape">
			<xsl:with-param name="value" select="$value"/>
		</xsl:call-template>
		<xsl:text>"</xsl:text>
	</xsl:template>

	<xsl:template name="escape">
		<xsl:param name="value"/>
		<xsl:choose>
			<xsl:when test="contains($value, '\') or contains($value, '&quot;')">
				<xsl:variable name="c" select="substring(translate($value, translate($value, '\&quot;', ''), ''), 1, 1)"/>
				<xsl:value-of select="substring-before($value, $c)"/>
				<xsl:value-of select="concat('\', $c)"/>
				<xsl:call-template name="escape">
					<xsl:with-param name="value" select="substring-after($value, $c)"/>
				</xsl:call-template>
			</xsl:when>
			<xsl:otherwise><xsl:value-of select="$value"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

</xsl:stylesheet>
