/*
 * Maps one row of hs_posto_risco onto BaseObject. The row links a posto_id to a risco_id with an
 * ordem, declares no REFERENCES, and all four of its columns are Integer.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_posto_risco.
 */
public class HsPostoRiscoData extends BaseObject
{
	public static final String TABLENAME = "hs_posto_risco";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "posto_id", "risco_id", "ordem"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Integer.class, Integer.class};

	public HsPostoRiscoData()
	{
	}

	public Integer getOrdem()
	{
		return (Integer)get("ordem");
	}
}
