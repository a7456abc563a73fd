/*
 * Maps one hs_tema row with an Integer id and a String descricao. It declares no references and
 * keeps BaseObject's toString.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_tema.
 */
public class HsTemaData extends BaseObject
{
	public static final String TABLENAME = "hs_tema";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "descricao"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, String.class};

	public HsTemaData()
	{
	}
}
