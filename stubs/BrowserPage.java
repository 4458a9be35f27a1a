// Stands in for the browser page that holds the applet. Its arguments are the applet's <param>
// values, written Name=Value. Closing the window reads the settings back through the applet's
// public get methods, as the page's script would, prints them and exits.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.net.URL;
import java.util.Hashtable;

public class BrowserPage extends Frame implements AppletStub
{
	Hashtable m_params = new Hashtable();
	appTraceConfig m_applet = new appTraceConfig();

	public BrowserPage(String args[])
	{
		super("appTraceConfig");
		for (int i = 0; i < args.length; i++) {
			int iEquals = args[i].indexOf('=');
			if (iEquals > 0)
				m_params.put(args[i].substring(0, iEquals), args[i].substring(iEquals + 1));
		}
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent event)
			{
				printSettings();
				System.exit(0);
			}
		});
		setSize(400, 480);
		setVisible(true);
		m_applet.setStub(this);
		add(m_applet);
		m_applet.init();
		m_applet.start();
		pack();
	}

	void printSettings()
	{
		System.out.println("TraceOn=" + m_applet.getTraceOn());
		System.out.println("Mask=0x" + m_applet.getMaskString());
		System.out.println("ShowTime=" + m_applet.getShowTime());
		System.out.println("ShowDate=" + m_applet.getShowDate());
		System.out.println("EventLevel=0x" + m_applet.getEventLevelString());
		System.out.println("EventLog=" + m_applet.getEventlog());
		System.out.println("OutputDebugString=" + m_applet.getOutputDebugString());
		System.out.println("Console=" + m_applet.getConsole());
		System.out.println("File=" + m_applet.getFile());
		System.out.println("Filename=" + m_applet.getFilename());
		System.out.println("NumFiles=" + m_applet.getNumFiles());
		System.out.println("NumLines=" + m_applet.getNumLines());
		System.out.println("NumMinutes=" + m_applet.getNumMinutes());
		System.out.println("Syslog=" + m_applet.getSystemLog());
		System.out.println("SyslogDebug=" + m_applet.getDebugEnabled());
		System.out.println("SyslogServer=" + m_applet.getSystemServer());
	}

	public boolean isActive()
	{
		return isShowing();
	}

	public URL getDocumentBase()
	{
		// Gives null where a browser returns the page's URL. getCodeBase and getAppletContext
		// below also give null.
		return null;
	}

	public URL getCodeBase()
	{
		return null;
	}

	public String getParameter(String szName)
	{
		return (String)m_params.get(szName);
	}

	public AppletContext getAppletContext()
	{
		return null;
	}

	/**
	 * Ignores the requested size, which a browser would apply to the applet.
	 */
	public void appletResize(int iWidth, int iHeight)
	{
	}

	public static void main(String args[])
	{
		new BrowserPage(args);
	}
}
