// Stand-in for the outside library: where ErrorLogger sends log lines and exceptions.
package com.evolute.utils.error;

import java.util.logging.Level;

public interface Logger
{
	void log(String str);

	void log(String str, Level level);

	void logException(Throwable ex);

	void logException(Throwable ex, Level level);

	void close();
}
