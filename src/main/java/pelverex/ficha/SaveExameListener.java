/*
 * Callback receiving an exam key and a consultation key through exameSaved.
 */
package pelverex.ficha;

public interface SaveExameListener
    {
    public void exameSaved(Integer exameID, Integer consultaID);
    }
