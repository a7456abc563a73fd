package pelverex.update;

/**
 * The database updates, in order: each is the classpath path of an SQL script that the Updater
 * runs once on connect.
 */
public class UpdateList
{
	public static final String[] UPDATE_LIST = new String[] {
		"pelverex/update/01_schema.sql",
		"pelverex/update/02_fichas.sql",
		"pelverex/update/03_lembretes.sql",
		"pelverex/update/04_presencas.sql",
		"pelverex/update/05_higiene.sql"
	};
}
