package pelverex.lembretes;

import com.evolute.utils.error.ErrorLogger;

import java.util.Date;

/**
 * The reminder daemon: a background thread that raises the reminders that come due by date, once
 * at start and then every day. Each login starts a new one and stops the one before.
 */
public class LembretesDemon implements Runnable
{
	private static final long DIA = 24L * 60 * 60 * 1000;

	private static Thread thread = null;

	public static synchronized void go()
	{
		if (thread != null)
		{
			thread.interrupt();
		}
		thread = new Thread(new LembretesDemon(), "LembretesDemon");
		thread.setDaemon(true);
		thread.start();
	}

	public void run()
	{
		while (true)
		{
			try
			{
				LembretesDataProvider.getProvider().criarLembretesRenovacao(new Date());
			}
			catch (Exception ex)
			{
				ErrorLogger.logException(ex);
			}
			try
			{
				Thread.sleep(DIA);
			}
			catch (InterruptedException ex)
			{
				return;
			}
		}
	}
}
