/*
 * Records messages and exceptions as rows of the errors table, typed LOG or ERROR, through an
 * exclusive executer taken from the default DBManager. Each row carries an environment text with
 * Java, OS, user, software name and version, built once per logger, plus the free and maximum heap
 * in bytes at log time. Construction needs USERNAME and DEFAULT_DBMANAGER already in Singleton.
 * The level overloads and close do nothing.
 */
package pelverex;

import com.evolute.project.ProjectTools;
import com.evolute.utils.Singleton;
import com.evolute.utils.db.DBManager;
import com.evolute.utils.db.Executer;
import com.evolute.utils.db.SQLRetriever;
import com.evolute.utils.error.Logger;
import com.evolute.utils.sql.Assignment;
import com.evolute.utils.sql.Field;
import com.evolute.utils.sql.Insert;

import java.util.logging.Level;

public class SHSTLogger implements Logger {
    
    private final String java = System.getProperty("java.version") + "-" + System.getProperty("java.vm.version");
    private final String os = System.getProperty("os.name") + " - " + System.getProperty("os.version");
    /**
     * Captured at construction; a logger built before login records the user as null.
     */
    private final String user = (String)Singleton.getInstance("USERNAME");

    private final String ENV = "Java: " + this.java + " \nOS: " + this.os + " \nUser: " + this.user + "\n Software: " + (String) Singleton.getInstance("software_name") + "\n Version: " + ProjectTools.getInstance().getVersion();    
    
    private final Executer executer;
    
    public SHSTLogger() throws Exception{
        DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
        this.executer = dbm.getExclusiveExecuter(this);
    }
    
    @Override
    public void log(String str) {
        
        String mem = "(" + Runtime.getRuntime().freeMemory() + "/" + Runtime.getRuntime().maxMemory() + ")";

        // Long texts are cut to 254000 characters plus a note: a 300000-character message keeps
        // its first 254000 and ends with " Message too big (300000), truncated.".
        if (str.length() > 254000) {
            str = str.substring(0, 254000) + " Message too big (" + str.length() + "), truncated.";
        }

        try{
            executer.executeQuery(
                new Insert("errors", new Assignment[] { 
                    new Assignment(new Field("type"), "LOG"), 
                    new Assignment(new Field("environment"), this.ENV + mem),
                    new Assignment(new Field("description"), str)
                }),
                null
            );
        }catch(Exception ex){
            // A failed insert goes to logException, which tries one more insert and then only
            // prints, so a failing database cannot cause a loop.
            logException(ex);
        }
        
    }

    @Override
    public void log(String string, Level level) {
       
    }

    @Override
    public void logException(Throwable ex) {
        StackTraceElement ste[] = ex.getStackTrace();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ste.length; i++) {
            // Frames are appended with no separator between them.
            sb.append(ste[i].toString());
        }

        String str = "Exception Message: " + ex.getMessage() + "\nStack Trace: " + sb.toString();
        String mem = "(" + Runtime.getRuntime().freeMemory() + "/" + Runtime.getRuntime().maxMemory() + ")";

        if (str.length() > 254000) {
            str = str.substring(0, 254000) + " Message too big (" + str.length() + "), truncated.";
        }

        try{
            executer.executeQuery(
                new Insert("errors", new Assignment[] { 
                    new Assignment(new Field("type"), "ERROR"), 
                    new Assignment(new Field("environment"), this.ENV + mem),
                    new Assignment(new Field("description"), str)
                }),
                new SQLRetriever()
            );
        }catch(Exception eex){
            // Prints the exception being logged, not the insert failure.
            ex.printStackTrace();
        }
    }

    @Override
    public void logException(Throwable thrwbl, Level level) {
       
    }

    @Override
    public void close() {
       
    }

}
