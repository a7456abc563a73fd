/*
 * Maps one row of contactos onto BaseObject through parallel name and type arrays: a person's
 * name, role, phone, mobile, fax and email. It declares no references to other tables.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table contactos.
 */
public class ContactosData extends BaseObject
{
	public static final String TABLENAME = "contactos";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "nome", "cargo", "telefone", "telemovel", "fax", "email"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, String.class, String.class, String.class, String.class, String.class, String.class};

	public ContactosData()
	{
	}
}
