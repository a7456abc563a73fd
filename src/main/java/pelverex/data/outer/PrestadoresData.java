/*
 * Maps one prestadores row. The arrays line up by position, so faz_consultas, faz_ecds and activo
 * are Strings and contacto_id is an Integer; no references are declared.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table prestadores.
 */
public class PrestadoresData extends BaseObject
{
	public static final String TABLENAME = "prestadores";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "nome", "nome_plain", "faz_consultas", "faz_ecds", "activo", "contacto_id"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, String.class, String.class, String.class, String.class, String.class, Integer.class};

	public PrestadoresData()
	{
	}
}
