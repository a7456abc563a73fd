// Stand-in for the outside library: runs, once each, the SQL scripts of an update list (classpath
// resources), recording what it ran in the table "updates".
package com.evolute.module.updater;

import com.evolute.utils.db.SQLExecuter;
import com.evolute.utils.jdbc.StatementExecuterFactory;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Begin;
import com.evolute.utils.sql.Commit;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Insert;
import com.evolute.utils.sql.Rollback;
import com.evolute.utils.sql.Select;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Updater
{
	private static final Updater INSTANCE = new Updater();

	public static Updater getInstance()
	{
		return INSTANCE;
	}

	public void executeUpdates(String[] updates) throws Exception
	{
		SQLExecuter executer = (SQLExecuter)StatementExecuterFactory.getStatementExecuter().getExecuter();
		executer.executeScript("CREATE TABLE IF NOT EXISTS updates (id serial PRIMARY KEY, name varchar(255), stamp timestamp DEFAULT now())");
		for (String update : updates)
		{
			if (executer.executeQuery(new Select(new String[]{"updates"}, new String[]{"id"},
					new Field("name").isEqual(update))).columnLength() > 0)
			{
				continue;
			}
			String script;
			try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(update))
			{
				script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			executer.executeQuery(Begin.BEGIN);
			try
			{
				executer.executeScript(script);
				executer.executeQuery(new Insert("updates", new Assignment[]{new Assignment(new Field("name"), update)}));
				executer.executeQuery(Commit.COMMIT);
			}
			catch (Exception ex)
			{
				executer.executeQuery(Rollback.ROLLBACK);
				throw ex;
			}
		}
	}
}
