/*
 * Tests the trace settings applet as it runs on a page. open builds a BrowserPage from Name=Value
 * parameters, which hosts, initialises and starts the applet in a showing frame, and sends
 * standard output to a buffer so that alert lines can be compared. click, pick and type change a
 * control and then deliver the event its listeners would get, or let the queued event run, before
 * the test reads the result back. close restores standard output and disposes the frame after each
 * test. open calls close first, so one test may reopen with other parameters.
 */
import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the applet as the page joins it: hosted by the page stand-in in a showing window, the
 * controls driven through their registered listeners and the public methods called.
 */
public class appTraceConfigTest
{
	/**
	 * The real standard output, kept from construction so that close can restore it even after
	 * several opens.
	 */
	PrintStream m_stdout = System.out;
	/**
	 * Collects all output while a page is open and is never reset, so an output check covers every
	 * open in that test.
	 */
	ByteArrayOutputStream m_output = new ByteArrayOutputStream();
	/**
	 * The frame of the current test; it is null until open runs.
	 */
	BrowserPage m_page;
	appTraceConfig m_applet;

	/**
	 * Events posted during init and layout are run by the final flush before any test looks at a
	 * control.
	 */
	void open(String... args) throws Exception
	{
		close();
		System.setOut(new PrintStream(m_output, true));
		m_page = new BrowserPage(args);
		m_applet = m_page.m_applet;
		flush();
	}

	@After
	public void close()
	{
		System.setOut(m_stdout);
		if (m_page != null)
			m_page.dispose();
	}

	/**
	 * Syncs the toolkit and then waits for the event queue by running an empty task through
	 * invokeAndWait. Four rounds also let events posted by earlier handlers run.
	 */
	void flush() throws Exception
	{
		// A correction sets the text again, which posts one more event.
		for (int i = 0; i < 4; i++) {
			Toolkit.getDefaultToolkit().sync();
			EventQueue.invokeAndWait(() -> {});
		}
	}

	/**
	 * AWT's setState fires no ItemEvent, so the event is dispatched by hand to reach the applet's
	 * listeners. The state is set first so that a listener reading getState sees the new value.
	 */
	void click(Checkbox box, boolean bState)
	{
		box.setState(bState);
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box,
			bState ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	/**
	 * Choice.select fires no ItemEvent either, so the event carries the item string at that index,
	 * as a user pick would.
	 */
	void pick(Choice choice, int index)
	{
		choice.select(index);
		choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, choice.getItem(index),
			ItemEvent.SELECTED));
	}

	/**
	 * setText leaves a text event on the queue, so flush runs it and any text the applet writes
	 * back. The result is what the field holds after that.
	 */
	String type(TextField field, String szText) throws Exception
	{
		field.setText(szText);
		flush();
		return field.getText();
	}

	@Test
	public void initReadsParametersAndLaysOutControls() throws Exception
	{
		// Mask 0x00030005 has level bits 16 and 17, (0x20000 << 1) - 0x10000, which gives level
		// index 1. EventLevel 0x10000000 is 4 << 26, which gives choice index 3. ShowTime=TRUE
		// still reads back as false.
		open("TraceOn=true", "Mask=0x00030005", "ShowTime=TRUE", "EventLevel=0x10000000", "File=true",
			"Filename=trace.log", "NumFiles=20", "NumLines=300", "NumMinutes=60", "Syslog=true",
			"SyslogDebug=true", "SyslogServer=loghost", "font=Dialog-BOLD-12");
		assertEquals(42, m_applet.getComponentCount());
		assertSame(m_applet, m_applet.textNumMinutes.getParent());
		assertSame(m_applet, m_applet.ckboxDebugEnabled.getParent());
		assertTrue(m_applet.textSystemServer.isShowing());
		assertTrue(m_applet.getFont().isBold());
		assertTrue(m_applet.getTraceOn());
		assertEquals(0x30005, m_applet.getMask());
		assertEquals(1, m_applet.choiceTraceLevel.getSelectedIndex());
		assertFalse(m_applet.getShowTime());
		assertEquals(3, m_applet.choiceEvent.getSelectedIndex());
		assertTrue(m_applet.getFile());
		assertEquals("trace.log", m_applet.getFilename());
		assertEquals(20, m_applet.getNumFiles());
		assertEquals(300, m_applet.getNumLines());
		assertEquals(60, m_applet.getNumMinutes());
		assertTrue(m_applet.getSystemLog());
		assertTrue(m_applet.getDebugEnabled());
		assertEquals("loghost", m_applet.getSystemServer());
		// No alert was printed, so every parameter value here passed the applet's checks.
		assertEquals("", m_output.toString());
	}

	@Test
	public void traceOnSwitchesTheOtherControls() throws Exception
	{
		// With File=false, turning trace back on leaves the file name disabled. With Syslog=true,
		// the server field is enabled again.
		open("TraceOn=true", "File=false", "Syslog=true");
		click(m_applet.ckboxTraceOn, false);
		assertFalse(m_applet.choiceTraceLevel.isEnabled());
		assertFalse(m_applet.ckbox15.isEnabled());
		assertFalse(m_applet.ckboxDebugEnabled.isEnabled());
		assertTrue(m_applet.ckboxTraceOn.isEnabled());

		m_applet.setTraceOn(true);
		assertTrue(m_applet.getTraceOn());
		assertTrue(m_applet.choiceTraceLevel.isEnabled());
		assertTrue(m_applet.ckboxFile.isEnabled());
		assertFalse(m_applet.textFilename.isEnabled());
		assertTrue(m_applet.textSystemServer.isEnabled());
	}

	@Test
	public void userMaskBoxesSetAndClearTheirBits() throws Exception
	{
		// Mask=0x00010000 holds only level bit 16, so box i must add exactly bit i and remove it
		// again. ckbox0 to ckbox15 cover the low 16 bits.
		open("TraceOn=true", "Mask=0x00010000");
		Checkbox boxes[] = {m_applet.ckbox0, m_applet.ckbox1, m_applet.ckbox2, m_applet.ckbox3,
			m_applet.ckbox4, m_applet.ckbox5, m_applet.ckbox6, m_applet.ckbox7, m_applet.ckbox8,
			m_applet.ckbox9, m_applet.ckbox10, m_applet.ckbox11, m_applet.ckbox12, m_applet.ckbox13,
			m_applet.ckbox14, m_applet.ckbox15};
		for (int i = 0; i < 16; i++) {
			click(boxes[i], true);
			assertEquals("box " + i, 0x10000 | (1 << i), m_applet.getMask());
			click(boxes[i], false);
			assertEquals("box " + i, 0x10000, m_applet.getMask());
		}
		click(boxes[15], true);
		click(boxes[0], true);
		// Boxes 15 and 0 give 0x10000 | 0x8000 | 0x1 = 0x18001, shown as 0x and eight hex digits.
		assertEquals("0x00018001", m_applet.textMask.getText());
	}

	@Test
	public void levelChoiceSetsLevelBitsAndKeepsUserBits() throws Exception
	{
		open("TraceOn=true", "Mask=0x0000A005");
		// Level index i sets bits 16 to 16+i. For i = 2, (0x20000 << 2) - 0x10000 = 0x70000. Going
		// down from 6 shows that a lower level clears the higher level bits while user bits 0xA005
		// stay.
		for (int i = 6; i >= 0; i--) {
			pick(m_applet.choiceTraceLevel, i);
			assertEquals("level " + i, ((0x20000 << i) - 0x10000) | 0xA005, m_applet.getMask());
		}
		assertEquals("0x0001A005", m_applet.textMask.getText());
	}

	@Test
	public void maskFromThePageRedrawsBoxesAndLevel() throws Exception
	{
		open();
		// 0x003F0101 has level bits 16 to 21, which is index 5, and user bits 0 and 8, so only
		// those two boxes become checked. getMaskString gives lower-case hex with no 0x and no
		// padding.
		m_applet.setMask(0x003F0101);
		assertEquals("0x003F0101", m_applet.textMask.getText());
		assertEquals("3f0101", m_applet.getMaskString());
		assertTrue(m_applet.ckbox0.getState());
		assertFalse(m_applet.ckbox1.getState());
		assertTrue(m_applet.ckbox8.getState());
		assertEquals(5, m_applet.choiceTraceLevel.getSelectedIndex());

		// 0x70002 is level index 2 with user bit 1, and the redraw clears box 8, which the
		// previous mask had set.
		m_applet.setMask("0x00070002");
		assertEquals(0x70002, m_applet.getMask());
		assertTrue(m_applet.ckbox1.getState());
		assertFalse(m_applet.ckbox8.getState());
		assertEquals(2, m_applet.choiceTraceLevel.getSelectedIndex());

		// Text that does not parse leaves the mask as it was.
		m_applet.setMask("0x80000000");
		m_applet.setMask("trace");
		m_applet.setMask((String)null);
		assertEquals(0x70002, m_applet.getMask());
		assertEquals("0x00070002", m_applet.textMask.getText());
	}

	@Test
	public void eventLevelMapsChoiceToTopByte() throws Exception
	{
		open();
		for (int i = 0; i < 8; i++) {
			// Choice index i stands for (7 - i) << 26, so index 0 is 0x1C000000 and index 7 is 0.
			// The loop checks the mapping both ways.
			m_applet.setEventLevel((7 - i) << 26);
			assertEquals(i, m_applet.choiceEvent.getSelectedIndex());
			assertEquals((7 - i) << 26, m_applet.getEventLevel());
		}
		// select fires no event, yet the string changes from the index 7 value, so it follows the
		// choice as displayed. WARNING is index 3, 4 << 26 = 0x10000000, printed without 0x.
		m_applet.choiceEvent.select("WARNING");
		assertEquals("10000000", m_applet.getEventLevelString());

		// 0x14000000 is 5 << 26, which is index 2, shown as NOTICE.
		m_applet.setEventLevel("0x14000000");
		assertEquals("NOTICE", m_applet.choiceEvent.getSelectedItem());
		// Text that does not parse leaves the choice as it was.
		m_applet.setEventLevel("notice");
		assertEquals("NOTICE", m_applet.choiceEvent.getSelectedItem());
	}

	@Test
	public void outputSwitchesReadBackWhatWasSet() throws Exception
	{
		open("ShowTime=true", "ShowDate=true", "EventLog=true", "OutputDebugString=true", "Console=true");
		assertTrue(m_applet.getConsole());
		assertTrue(m_applet.getShowTime());
		assertTrue(m_applet.getShowDate());
		assertTrue(m_applet.getEventlog());
		assertTrue(m_applet.getOutputDebugString());
		// Each switch set from the page must also redraw its box, which the box checks below
		// confirm.
		m_applet.setShowTime(false);
		m_applet.setShowDate(false);
		m_applet.setEventlog(false);
		m_applet.setOutputDebugString(false);
		m_applet.setConsole(false);
		assertFalse(m_applet.getConsole());
		assertFalse(m_applet.ckboxShowTime.getState());
		assertFalse(m_applet.ckboxShowDate.getState());
		assertFalse(m_applet.ckboxEventlog.getState());
		assertFalse(m_applet.ckboxOutputDebugString.getState());
	}

	@Test
	public void fileBoxEnablesFieldsAndClearsName() throws Exception
	{
		open("TraceOn=true", "File=true", "Filename=trace.log");
		assertTrue(m_applet.textNumLines.isEnabled());
		// Unchecking the box empties the name, and checking it again does not restore the name.
		// setFile(false) from the page, by contrast, keeps a name given by setFilename.
		click(m_applet.ckboxFile, false);
		assertFalse(m_applet.getFile());
		assertEquals("", m_applet.getFilename());
		assertFalse(m_applet.textFilename.isEnabled());
		assertFalse(m_applet.textNumFiles.isEnabled());
		assertFalse(m_applet.textNumMinutes.isEnabled());

		click(m_applet.ckboxFile, true);
		assertTrue(m_applet.textFilename.isEnabled());
		assertEquals("", m_applet.getFilename());

		m_applet.setFilename("other.log");
		m_applet.setFile(false);
		assertFalse(m_applet.textNumLines.isEnabled());
		assertEquals("other.log", m_applet.getFilename());
	}

	@Test
	public void numberFieldsCorrectTypedText() throws Exception
	{
		open("TraceOn=true", "File=true");
		// An empty field stays empty and reads back as 0.
		assertEquals("500", type(m_applet.textNumFiles, "5000"));
		assertEquals("10000", type(m_applet.textNumLines, "100001"));
		assertEquals("144", type(m_applet.textNumMinutes, "1441"));
		assertEquals("1", type(m_applet.textNumFiles, "0"));
		assertEquals("1", type(m_applet.textNumLines, "-7"));
		assertEquals("12", type(m_applet.textNumMinutes, "1a2"));
		assertEquals("", type(m_applet.textNumFiles, ""));
		assertEquals(0, m_applet.getNumFiles());

		// Values set from the page pass through even where typing the same digits would be
		// corrected: 1000 files, 100000 lines and 1440 minutes all remain after the queued events
		// run.
		m_applet.setNumFiles(1000);
		m_applet.setNumLines("100000");
		m_applet.setNumMinutes(1440);
		flush();
		assertEquals(1000, m_applet.getNumFiles());
		assertEquals(100000, m_applet.getNumLines());
		assertEquals(1440, m_applet.getNumMinutes());
	}

	@Test
	public void nameAndServerKeepFiftyCharacters() throws Exception
	{
		open("TraceOn=true", "File=true", "Syslog=true");
		// The text has 56 characters, and both fields keep the first 50.
		String szLong = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz.log";
		assertEquals(szLong.substring(0, 50), type(m_applet.textFilename, szLong));
		assertEquals(szLong.substring(0, 50), type(m_applet.textSystemServer, szLong));
	}

	@Test
	public void systemLogBoxEnablesItsFields() throws Exception
	{
		open("TraceOn=true");
		// Trace is on but there is no Syslog parameter, so the server field starts disabled until
		// the box is checked.
		assertFalse(m_applet.textSystemServer.isEnabled());
		click(m_applet.ckboxSystemLog, true);
		assertTrue(m_applet.ckboxDebugEnabled.isEnabled());
		assertTrue(m_applet.textSystemServer.isEnabled());
		click(m_applet.ckboxSystemLog, false);
		assertFalse(m_applet.ckboxDebugEnabled.isEnabled());

		m_applet.setSystemLog(true);
		m_applet.setDebugEnabled(true);
		m_applet.setSystemServer("loghost");
		assertTrue(m_applet.getSystemLog());
		// Setting syslog from the page also enables the server label.
		assertTrue(m_applet.labelSystemServer.isEnabled());
		assertTrue(m_applet.getDebugEnabled());
		assertEquals("loghost", m_applet.getSystemServer());
	}

	@Test
	public void setDefaultPutsControlsToDefaults() throws Exception
	{
		// Most of these values differ from the defaults checked below, so each assertion shows a
		// change made by setDefault. Mask 0x1FFFF is level bit 16 plus all 16 user bits, which is
		// index 0. 0x1C000000 is event index 0.
		open("TraceOn=false", "Mask=0x00070000", "EventLevel=0", "File=false", "Syslog=true",
			"SyslogDebug=true", "SyslogServer=loghost");
		m_applet.setDefault();
		flush();
		assertTrue(m_applet.getTraceOn());
		assertEquals(0x1FFFF, m_applet.getMask());
		assertEquals(0, m_applet.choiceTraceLevel.getSelectedIndex());
		assertEquals(0x1C000000, m_applet.getEventLevel());
		assertTrue(m_applet.getEventlog());
		assertTrue(m_applet.getOutputDebugString());
		assertTrue(m_applet.getFile());
		assertTrue(m_applet.textNumFiles.isEnabled());
		assertFalse(m_applet.getSystemLog());
		assertFalse(m_applet.getDebugEnabled());
		assertFalse(m_applet.textSystemServer.isEnabled());
		assertEquals("", m_applet.getSystemServer());
		assertEquals("", m_output.toString());
	}

	@Test
	public void bgColorParameterWinsOverTheDefault() throws Exception
	{
		// The second open disposes the first page. A colour name is not taken, so the applet keeps
		// its own default background.
		open("BgColor=#FFFFFF");
		assertEquals(java.awt.Color.WHITE, m_applet.getBackground());
		open("BgColor=white");
		assertEquals(new java.awt.Color(255, 255, 204), m_applet.getBackground());
	}

	@Test
	public void showAppletHidesAndShowsIt() throws Exception
	{
		open();
		m_applet.showApplet(false);
		// isShowing needs the applet visible inside a showing frame, so false here means the
		// applet itself was hidden.
		assertFalse(m_applet.isShowing());
		m_applet.showApplet(true);
		assertTrue(m_applet.isShowing());
	}

	void assertFocus(TextField field) throws Exception
	{
		// Focus moves asynchronously, so this polls every 20 ms, up to 100 times, before failing.
		for (int i = 0; i < 100 && !field.isFocusOwner(); i++) {
			Thread.sleep(20);
		}
		assertTrue(field.isFocusOwner());
	}

	@Test
	public void focusRequestsPutTheCaretInTheirField() throws Exception
	{
		// File=true keeps the file fields enabled, since a disabled AWT field cannot own focus.
		open("TraceOn=true", "File=true");
		m_applet.requestNumberOfFilesFocus();
		assertFocus(m_applet.textNumFiles);
		m_applet.requestNumberOfLinesFocus();
		assertFocus(m_applet.textNumLines);
		m_applet.requestNumberOfMinutesFocus();
		assertFocus(m_applet.textNumMinutes);
		m_applet.requestFilenameFocus();
		assertFocus(m_applet.textFilename);
	}

	@Test
	public void failedChecksReachThePageAlert() throws Exception
	{
		// NumMinutes=2000 exceeds the 1440 maximum named in the first alert. Four inputs give
		// three alerts in this order, compared exactly as written, including their spelling.
		open("TraceOn=true", "File=true", "NumMinutes=2000");
		type(m_applet.textNumLines, "0");
		type(m_applet.textNumFiles, "x");
		type(m_applet.textNumFiles, "");
		String nl = System.lineSeparator();
		assertEquals("alert: The maxium number is 1440" + nl + "alert: The minium number is 1" + nl
			+ "alert: Invalid Entry!  Value will be reset" + nl, m_output.toString());
	}
}
