/*
 * Maps one hs_relatorio_posto row with id, area_id and descricao. REFERENCES pairs the area_id
 * column with HsRelatorioAreaData, and toArea_id passes that same column name and class to
 * BaseObject.toReference; toString shows descricao.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_relatorio_posto.
 */
public class HsRelatorioPostoData extends BaseObject
{
	public static final String TABLENAME = "hs_relatorio_posto";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "area_id", "descricao"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, String.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"area_id", HsRelatorioAreaData.class}};

	public HsRelatorioPostoData()
	{
	}

	public HsRelatorioAreaData toArea_id()
	{
		return (HsRelatorioAreaData)toReference("area_id", HsRelatorioAreaData.class);
	}

	public String toString()
	{
		return (String)get("descricao");
	}
}
