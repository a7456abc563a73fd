/*
 * Maps one row of hs_relatorio_area, a description belonging to a relatorio, onto BaseObject.
 * getRelatorio_id gives the raw id, while toRelatorio_id loads the HsRelatorioData row that the id
 * references.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_relatorio_area.
 */
public class HsRelatorioAreaData extends BaseObject
{
	public static final String TABLENAME = "hs_relatorio_area";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "relatorio_id", "descricao"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, String.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"relatorio_id", HsRelatorioData.class}};

	public HsRelatorioAreaData()
	{
	}

	public Integer getRelatorio_id()
	{
		return (Integer)get("relatorio_id");
	}

	public HsRelatorioData toRelatorio_id()
	{
		return (HsRelatorioData)toReference("relatorio_id", HsRelatorioData.class);
	}

	public String toString()
	{
		// Anything that prints this object shows its descricao.
		return (String)get("descricao");
	}
}
