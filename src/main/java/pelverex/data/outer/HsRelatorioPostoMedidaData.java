/*
 * Maps one hs_relatorio_posto_medida row, which links posto_id and medida_id and carries
 * is_plano_actuacao as a Boolean. The arrays line up by position; only medida_id is listed in
 * REFERENCES, and toMedida_id resolves it through BaseObject.toReference.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_relatorio_posto_medida.
 */
public class HsRelatorioPostoMedidaData extends BaseObject
{
	public static final String TABLENAME = "hs_relatorio_posto_medida";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "posto_id", "medida_id", "is_plano_actuacao"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Integer.class, Boolean.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"medida_id", HsRelatorioMedidaData.class}};

	public HsRelatorioPostoMedidaData()
	{
	}

	public Boolean getIs_plano_actuacao()
	{
		return (Boolean)get("is_plano_actuacao");
	}

	public HsRelatorioMedidaData toMedida_id()
	{
		return (HsRelatorioMedidaData)toReference("medida_id", HsRelatorioMedidaData.class);
	}
}
