package pelverex.higiene.relatorio;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the deleter threads and keeps them, so the shutdown hook can wait for those still running.
 */
public class MedidasRiscosDeleterController
{
	private static final MedidasRiscosDeleterController INSTANCE = new MedidasRiscosDeleterController();

	private final List<MedidasRiscosDeleter> threads = new CopyOnWriteArrayList<MedidasRiscosDeleter>();

	public static MedidasRiscosDeleterController getInstance()
	{
		return INSTANCE;
	}

	public Collection<MedidasRiscosDeleter> getThreads()
	{
		return threads;
	}

	public void delete(MedidasRiscosDeleter deleter)
	{
		threads.add(deleter);
		deleter.start();
	}
}
