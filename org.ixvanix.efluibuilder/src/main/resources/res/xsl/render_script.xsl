<?xml version="1.0" encoding="UTF-8"?>
<!--
	Turns the spec tree of RenderDataGenerator (a tizen.doc root, one element per part named by its
	tag, with a part-id and its properties as attributes) into the render data of the renderer:
	one JSON object per part with "part-id", "type" (the tag) and every other attribute as a
	string; the guide text child (html.text) of a bordered component as "guide-text"; an
	htmlstring property (the element's text) as "content"; and, for an element with child
	elements, "children" (the parts among them, possibly none).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text" encoding="UTF-8"/>

	<xsl:template match="/">
		<xsl:apply-templates select="*"/>
	</xsl:template>

	<xsl:template match="*">
		<xsl:text>{"part-id":</xsl:text>
		<xsl:call-template name="string"><xsl:with-param name="text" select="@part-id"/></xsl:call-template>
		<xsl:text>,"type":</xsl:text>
		<xsl:call-template name="string"><xsl:with-param name="text" select="name()"/></xsl:call-template>
		<xsl:for-each select="@*[name() != 'part-id']">
			<xsl:text>,</xsl:text>
			<xsl:call-template name="string"><xsl:with-param name="text" select="name()"/></xsl:call-template>
			<xsl:text>:</xsl:text>
			<xsl:call-template name="string"><xsl:with-param name="text" select="."/></xsl:call-template>
		</xsl:for-each>
		<xsl:for-each select="*[not(@part-id)]">
			<xsl:text>,"guide-text":</xsl:text>
			<xsl:call-template name="string"><xsl:with-param name="text" select="@text"/></xsl:call-template>
		</xsl:for-each>
		<xsl:if test="text()">
			<xsl:text>,"content":</xsl:text>
			<xsl:call-template name="string"><xsl:with-param name="text" select="text()"/></xsl:call-template>
		</xsl:if>
		<xsl:if test="*">
			<xsl:text>,"children":[</xsl:text>
			<xsl:for-each select="*[@part-id]">
				<xsl:if test="position() &gt; 1">,</xsl:if>
				<xsl:apply-templates select="."/>
			</xsl:for-each>
			<xsl:text>]</xsl:text>
		</xsl:if>
		<xsl:text>}</xsl:text>
	</xsl:template>

	<!-- The text as a JSON string: quoted, with \ " and line breaks and tabs escaped. -->
	<xsl:template name="string">
		<xsl:param name="text"/>
		<xsl:variable name="backslash">
			<xsl:call-template name="replace">
				<xsl:with-param name="text" select="string($text)"/>
				<xsl:with-param name="from" select="'\'"/>
				<xsl:with-param name="to" select="'\\'"/>
			</xsl:call-template>
		</xsl:variable>
		<xsl:variable name="quote">
			<xsl:call-template name="replace">
				<xsl:with-param name="text" select="$backslash"/>
				<xsl:with-param name="from" select="'&quot;'"/>
				<xsl:with-param name="to" select="'\&quot;'"/>
			</xsl:call-template>
		</xsl:variable>
		<xsl:variable name="newline">
			<xsl:call-template name="replace">
				<xsl:with-param name="text" select="$quote"/>
				<xsl:with-param name="from" select="'&#10;'"/>
				<xsl:with-param name="to" select="'\n'"/>
			</xsl:call-template>
		</xsl:variable>
		<xsl:variable name="return">
			<xsl:call-template name="replace">
				<xsl:with-param name="text" select="$newline"/>
				<xsl:with-param name="from" select="'&#13;'"/>
				<xsl:with-param name="to" select="'\r'"/>
			</xsl:call-template>
		</xsl:variable>
		<xsl:text>"</xsl:text>
		<xsl:call-template name="replace">
			<xsl:with-param name="text" select="$return"/>
			<xsl:with-param name="from" select="'&#9;'"/>
			<xsl:with-param name="to" select="'\t'"/>
		</xsl:call-template>
		<xsl:text>"</xsl:text>
	</xsl:template>

	<xsl:template name="replace">
		<xsl:param name="text"/>
		<xsl:param name="from"/>
		<xsl:param name="to"/>
		<xsl:choose>
			<xsl:when test="contains($text, $from)">
				<xsl:value-of select="substring-before($text, $from)"/>
				<xsl:value-of select="$to"/>
				<xsl:call-template name="replace">
					<xsl:with-param name="text" select="substring-after($text, $from)"/>
					<xsl:with-param name="from" select="$from"/>
					<xsl:with-param name="to" select="$to"/>
				</xsl:call-template>
			</xsl:when>
			<xsl:otherwise>
				<xsl:value-of select="$text"/>
			</xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
