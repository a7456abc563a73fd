package pelverex.ficha;

/**
 * Thrown by the ficha panels' save when the values entered are not valid; the message tells the
 * user what to correct.
 */
public class ValuesException extends RuntimeException
{
	public ValuesException(String message)
	{
		super(message);
	}
}
