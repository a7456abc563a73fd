/*
 * Maps one row of hs_medida, a description tied to a risco_id, onto BaseObject; risco_id has no
 * entry in REFERENCES.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_medida.
 */
public class HsMedidaData extends BaseObject
{
	public static final String TABLENAME = "hs_medida";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "risco_id", "descricao"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, String.class};

	public HsMedidaData()
	{
	}
}
