package pelverex.ficha;

import com.evolute.utils.tables.ColumnizedMappable;

/**
 * A doctor as a table row: column 0 the name, column 1 the cédula number.
 */
public class MedicoColumnizedObject extends ColumnizedMappable
{
	public MedicoColumnizedObject(Integer id, String nome, String numeroCedula)
	{
		super(id, nome, numeroCedula);
	}
}
