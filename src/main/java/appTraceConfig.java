/*
 * Shows a browser-hosted panel for editing trace settings and exposes them to page script through
 * public getters and setters. init fetches the browser window through JSObject, places the AWT
 * controls at fixed positions, registers two dispatching listeners, and then applies the applet
 * parameters through the same setters that script calls. The trace mask lives in m_iMask: bits
 * 0–15 mirror the sixteen numbered checkboxes and bits 16–22 come from the level choice. setMask
 * keeps the read-only mask field, the checkboxes and the level choice in step with that value. The
 * event level is held only by its choice and is converted to a top-byte value on each read, while
 * the file and system-log sub-controls are enabled only when both the trace-on box and their own
 * box are checked.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.TextField;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class appTraceConfig extends Applet 
{

	/**
	 * Browser window and document handles, both fetched at the start of init; errorMessage needs
	 * the window handle to raise alerts, so it must not run before init has set it.
	 */
	JSObject m_browserWindow, m_browserDocument;

	//{{DECLARE_CONTROLS
	java.awt.Checkbox ckboxTraceOn = new java.awt.Checkbox();
	java.awt.Label labelMask = new java.awt.Label();
	java.awt.TextField textMask = new java.awt.TextField();
	java.awt.Label labelTraceLevel = new java.awt.Label();
	java.awt.Choice choiceTraceLevel = new java.awt.Choice();
	java.awt.Checkbox ckboxShowTime = new java.awt.Checkbox();
	java.awt.Checkbox ckboxShowDate = new java.awt.Checkbox();
	java.awt.Label labelUserMask = new java.awt.Label();
	java.awt.Checkbox ckbox0 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox1 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox2 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox3 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox4 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox5 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox6 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox7 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox8 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox9 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox10 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox11 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox12 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox13 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox14 = new java.awt.Checkbox();
	java.awt.Checkbox ckbox15 = new java.awt.Checkbox();
	java.awt.Label labelEvent = new java.awt.Label();
	java.awt.Choice choiceEvent = new java.awt.Choice();
	java.awt.Label labelComponents = new java.awt.Label();
	java.awt.Checkbox ckboxEventlog = new java.awt.Checkbox();
	java.awt.Checkbox ckboxOutputDebugString = new java.awt.Checkbox();
	java.awt.Checkbox ckboxFile = new java.awt.Checkbox();
	java.awt.Label labelFilename = new java.awt.Label();
	java.awt.TextField textFilename = new java.awt.TextField();
	java.awt.Label labelNumFiles = new java.awt.Label();
	java.awt.TextField textNumFiles = new java.awt.TextField();
	java.awt.Label labelNumLines = new java.awt.Label();
	java.awt.TextField textNumLines = new java.awt.TextField();
	java.awt.Label labelNumMinutes = new java.awt.Label();
	java.awt.TextField textNumMinutes = new java.awt.TextField();
	java.awt.Checkbox ckboxSystemLog = new java.awt.Checkbox();
	java.awt.Checkbox ckboxDebugEnabled = new java.awt.Checkbox();
	java.awt.Label labelSystemServer = new java.awt.Label();
	java.awt.TextField textSystemServer = new java.awt.TextField();
	//}}

	int m_iMask;
	/**
	 * The console flag has no control on the panel; only the Console parameter or setConsole
	 * changes it, and getConsole reports it back to script.
	 */
	boolean m_bConsole;

	/**
	 * Keeps at most iLength characters; for example, a 60-character name with iLength 50 keeps its
	 * first 50, and shorter text is returned unchanged.
	 */
	String SetStringLength(String szValue, int iLength)
	{
		if (szValue.length() > iLength) {
			return szValue.substring(0, iLength);
		}
		return szValue;
	}

	/**
	 * Enables or disables the whole settings area under the trace-on box. The trace-on box and the
	 * read-only mask field are not touched here, so tracing can be switched back on from a
	 * disabled panel.
	 */
	void activateControls(boolean bActivate)
	{
		labelMask.setEnabled(bActivate);
		labelComponents.setEnabled(bActivate);
		labelTraceLevel.setEnabled(bActivate);
		choiceTraceLevel.setEnabled(bActivate);
		ckboxShowTime.setEnabled(bActivate);
		ckboxShowDate.setEnabled(bActivate);
		ckboxEventlog.setEnabled(bActivate);
		ckboxOutputDebugString.setEnabled(bActivate);
		ckboxFile.setEnabled(bActivate);
		ckboxSystemLog.setEnabled(bActivate);
		choiceEvent.setEnabled(bActivate);
		labelEvent.setEnabled(bActivate);
		labelUserMask.setEnabled(bActivate);
		ckbox0.setEnabled(bActivate);
		ckbox1.setEnabled(bActivate);
		ckbox2.setEnabled(bActivate);
		ckbox3.setEnabled(bActivate);
		ckbox4.setEnabled(bActivate);
		ckbox5.setEnabled(bActivate);
		ckbox6.setEnabled(bActivate);
		ckbox7.setEnabled(bActivate);

		ckbox8.setEnabled(bActivate);
		ckbox9.setEnabled(bActivate);
		ckbox10.setEnabled(bActivate);
		ckbox11.setEnabled(bActivate);
		ckbox12.setEnabled(bActivate);
		ckbox13.setEnabled(bActivate);
		ckbox14.setEnabled(bActivate);
		ckbox15.setEnabled(bActivate);

		// When enabling, the file and system-log sub-controls follow their own checkboxes, so a
		// checked File box re-enables the name and count fields while an unchecked one keeps them
		// greyed out. When disabling, they go off whatever their boxes show.
		if (bActivate) {
			activateFileControls(ckboxFile.getState());
			activateSyslogControls(ckboxSystemLog.getState());
		} else {
			activateFileControls(bActivate);
			activateSyslogControls(bActivate);
		}
	}

	void activateFileControls(boolean bActivate)
	{
		textNumFiles.setEnabled(bActivate);
		textNumLines.setEnabled(bActivate);
		textNumMinutes.setEnabled(bActivate);
		textFilename.setEnabled(bActivate);
		labelNumFiles.setEnabled(bActivate);
		labelNumLines.setEnabled(bActivate);
		labelNumMinutes.setEnabled(bActivate);
		labelFilename.setEnabled(bActivate);
	}

	void activateSyslogControls(boolean bActivate)
	{
		ckboxDebugEnabled.setEnabled(bActivate);
		labelSystemServer.setEnabled(bActivate);
		textSystemServer.setEnabled(bActivate);
	}

	/**
	 * Builds the new mask from m_iMask and passes it to setMask, so the mask field, the checkboxes
	 * and the level choice are refreshed together. With bAdd the bits are OR-ed in; otherwise XOR
	 * flips them, so 0x10005 with iValue 0x4 becomes 0x10001.
	 */
	void changeMask(int iValue, boolean bAdd)
	{
		int _mask = m_iMask;
		if (bAdd) {
			_mask |= iValue;
		} else {
			_mask ^= iValue;
		}
		setMask(_mask);
	}

	/**
	 * Level index n sets bits 16 through 16+n by falling through from its case down to case 0. For
	 * example, index 2 gives 0x40000|0x20000|0x10000 = 0x70000, and index 6 gives 0x7F0000.
	 */
	void choiceTraceLevel_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		int index = choiceTraceLevel.getSelectedIndex();
		int mask = 0;

		switch (index) {
			case 6:
				mask |= 0x400000;
			case 5:
				mask |= 0x200000;
			case 4:
				mask |= 0x100000;
			case 3:
				mask |= 0x80000;
			case 2:
				mask |= 0x40000;
			case 1:
				mask |= 0x20000;
			case 0:
				mask |= 0x10000;
		}

		// Clears every bit above the sixteen user bits first, so choosing a lower level drops the
		// higher level bits instead of OR-ing onto them; the user bits are kept as they were.
		m_iMask &= 0xFFFF;
		changeMask(mask, true);
	}

	/**
	 * Each numbered checkbox owns one user bit, with box n controlling 1 << n (box 10 is 0x400).
	 * Checking a box adds its bit; unchecking it passes false, so changeMask flips the bit.
	 */
	void ckbox0_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000001, ckbox0.getState());
	}

	void ckbox10_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000400, ckbox10.getState());
	}

	void ckbox11_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000800, ckbox11.getState());
	}

	void ckbox12_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00001000, ckbox12.getState());
	}

	void ckbox13_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00002000, ckbox13.getState());
	}

	void ckbox14_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00004000, ckbox14.getState());
	}

	void ckbox15_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00008000, ckbox15.getState());
	}

	void ckbox1_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000002, ckbox1.getState());
	}

	void ckbox2_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000004, ckbox2.getState());
	}

	void ckbox3_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000008, ckbox3.getState());
	}

	void ckbox4_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000010, ckbox4.getState());
	}

	void ckbox5_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000020, ckbox5.getState());
	}

	void ckbox6_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000040, ckbox6.getState());
	}

	void ckbox7_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000080, ckbox7.getState());
	}

	void ckbox8_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000100, ckbox8.getState());
	}

	void ckbox9_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		changeMask(0x00000200, ckbox9.getState());
	}

	/**
	 * Unchecking File also empties the file name, so getFilename then returns an empty string;
	 * checking the box again does not restore the old name.
	 */
	void ckboxFile_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		boolean bState = ckboxFile.getState();

		activateFileControls(ckboxFile.getState());
		if (!bState)
			textFilename.setText("");
	}

	void ckboxSystemLog_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		activateSyslogControls(ckboxSystemLog.getState());
	}

	void ckboxTraceOn_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		activateControls(ckboxTraceOn.getState());
	}

	/**
	 * Shows the message in a browser alert through the window handle from init. A JSException from
	 * the call is swallowed, so the caller's validation carries on without a dialog.
	 */
	void errorMessage(String szMessage)
	{
		Object args[] = {szMessage};
		try {
			m_browserWindow.call("alert", args);
		} catch (JSException e) {}
	}

	public boolean getConsole()
	{
		return m_bConsole;
	}

	public boolean getDebugEnabled()
	{
		return ckboxDebugEnabled.getState();
	}

	/**
	 * Maps the event choice to a value in bits 26–28. The value counts down from 7 << 26 =
	 * 0x1C000000 at index 0 (DEBUG) in steps of 0x04000000 to 0 at index 7 (EMERGENCY);
	 * setEventLevel(int) performs the reverse mapping.
	 */
	public int getEventLevel()
	{
		int index = choiceEvent.getSelectedIndex();
		int returnMask = 0;

		switch (index) {
			case 0:
				returnMask = 0x1C000000;
				break;
			case 1:
				returnMask = 0x18000000;
				break;
			case 2:
				returnMask = 0x14000000;
				break;
			case 3:
				returnMask = 0x10000000;
				break;
			case 4:
				returnMask = 0x0C000000;
				break;
			case 5:
				returnMask = 0x08000000;
				break;
			case 6:
				returnMask = 0x04000000;
				break;
			case 7:
				returnMask = 0;
				break;
		}
		return returnMask;
	}

	/**
	 * Hex without a prefix or padding, so index 3 yields "10000000" and index 7 yields "0". Passed
	 * unprefixed to setEventLevel(String), "10000000" is decoded as decimal; its top byte is 0, so
	 * index 7 is selected.
	 */
	public String getEventLevelString()
	{
		return Integer.toHexString(getEventLevel());
	}

	public boolean getEventlog()
	{
		return ckboxEventlog.getState();
	}

	public boolean getFile()
	{
		return ckboxFile.getState();
	}

	public String getFilename()
	{
		return textFilename.getText();
	}

	public int getMask()
	{
		return m_iMask;
	}

	/**
	 * Hex without padding and in lower case, so 0x1FFFF gives "1ffff". This differs from the
	 * padded upper-case text that setMask writes into the mask field.
	 */
	public String getMaskString()
	{
		return Integer.toHexString(m_iMask);
	}

	public int getNumFiles()
	{
		String szNumFiles = textNumFiles.getText();

		if (szNumFiles.length() == 0)
			return 0;

		// Empty text yields 0. Text that is not a decimal integer, such as the 0x form, throws
		// NumberFormatException; a leading 0 is read as decimal.
		return Integer.valueOf(szNumFiles).intValue();
	}

	public int getNumLines()
	{
		String szNumLines = textNumLines.getText();

		if (szNumLines.length() == 0)
			return 0;

		return Integer.valueOf(szNumLines).intValue();
	}

	public int getNumMinutes()
	{
		String szNumMinutes = textNumMinutes.getText();

		if (szNumMinutes.length() == 0)
			return 0;

		return Integer.valueOf(szNumMinutes).intValue();
	}

	public boolean getOutputDebugString()
	{
		return ckboxOutputDebugString.getState();
	}

	public boolean getShowDate()
	{
		return ckboxShowDate.getState();
	}

	public boolean getShowTime()
	{
		return ckboxShowTime.getState();
	}

	public boolean getSystemLog()
	{
		return ckboxSystemLog.getState();
	}

	public String getSystemServer()
	{
		return textSystemServer.getText();
	}

	public boolean getTraceOn()
	{
		return ckboxTraceOn.getState();
	}

	public void init() 
	{
		// Everything below depends on the JavaScript bridge. If the window or its document cannot
		// be fetched, init returns before any control is created or any listener is registered,
		// leaving an empty applet.
		try {
			m_browserWindow = JSObject.getWindow(this);
			m_browserDocument = ( JSObject )m_browserWindow.getMember("document");
		} catch (JSException e) {
			return;
		}

		//{{INIT_CONTROLS
		setBackground(new java.awt.Color(255, 255, 204));
		// The BgColor parameter overrides the pale yellow default through Color.decode, which
		// reads decimal, 0x and # forms. When the parameter is absent, the placeholder text fails
		// to decode and the default background stays.
		String szBackground = getParameter("BgColor");

		if (szBackground == null) szBackground = "No Parameter";
		try {
			Color c = java.awt.Color.decode(szBackground); 
			setBackground(c);
			szBackground = c.toString();
		} catch (NumberFormatException e) {
			szBackground = e.toString();
		}
		
		// Font.decode reads a name-style-size string such as "Dialog-BOLD-12"; without the
		// parameter, the inherited font is kept.
		String szFont = getParameter("font");
		
		if (szFont != null)
			setFont(Font.decode(szFont));
			
		// With the null layout, every control is placed by the absolute bounds set after it,
		// inside a 377 by 443 panel.
		setLayout(null);
		setSize(377,443);
		ckboxTraceOn.setLabel("Trace On");
		add(ckboxTraceOn);
		ckboxTraceOn.setBounds(12,12,80,23);
		labelMask.setText("Mask");
		add(labelMask);
		labelMask.setBounds(48,36,36,23);
		textMask.setEditable(false);
		add(textMask);
		textMask.setBounds(96,36,108,23);
		labelTraceLevel.setText("Level");
		add(labelTraceLevel);
		labelTraceLevel.setBounds(48,60,48,23);
		choiceTraceLevel.addItem("ERROR");
		choiceTraceLevel.addItem("SPECIAL");
		choiceTraceLevel.addItem("STATE TRANSITION");
		choiceTraceLevel.addItem("SIGNIFICANT");
		choiceTraceLevel.addItem("ENTRY/EXIT");
		choiceTraceLevel.addItem("ARBITRARY");
		choiceTraceLevel.addItem("DETAILED");
		// Choice.select throws IllegalArgumentException only for an index out of range; the seven
		// items just added make index 0 valid.
		try {
			choiceTraceLevel.select(0);
		} catch (IllegalArgumentException e) {}
		add(choiceTraceLevel);
		choiceTraceLevel.setBounds(96,60,144,25);
		ckboxShowTime.setLabel("Show Time");
		add(ckboxShowTime);
		ckboxShowTime.setBounds(264,36,92,23);
		ckboxShowDate.setLabel("Show Date");
		add(ckboxShowDate);
		ckboxShowDate.setBounds(264,60,92,23);
		labelUserMask.setText("User Mask:");
		add(labelUserMask);
		labelUserMask.setBounds(48,84,88,19);
		ckbox0.setLabel("0");
		add(ckbox0);
		ckbox0.setBounds(48,108,36,24);
		ckbox1.setLabel("1");
		add(ckbox1);
		ckbox1.setBounds(84,108,36,24);
		ckbox2.setLabel("2");
		add(ckbox2);
		ckbox2.setBounds(120,108,36,24);
		ckbox3.setLabel("3");
		add(ckbox3);
		ckbox3.setBounds(156,108,36,24);
		ckbox4.setLabel("4");
		add(ckbox4);
		ckbox4.setBounds(192,108,36,24);
		ckbox5.setLabel("5");
		add(ckbox5);
		ckbox5.setBounds(228,108,36,24);
		ckbox6.setLabel("6");
		add(ckbox6);
		ckbox6.setBounds(264,108,36,24);
		ckbox7.setLabel("7");
		add(ckbox7);
		ckbox7.setBounds(300,108,36,24);

		ckbox8.setLabel("8");
		add(ckbox8);
		ckbox8.setBounds(48,132,36,24);
		ckbox9.setLabel("9");
		add(ckbox9);
		ckbox9.setBounds(84,132,36,24);
		ckbox10.setLabel("10");
		add(ckbox10);
		ckbox10.setBounds(120,132,36,24);
		ckbox11.setLabel("11");
		add(ckbox11);
		ckbox11.setBounds(156,132,36,24);
		ckbox12.setLabel("12");
		add(ckbox12);
		ckbox12.setBounds(192,132,36,24);
		ckbox13.setLabel("13");
		add(ckbox13);
		ckbox13.setBounds(228,132,36,24);
		ckbox14.setLabel("14");
		add(ckbox14);
		ckbox14.setBounds(264,132,36,24);
		ckbox15.setLabel("15");
		add(ckbox15);
		ckbox15.setBounds(300,132,36,24);

		labelEvent.setText("Event");
		add(labelEvent);
		labelEvent.setBounds(48,168,48,23);
		choiceEvent.addItem("DEBUG");
		choiceEvent.addItem("INFORMATION");
		choiceEvent.addItem("NOTICE");
		choiceEvent.addItem("WARNING");
		choiceEvent.addItem("ERROR");
		choiceEvent.addItem("CRITICAL");
		choiceEvent.addItem("ALERT");
		choiceEvent.addItem("EMERGENCY");
		try {
			choiceEvent.select(0);
		} catch (IllegalArgumentException e) {}
		add(choiceEvent);
		choiceEvent.setBounds(96,168,144,25);
		labelComponents.setText("Components:");
		add(labelComponents);
		labelComponents.setBounds(36,192,86,23);
		ckboxEventlog.setLabel("EventLog");
		add(ckboxEventlog);
		ckboxEventlog.setBounds(48,216,81,23);
		ckboxOutputDebugString.setLabel("Output Debug String");
		add(ckboxOutputDebugString);
		ckboxOutputDebugString.setBounds(48,240,141,23);
		ckboxFile.setLabel("File");
		add(ckboxFile);
		ckboxFile.setBounds(48,264,50,23);
		labelFilename.setText("Name:");
		add(labelFilename);
		labelFilename.setBounds(132,264,36,23);
		add(textFilename);
		textFilename.setBounds(180,264,168,23);
		labelNumFiles.setText("# of Files");
		// From here on, the number-field labels, the number text fields, the System Log and Debug
		// Enabled boxes and the server field are given new instances before being added. The
		// fields therefore refer to the components on screen, and a setText or setLabel call made
		// just before a replacement goes to the earlier instance.
		labelNumFiles = new java.awt.Label("# of Files");
		labelNumFiles.setBounds(84,288,64,23);
		add(labelNumFiles);
		textNumFiles = new java.awt.TextField();
		textNumFiles.setBounds(180,288,72,23);
		labelNumLines.setText("# of Lines");
		add(textNumFiles);
		labelNumLines = new java.awt.Label("# of Lines");
		labelNumLines.setBounds(84,312,68,23);
		add(labelNumLines);
		textNumLines = new java.awt.TextField();
		textNumLines.setBounds(180,312,72,23);
		labelNumMinutes.setText("# of Minutes");
		add(textNumLines);
		labelNumMinutes = new java.awt.Label("# of Minutes");
		labelNumMinutes.setBounds(84,336,80,23);
		add(labelNumMinutes);
		textNumMinutes = new java.awt.TextField();
		textNumMinutes.setBounds(180,336,72,23);
		add(textNumMinutes);
		ckboxSystemLog.setLabel("System Log");
		ckboxSystemLog = new java.awt.Checkbox("System Log");
		ckboxSystemLog.setBounds(48,360,108,23);
		ckboxDebugEnabled.setLabel("Debug Enabled");
		add(ckboxSystemLog);
		ckboxDebugEnabled = new java.awt.Checkbox("Debug Enabled");
		ckboxDebugEnabled.setBounds(84,384,120,23);
		labelSystemServer.setText("System Server");
		add(labelSystemServer);
		labelSystemServer.setBounds(84,408,96,23);
		add(ckboxDebugEnabled);
		textSystemServer = new java.awt.TextField();
		textSystemServer.setBounds(180,408,180,23);
		add(textSystemServer);
		//}}

		//{{REGISTER_LISTENERS
		SymItem lSymItem = new SymItem();
		ckboxFile.addItemListener(lSymItem);
		ckboxTraceOn.addItemListener(lSymItem);
		ckbox0.addItemListener(lSymItem);
		ckbox1.addItemListener(lSymItem);
		ckbox2.addItemListener(lSymItem);
		ckbox3.addItemListener(lSymItem);
		ckbox4.addItemListener(lSymItem);
		ckbox5.addItemListener(lSymItem);
		ckbox6.addItemListener(lSymItem);
		ckbox7.addItemListener(lSymItem);

		ckbox8.addItemListener(lSymItem);
		ckbox9.addItemListener(lSymItem);
		ckbox10.addItemListener(lSymItem);
		ckbox11.addItemListener(lSymItem);
		ckbox12.addItemListener(lSymItem);
		ckbox13.addItemListener(lSymItem);
		ckbox14.addItemListener(lSymItem);
		ckbox15.addItemListener(lSymItem);

		SymText lSymText = new SymText();
		textNumFiles.addTextListener(lSymText);
		textNumLines.addTextListener(lSymText);
		textNumMinutes.addTextListener(lSymText);
		ckboxSystemLog.addItemListener(lSymItem);
		choiceTraceLevel.addItemListener(lSymItem);
		textFilename.addTextListener(lSymText);
		textSystemServer.addTextListener(lSymText);
		//}}

		m_iMask = 0;

		// For each boolean parameter, only the exact text "true" turns the option on, any other
		// value turns it off, and an absent parameter leaves the control as created. TraceOn is
		// applied before File and Syslog because setFile and setSystemLog enable their
		// sub-controls only while trace-on is checked.
		String szParam = getParameter("TraceOn");
		if (szParam != null) {
			if (szParam.equals("true")) {
				setTraceOn(true);
			} else {
				setTraceOn(false);
			}
		}

		// Decoded by Integer.decode, so "0x1FFFF" and "131071" set the same mask; a missing or
		// malformed value leaves the mask at 0.
		szParam = getParameter("Mask");
		setMask(szParam);

		szParam = getParameter("ShowTime");
		if (szParam != null) {
			if (szParam.equals("true")) {
				setShowTime(true);
			} else {
				setShowTime(false);
			}
		}

		szParam = getParameter("ShowDate");
		if (szParam != null) {
			if (szParam.equals("true")) {
				setShowDate(true);
			} else {
				setShowDate(false);
			}
		}

		szParam = getParameter("EventLevel");
		setEventLevel(szParam);

		szParam = getParameter("EventLog");
		if (szParam != null) {
			if (szParam.equals("true")) {
				setEventlog(true);
			} else {
				setEventlog(false);
			}
		}

		szParam = getParameter("OutputDebugString");
		if (szParam != null) {
			if (szParam.equals("true")) {
				setOutputDebugString(true);
			} else {
				setOutputDebugString(false);
			}
		}

		szParam = getParameter("Console");
		if (szParam != null) {
			if (szParam.equals("true")) {
				setConsole(true);
			} else {
				setConsole(false);
			}
		}

		szParam = getParameter("File");
		if (szParam != null) {
			if (szParam.equals("true")) {
				setFile(true);
			} else {
				setFile(false);
			}
		}

		// A missing Filename, NumFiles, NumLines, NumMinutes or SyslogServer parameter empties the
		// matching field, and the counts then read back as 0.
		szParam = getParameter("Filename");
		setFilename(szParam);

		szParam = getParameter("NumFiles");
		setNumFiles(szParam);

		szParam = getParameter("NumLines");
		setNumLines(szParam);

		szParam = getParameter("NumMinutes");
		setNumMinutes(szParam);

		szParam = getParameter("Syslog");
		if (szParam != null) {
			if (szParam.equals("true")) {
				setSystemLog(true);
			} else {
				setSystemLog(false);
			}
		}

		szParam = getParameter("SyslogDebug");
		if (szParam != null) {
			if (szParam.equals("true")) {
				setDebugEnabled(true);
			} else {
				setDebugEnabled(false);
			}
		}
		szParam = getParameter("SyslogServer");
		setSystemServer(szParam);
	}

	/**
	 * Checks the field text against the range 1..max and rewrites the field when the value falls
	 * outside it. Only a value in range returns true; the text listeners that call this ignore the
	 * result.
	 */
	boolean isValidNumber(int max, TextField textField)
	{
		String testString = textField.getText();

		if (testString == null)
			return false;

		int nNumber = 0;

		try {
			// Decimal, as the getNum* getters read the same text.
			nNumber = Integer.valueOf(testString).intValue();
			// A value that is too large loses its last digit. For example, with max 1000 the text
			// "10005" becomes "1000", and "1001" becomes "100".
			if (max < nNumber) {
				errorMessage("The maxium number is " + max);
				nNumber /= 10;
				textField.setText(Integer.toString(nNumber));
				return false;
			} else {
				// Zero or a negative value, such as "0" or "-3", is reset to "1".
				if (nNumber < 1) {
					errorMessage("The minium number is 1");
					textField.setText("1");
					return false;
				}
			}
			return true;
		} catch (NumberFormatException e) {
			// Text that is not a number has every non-digit character stripped, so "12a" becomes
			// "12". Empty text returns false without a message, so a cleared field stays empty and
			// its getter reads it as 0.
			int len = testString.length();

			if (len > 0) {
				errorMessage("Invalid Entry!  Value will be reset");
				char array[] = testString.toCharArray();
				String szNewText = "";
				for (int i = 0; i < len; i++) {
					if ( Character.isDigit(array[i]))
						szNewText = szNewText + array[i];
				}
				if (szNewText != null)
					textField.setText(szNewText);
				return false;
			} else
				return false;
		}
	}

	public void requestFilenameFocus()
	{
		textFilename.requestFocus();
	}

	public void requestNumberOfFilesFocus()
	{
		textNumFiles.requestFocus();
	}

	public void requestNumberOfLinesFocus()
	{
		textNumLines.requestFocus();
	}

	public void requestNumberOfMinutesFocus()
	{
		textNumMinutes.requestFocus();
	}

	public void setConsole(boolean bOn)
	{
		m_bConsole = bOn;
	}

	public void setDebugEnabled(boolean bOn)
	{
		ckboxDebugEnabled.setState(bOn);
	}

	/**
	 * Restores defaults. Trace is turned on, and mask 0x1FFFF sets all sixteen user bits plus bit
	 * 16, which updateBitMaskCheckboxes shows as level ERROR. The event level becomes DEBUG,
	 * EventLog, Output Debug String and File are turned on, the counts and server are emptied, and
	 * the system log is off. The file name is left as it was.
	 */
	public void setDefault()
	{
		ckboxTraceOn.setState(true);
		activateControls(ckboxTraceOn.getState());
		setMask(0x1FFFF);
		ckboxShowTime.setState(false);
		ckboxShowDate.setState(false);
		choiceTraceLevel.select(0);
		choiceEvent.select(0);
		ckboxEventlog.setState(true);

		ckboxOutputDebugString.setState(true);
		ckboxFile.setState(true);
		activateFileControls(ckboxFile.getState());
		textNumFiles.setText("");
		textNumLines.setText("");
		textNumMinutes.setText("");
		ckboxSystemLog.setState(false);
		activateSyslogControls(ckboxSystemLog.getState());
		ckboxDebugEnabled.setState(false);
		textSystemServer.setText("");
	}

	/**
	 * Only the top byte is compared, so 0x10001234 is read as 0x10000000 and selects index 3
	 * (WARNING). A top byte outside the eight listed values keeps the initial index 0 and selects
	 * DEBUG.
	 */
	public void setEventLevel(int EventLevel)
	{
		int index = 0;
		int EventLevelMask = EventLevel & 0xFF000000;

		switch(EventLevelMask) {
			case 0x1C000000:
				index = 0;
				break;
			case 0x18000000:
				index = 1;
				break;
			case 0x14000000:
				index = 2;
				break;
			case 0x10000000:
				index = 3;
				break;
			case 0x0C000000:
				index = 4;
				break;
			case 0x08000000:
				index = 5;
				break;
			case 0x04000000:
				index = 6;
				break;
			case 0x00000000:
				index = 7;
				break;
		}
		choiceEvent.select(index);
	}

	/**
	 * Uses the same decode rules as setMask(String); null or malformed text returns with the
	 * choice unchanged.
	 */
	public void setEventLevel(String szEventLevel)
	{
		if (szEventLevel == null)
			return;

		try {
			int nEventLevel = Integer.decode(szEventLevel).intValue();
			setEventLevel(nEventLevel);
		} catch (NumberFormatException e) {}
	}

	public void setEventlog(boolean bOn)
	{
		ckboxEventlog.setState(bOn);
	}

	/**
	 * The sub-controls follow File only while tracing is on, matching activateControls. setState
	 * fires no item event, so ckboxFile_ItemStateChanged does not run and the file name is kept
	 * even when bOn is false.
	 */
	public void setFile(boolean bOn)
	{
		ckboxFile.setState(bOn);
		activateFileControls(bOn && ckboxTraceOn.getState());
	}

	public void setFilename(String szFilename)
	{
		if (szFilename == null) {
			textFilename.setText("");
		} else {
			textFilename.setText(szFilename);
		}
	}

	/**
	 * Writes the mask as upper-case hex padded to eight digits with a 0x prefix, so 0x1FFFF shows
	 * as "0x0001FFFF". It then stores the value and refreshes the checkboxes and level choice;
	 * setState and select fire no item events, so the refresh does not re-enter changeMask.
	 */
	public void setMask(int nMask)
	{
		String text = Integer.toHexString(nMask).toUpperCase();
		int len = text.length();

		for (int i = len; i < 8; i++) {
			text = "0" + text;
		}

		text = "0x" + text;

		textMask.setText(text);
		m_iMask = nMask;
		updateBitMaskCheckboxes();
	}

	/**
	 * Integer.decode accepts decimal, 0x, # and leading-zero octal forms, with an optional sign.
	 * Text above 0x7FFFFFFF, such as "0xFFFFFFFF", throws like any malformed text and is ignored,
	 * keeping the current mask.
	 */
	public void setMask(String szMask)
	{
		if (szMask == null)
			return;

		try {
			int nMask = Integer.decode(szMask).intValue();
			setMask(nMask);
		} catch (NumberFormatException e) {}
	}

	/**
	 * Writes the count as decimal text without range checking; the String overload below empties
	 * the field on null.
	 */
	public void setNumFiles(int nNumFiles)
	{
		textNumFiles.setText(String.valueOf(nNumFiles));
	}

	public void setNumFiles(String szNumFiles)
	{
		if (szNumFiles == null) {
			textNumFiles.setText("");
		} else {
			textNumFiles.setText(szNumFiles);
		}
	}

	public void setNumLines(int nNumLines)
	{
		textNumLines.setText(String.valueOf(nNumLines));
	}

	public void setNumLines(String szNumLines)
	{
		if (szNumLines == null) {
			textNumLines.setText("");
		} else {
			textNumLines.setText(szNumLines);
		}
	}

	public void setNumMinutes(int nNumMinutes)
	{
		textNumMinutes.setText(String.valueOf(nNumMinutes));
	}

	public void setNumMinutes(String szNumMinutes)
	{
		if (szNumMinutes == null) {
			textNumMinutes.setText("");
		} else {
			textNumMinutes.setText(szNumMinutes);
		}
	}

	public void setOutputDebugString(boolean bOn)
	{
		ckboxOutputDebugString.setState(bOn);
	}

	public void setShowDate(boolean bOn)
	{
		ckboxShowDate.setState(bOn);
	}

	public void setShowTime(boolean bOn)
	{
		ckboxShowTime.setState(bOn);
	}

	public void setSystemLog(boolean bOn)
	{
		ckboxSystemLog.setState(bOn);
		activateSyslogControls(bOn && ckboxTraceOn.getState());
	}

	public void setSystemServer(String szServer)
	{
		if (szServer == null) {
			textSystemServer.setText("");
		} else {
			textSystemServer.setText(szServer);
		}
	}

	public void setTraceOn(boolean bOn)
	{
		ckboxTraceOn.setState(bOn);
		activateControls(bOn);
	}

	public void showApplet(boolean bShow)
	{
		setVisible(bShow);
	}

	/**
	 * Caps the file name at 50 characters. After truncating, the caret is moved to the end so that
	 * typing continues after the kept text.
	 */
	void textFilename_TextValueChanged(java.awt.event.TextEvent event)
	{
		int iLength = 50;
		String szValue = textFilename.getText();
		if (szValue.length() > iLength) {
			textFilename.setText(SetStringLength(szValue, iLength));
			textFilename.setCaretPosition(textFilename.getText().length());
		}
	}

	/**
	 * The limits are 1000 files, 100000 lines and 1440 minutes, which is one day.
	 */
	void textNumFiles_TextValueChanged(java.awt.event.TextEvent event)
	{
		isValidNumber(1000, textNumFiles);
	}

	void textNumLines_TextValueChanged(java.awt.event.TextEvent event)
	{
		isValidNumber(100000, textNumLines);
	}

	void textNumMinutes_TextValueChanged(java.awt.event.TextEvent event)
	{
		isValidNumber(1440, textNumMinutes);
	}

	/**
	 * Applies the same 50-character cap and caret move as the file name field.
	 */
	void textSystemServer_TextValueChanged(java.awt.event.TextEvent event)
	{
		int iLength = 50;
		String szValue = textSystemServer.getText();
		if (szValue.length() > iLength) {
			textSystemServer.setText(SetStringLength(szValue, iLength));
			textSystemServer.setCaretPosition(textSystemServer.getText().length());
		}
	}

	/**
	 * Sets each numbered box from its own bit, so box n is checked exactly when bit n of m_iMask
	 * is 1.
	 */
	void updateBitMaskCheckboxes()
	{
		if ((m_iMask & 0x00000001) == 1) {
			ckbox0.setState(true);
		} else {
			ckbox0.setState(false);
		}

		if (((m_iMask & 0x00000002) >> 1) == 1) {
			ckbox1.setState(true);
		} else {
			ckbox1.setState(false);
		}

		if (((m_iMask & 0x00000004) >> 2) == 1) {
			ckbox2.setState(true);
		} else {
			ckbox2.setState(false);
		}

		if (((m_iMask & 0x00000008) >> 3) == 1) {
			ckbox3.setState(true);
		} else {
			ckbox3.setState(false);
		}

		if (((m_iMask & 0x00000010) >> 4) == 1) {
			ckbox4.setState(true);
		} else {
			ckbox4.setState(false);
		}

		if (((m_iMask & 0x00000020) >> 5) == 1) {
			ckbox5.setState(true);
		} else {
			ckbox5.setState(false);
		}

		if (((m_iMask & 0x00000040) >> 6) == 1) {
			ckbox6.setState(true);
		} else {
			ckbox6.setState(false);
		}

		if (((m_iMask & 0x00000080) >> 7) == 1) {
			ckbox7.setState(true);
		} else {
			ckbox7.setState(false);
		}

		if (((m_iMask & 0x00000100) >> 8) == 1) {
			ckbox8.setState(true);
		} else {
			ckbox8.setState(false);
		}

		if (((m_iMask & 0x00000200) >> 9) == 1) {
			ckbox9.setState(true);
		} else {
			ckbox9.setState(false);
		}

		if (((m_iMask & 0x00000400) >> 10) == 1) {
			ckbox10.setState(true);
		} else {
			ckbox10.setState(false);
		}

		if (((m_iMask & 0x00000800) >> 11) == 1) {
			ckbox11.setState(true);
		} else {
			ckbox11.setState(false);
		}

		if (((m_iMask & 0x00001000) >> 12) == 1) {
			ckbox12.setState(true);
		} else {
			ckbox12.setState(false);
		}

		if (((m_iMask & 0x00002000) >> 13) == 1) {
			ckbox13.setState(true);
		} else {
			ckbox13.setState(false);
		}

		if (((m_iMask & 0x00004000) >> 14) == 1) {
			ckbox14.setState(true);
		} else {
			ckbox14.setState(false);
		}

		if (((m_iMask & 0x00008000) >> 15) == 1) {
			ckbox15.setState(true);
		} else {
			ckbox15.setState(false);
		}

		// The upper half must match one of the seven contiguous runs from bit 16 that
		// choiceTraceLevel_ItemStateChanged produces. Any other pattern, such as 0, 0x50000 or one
		// with event-level bits set, leaves the level choice unchanged.
		int mask = m_iMask & 0xFFFF0000;
		switch(mask) {
			case 0x00010000:	//error only
				choiceTraceLevel.select(0);
				break;
			case 0x00030000:	//specials
				choiceTraceLevel.select(1);
				break;
			case 0x00070000:	//state transition
				choiceTraceLevel.select(2);
				break;
			case 0x000F0000:	//Significant
				choiceTraceLevel.select(3);
				break;
			case 0x001F0000:	//Entry/Exit
				choiceTraceLevel.select(4);
				break;
			case 0x003F0000:	//Arbitrary
				choiceTraceLevel.select(5);
				break;
			case 0x007F0000:	//Detailed
				choiceTraceLevel.select(6);
				break;
		}
	}

	/**
	 * Routes item events by comparing the source with each registered control; an event from any
	 * other source is ignored.
	 */
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == ckboxFile)
				ckboxFile_ItemStateChanged(event);
			else if (object == ckboxTraceOn)
				ckboxTraceOn_ItemStateChanged(event);
			else if (object == ckbox0)
				ckbox0_ItemStateChanged(event);
			else if (object == ckbox1)
				ckbox1_ItemStateChanged(event);
			else if (object == ckbox2)
				ckbox2_ItemStateChanged(event);
			else if (object == ckbox3)
				ckbox3_ItemStateChanged(event);
			else if (object == ckbox4)
				ckbox4_ItemStateChanged(event);
			else if (object == ckbox5)
				ckbox5_ItemStateChanged(event);
			else if (object == ckbox6)
				ckbox6_ItemStateChanged(event);
			else if (object == ckbox7)
				ckbox7_ItemStateChanged(event);
			else if (object == ckbox8)
				ckbox8_ItemStateChanged(event);
			else if (object == ckbox9)
				ckbox9_ItemStateChanged(event);
			else if (object == ckbox10)
				ckbox10_ItemStateChanged(event);
			else if (object == ckbox11)
				ckbox11_ItemStateChanged(event);
			else if (object == ckbox12)
				ckbox12_ItemStateChanged(event);
			else if (object == ckbox13)
				ckbox13_ItemStateChanged(event);
			else if (object == ckbox14)
				ckbox14_ItemStateChanged(event);
			else if (object == ckbox15)
				ckbox15_ItemStateChanged(event);
			else if (object == ckboxSystemLog)
				ckboxSystemLog_ItemStateChanged(event);
			else if (object == choiceTraceLevel)
				choiceTraceLevel_ItemStateChanged(event);
		}
	}

	/**
	 * Routes text events the same way to the three count fields and the two length-capped text
	 * fields.
	 */
	class SymText implements java.awt.event.TextListener
	{
		public void textValueChanged(java.awt.event.TextEvent event)
		{
			Object object = event.getSource();
			if (object == textNumFiles)
				textNumFiles_TextValueChanged(event);
			else if (object == textNumLines)
				textNumLines_TextValueChanged(event);
			else if (object == textNumMinutes)
				textNumMinutes_TextValueChanged(event);
			else if (object == textFilename)
				textFilename_TextValueChanged(event);
			else if (object == textSystemServer)
				textSystemServer_TextValueChanged(event);
		}
	}
}
