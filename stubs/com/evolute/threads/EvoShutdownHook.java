// Stand-in for the outside library: runs execute() when the JVM shuts down.
package com.evolute.threads;

public abstract class EvoShutdownHook
{
	public abstract void execute();

	public void init()
	{
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			public void run()
			{
				execute();
			}
		});
	}
}
