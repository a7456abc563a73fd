/*
 * Maps one hs_relatorio_risco row, which ties a relatorio_id to an hs_risco_id and has its own
 * descricao. toHs_risco_id resolves hs_risco_id as an HsRiscoData through BaseObject.toReference,
 * using the column and class named in REFERENCES, and toString shows descricao.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_relatorio_risco.
 */
public class HsRelatorioRiscoData extends BaseObject
{
	public static final String TABLENAME = "hs_relatorio_risco";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "relatorio_id", "hs_risco_id", "descricao"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Integer.class, String.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"hs_risco_id", HsRiscoData.class}};

	public HsRelatorioRiscoData()
	{
	}

	public HsRiscoData toHs_risco_id()
	{
		return (HsRiscoData)toReference("hs_risco_id", HsRiscoData.class);
	}

	public String toString()
	{
		return (String)get("descricao");
	}
}
