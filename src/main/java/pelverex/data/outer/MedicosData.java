/*
 * Maps one medicos row. FichaWindow prints its nome and numero_cedula in the Exame group of the
 * ficha PDF.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table medicos.
 */
public class MedicosData extends BaseObject
{
	public static final String TABLENAME = "medicos";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "nome", "numero_cedula"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, String.class, String.class};

	public MedicosData()
	{
	}
}
