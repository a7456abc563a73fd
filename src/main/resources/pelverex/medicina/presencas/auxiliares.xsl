<?xml version="1.0" encoding="UTF-8"?>
<!-- Presenças: the list of the ECDs still to do, one block per presença (lista-presencas/presenca/{trabalhador, empresa, data, ecd*}) to XSL-FO. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/lista-presencas">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="10pt">
					<fo:block font-size="14pt" font-weight="bold" space-after="6mm">ECDs por realizar</fo:block>
					<xsl:apply-templates select="presenca"/>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
	<xsl:template match="presenca">
		<fo:block keep-together.within-page="always" space-after="5mm" border-bottom="0.5pt solid black" padding-bottom="2mm">
			<fo:block font-weight="bold"><xsl:value-of select="trabalhador"/></fo:block>
			<fo:block><xsl:value-of select="empresa"/> - <xsl:value-of select="data"/></fo:block>
			<xsl:for-each select="ecd">
				<fo:block margin-left="5mm">&#x2022; <xsl:value-of select="."/></fo:block>
			</xsl:for-each>
		</fo:block>
	</xsl:template>
</xsl:stylesheet>
