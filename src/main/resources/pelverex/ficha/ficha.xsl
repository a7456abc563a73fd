<?xml version="1.0" encoding="UTF-8"?>
<!-- The ficha de aptidão as XSL-FO: ficha/grupo[@nome]/campo[@nome] become titled two-column tables. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
	<xsl:template match="/ficha">
		<fo:root font-family="Helvetica" font-size="10pt">
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="21cm" page-height="29.7cm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body">
					<fo:block margin="2cm">
						<fo:block font-size="16pt" font-weight="bold" text-align="center" space-after="0.8cm">Ficha de Aptidão</fo:block>
						<xsl:apply-templates select="grupo"/>
						<fo:block space-before="2cm" text-align="end">O Médico do Trabalho: ______________________________</fo:block>
					</fo:block>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
	<xsl:template match="grupo">
		<fo:block font-weight="bold" border-bottom="0.5pt solid black" space-before="0.5cm" space-after="0.2cm">
			<xsl:value-of select="@nome"/>
		</fo:block>
		<fo:table table-layout="fixed" width="100%">
			<fo:table-column column-width="5cm"/>
			<fo:table-column column-width="proportional-column-width(1)"/>
			<fo:table-body start-indent="0" end-indent="0">
				<xsl:for-each select="campo">
					<fo:table-row>
						<fo:table-cell padding="1pt"><fo:block color="#404040"><xsl:value-of select="@nome"/></fo:block></fo:table-cell>
						<fo:table-cell padding="1pt"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
					</fo:table-row>
				</xsl:for-each>
			</fo:table-body>
		</fo:table>
	</xsl:template>
</xsl:stylesheet>
