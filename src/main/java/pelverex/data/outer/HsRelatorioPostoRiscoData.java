/*
 * Maps one hs_relatorio_posto_risco row linking posto_id and risco_id, with ordem, probabilidade
 * and severidade as Integers, and makes these rows sortable.
 */
package pelverex.data.outer;

import pelverex.data.BaseObject;

/**
 * A row of the table hs_relatorio_posto_risco.
 */
public class HsRelatorioPostoRiscoData extends BaseObject implements Comparable<HsRelatorioPostoRiscoData>
{
	public static final String TABLENAME = "hs_relatorio_posto_risco";
	public static final String[] FIELD_NAMES = new String[]{
		"id", "posto_id", "risco_id", "ordem", "probabilidade", "severidade"};
	public static final Class<?>[] FIELD_CLASSES = new Class<?>[]{
		Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class};
	public static final Object[][] REFERENCES = new Object[][]{
		{"risco_id", HsRelatorioRiscoData.class}};

	public HsRelatorioPostoRiscoData()
	{
	}

	public HsRelatorioRiscoData toRisco_id()
	{
		return (HsRelatorioRiscoData)toReference("risco_id", HsRelatorioRiscoData.class);
	}

	/**
	 * By ordem, then in the order the riscos were added.
	 */
	public int compareTo(HsRelatorioPostoRiscoData other)
	{
		// A null ordem or id counts as 0. With ordem 2 on both sides the ids decide: id 3 against
		// id 5 gives a negative result, so id 3 sorts first.
		int result = Integer.compare(number(get("ordem")), number(other.get("ordem")));
		return result != 0 ? result : Integer.compare(number(get("id")), number(other.get("id")));
	}

	private static int number(Object value)
	{
		// Any non-null value must be an Integer, or the cast throws ClassCastException.
		return value == null ? 0 : (Integer)value;
	}
}
