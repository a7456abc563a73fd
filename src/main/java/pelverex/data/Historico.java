/*
 * Shows an entity with a data date and a texto text as a table row. Column 0 is the formatted
 * date, column 1 is the first line of the trimmed text, and any other column is null.
 */
package pelverex.data;

import com.evolute.utils.tables.ColumnizedObject;

import java.text.DateFormat;
import java.util.Date;

public abstract class Historico extends BaseObject implements ColumnizedObject
{
	public static final String DATA	= "data";
	public static final String TEXTO= "texto";

	/**
	 * Hides the inherited pt-PT DATE_FORMAT, so getValue formats with the default locale's short
	 * date style.
	 */
	protected static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);

	public Historico()
	{
	}

	public Object getValue(int col)
	{
		switch (col)
		{
		case 0:
			Date data = (Date)get(DATA);
			String dataStr = DATE_FORMAT.format(data);
			return dataStr;
		case 1:
			String textoStr = (String)get(TEXTO);
			if (textoStr==null) textoStr = "";
			textoStr = textoStr.trim();
			int index = textoStr.indexOf("\n");
			if (index!=-1){
				textoStr = textoStr.substring(0,index);
			}
			return textoStr;
		}
		return null;
	}
}
