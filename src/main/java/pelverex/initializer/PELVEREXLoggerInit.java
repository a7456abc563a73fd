package pelverex.initializer;

import com.evolute.utils.error.ErrorLogger;

import pelverex.SHSTLogger;

/**
 * Makes ErrorLogger write to the database through a new SHSTLogger.
 */
public class PELVEREXLoggerInit
{
	public static void init()
	{
		try
		{
			ErrorLogger.setLogger(new SHSTLogger());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
