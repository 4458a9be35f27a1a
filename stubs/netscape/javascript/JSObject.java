// Stands in for the browser: its LiveConnect bridge between the applet and the page's script.
// The page's window holds its document, and its alert box is printed on standard output.
package netscape.javascript;

import java.applet.Applet;

public class JSObject
{
	String m_szName;
	JSObject m_document;

	JSObject(String szName)
	{
		m_szName = szName;
	}

	public static JSObject getWindow(Applet applet)
	{
		JSObject window = new JSObject("window");
		window.m_document = new JSObject("document");
		return window;
	}

	public Object getMember(String szName)
	{
		if (m_document != null && szName.equals("document"))
			return m_document;
		throw new JSException(m_szName + "." + szName + " is undefined");
	}

	public Object call(String szMethod, Object args[])
	{
		if (m_document != null && szMethod.equals("alert")) {
			System.out.println("alert: " + (args.length > 0 ? args[0] : ""));
			return null;
		}
		throw new JSException(m_szName + "." + szMethod + " is not a function");
	}
}
