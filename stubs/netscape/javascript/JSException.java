// Stands in for the browser: the error that the browser's LiveConnect bridge throws when a call
// into the page's script fails.
package netscape.javascript;

public class JSException extends RuntimeException
{
	public JSException(String szMessage)
	{
		super(szMessage);
	}
}
