/*
 * Maps one hs_risco row (id, tema_id, descricao) and lists the HsPostoRiscoData rows whose
 * risco_id column refers to it.
 */
package pelverex.data.outer;

import com.evolute.entity.evo.EvoDataException;

import java.util.List;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_risco.
 */
public class HsRiscoData extends BaseObject
{
	public static final String TABLENAME = "hs_risco";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "tema_id", "descricao"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, String.class};

	public HsRiscoData()
	{
	}

	public List<HsPostoRiscoData> fromHsPostoRisco_risco_id()
	{
		try
		{
			// The checked EvoDataException is rethrown as IllegalStateException, so callers need
			// no throws clause. A null id is passed on as null.
			return fromReference(HsPostoRiscoData.class, (Integer)get("id"), "risco_id");
		}
		catch (EvoDataException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	public String toString()
	{
		return (String)get("descricao");
	}
}
