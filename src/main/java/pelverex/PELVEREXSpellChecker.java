package pelverex;

import com.evolute.modules.spellchecker.EvoSpellChecker;

import javax.swing.text.JTextComponent;

/**
 * Basic Spell Checker. Manages instances and configures dictionaries
 */
public class PELVEREXSpellChecker {
    
    /**
     * Created on first call; getInstance has no locking, so call it from one thread such as the
     * event thread.
     */
    private static PELVEREXSpellChecker instance = null;
    
    /**
     * Only the European Portuguese dictionary is loaded.
     */
    private final EvoSpellChecker spellChecker = new EvoSpellChecker(new EvoSpellChecker.Dictionary[]{
        EvoSpellChecker.Dictionary.PT_PT
    });
    
    private PELVEREXSpellChecker(){
        
    }
    
    public static PELVEREXSpellChecker getInstance(){
        
        if(instance == null)
            instance = new PELVEREXSpellChecker();
        
        return instance;
    }
    
    /**
     * Utility method that attaches a spell checker to a 
     * text field/area.
     */
    public void attachSpellCheckToComponent(JTextComponent fieldText){
        this.spellChecker.attachSpellCheckToComponent(fieldText);
    }

}
