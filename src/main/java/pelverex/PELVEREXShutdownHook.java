/*
 * Holds shutdown until every live thread listed by MedidasRiscosDeleterController has finished,
 * joining them one at a time and printing progress to standard output.
 */
package pelverex;

import com.evolute.threads.EvoShutdownHook;
import com.evolute.utils.error.ErrorLogger;

import pelverex.higiene.relatorio.MedidasRiscosDeleterController;

/**
 * Waits for the running deleter threads to finish before shutdown.
 */
public class PELVEREXShutdownHook extends EvoShutdownHook {

	/**
     * Resposible by task execution. 
     */
	public void execute() {
        MedidasRiscosDeleterController controller = 
            MedidasRiscosDeleterController.getInstance();
        System.out.println("\nChecking " + 
                           controller.getThreads().size() + " threads ...");
        for (Thread deleter : controller.getThreads()) {
            System.out.println("\nChecking " + deleter.getName() + 
                               " ... Running ? " + deleter.isAlive());
            // Threads that already ended are only reported; join has no timeout, so shutdown waits
            // as long as a deleter keeps running.
            if (deleter.isAlive()) {
                try {
                    System.out.println("\nWaiting for <" + deleter + "> ... ");
                    deleter.join();
                } catch (InterruptedException e) {
                    ErrorLogger.logException(e);
                }
            } 
        }
	}

}
