/*
 * Tests that the configuration tree InfoTreeNodeList builds from a connected Device survives a
 * trip through a file. Its XML output is written to a per-test directory, the controller is
 * changed, and readXmlAndSetting writes the saved values back. A text output offered as XML throws
 * SAXException and leaves the controller unchanged. One ControllerStandIn serves all tests; each
 * test opens its own locked Device through connect, and tree builds the list from property
 * resources under veltevan/resources.
 */
package com.lib.xmlobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalterix.Device;
import jalterix.data.Channel;
import jalterix.message.SetPageData;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

import standin.ControllerStandIn;

/**
 * The configuration information of a controller (the stand-in) loaded without a window: saved
 * as XML and restored after a change, and a file that is not XML refused before anything is
 * written.
 */
class InfoTreeNodeListTest {

	/**
	 * Shared by all tests, so renames and address changes stay on the controller for later tests;
	 * each test that asserts a changed value sets it itself first.
	 */
	static ControllerStandIn standIn;

	/**
	 * JUnit gives each test a new empty directory, so tests that both write config.xml do not see
	 * each other's file.
	 */
	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception {
		standIn = ControllerStandIn.start(0, ControllerStandIn.DEFAULT_SEED);
	}

	@AfterAll
	static void stop() throws Exception {
		standIn.stop();
	}

	static Properties load(String name) throws Exception {
		Properties p = new Properties();
		// A missing resource gives null here, and Properties.load then throws.
		InputStream in = InfoTreeNodeListTest.class.getResourceAsStream("/veltevan/resources/" + name);
		p.load(in);
		in.close();
		return p;
	}

	static Device connect() throws Exception {
		Device d = new Device("127.0.0.1", standIn.getPort(), -1, -1, (byte) 4, false, false);
		// The lock is taken before loading, so the writes later made through this Device are
		// accepted: the renames, setNetworkChannel and the restore from XML.
		d.getAgent().forceLock("1234", 0, d.deviceID);
		d.initAllData();
		return d;
	}

	static InfoTreeNodeList tree(Device d) throws Exception {
		// The list is built under this root, whose user object labels it Configuration.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new CfgInfoObject(null, "Configuration", "1", "XML_TAG_Configuration"));
		return new InfoTreeNodeList(d, root, load("settings.properties"), load("language.properties"),
				load("firmware.properties"), InfoTreeNodeList.SWType.Unknown);
	}

	static void rename(Device d, String name) throws Exception {
		SetPageData spd = new SetPageData();
		spd.setPageNumber(1, 8);
		spd.addDataBlock(1, 0, name);
		d.setPageData(spd);
	}

	/** The controller's name, read from the controller. */
	static String name(Device d) throws Exception {
		// Refreshing page 18 first makes the name the value the controller now holds, not the copy
		// loaded at connect.
		d.refreshEIObjectData(d.getPage18());
		return d.getPage18().getControllerName();
	}

	@Test
	void savedXmlRestoresTheChangedControllerName() throws Exception {
		Device d = connect();
		rename(d, "ES-DEMO");
		InfoTreeNodeList tree = tree(d);
		File file = new File(dir, "config.xml");
		Files.write(file.toPath(), tree.outputAsByteArray_XML("rootNode"));
		String xml = new String(Files.readAllBytes(file.toPath()));
		// These check that the XML carries the new name and entries from the seed configuration:
		// the logical drive id that ControllerConnectTest also finds, and physical channel 0.
		assertTrue(xml.contains("<Controller_Name>ES-DEMO</Controller_Name>"));
		assertTrue(xml.contains("<LogicalDrive attrib=\"5C27E8A1\">"));
		assertTrue(xml.contains("<Channel_PhyNumber attrib=\"0\">"));
		// the snapshot set's data block size code 9: 2^9 units of 512 bytes
		assertTrue(xml.contains(">256K</Snapshot_BAS_DataBlockSize>"));

		// Renaming after the save makes the restore observable: the name only returns to ES-DEMO
		// if readXmlAndSetting writes it to the controller.
		rename(d, "RENAMED");
		assertEquals("The configuration has been restored", tree.readXmlAndSetting(file.getPath()));
		assertEquals("ES-DEMO", name(d));
	}

	@Test
	void savedXmlHoldsTheDriveSideAndVersionedSettings() throws Exception {
		Device d = connect();
		// a feature listed from the controller's own firmware version on
		Properties fw = load("firmware.properties");
		// Because fw is edited, this test builds its tree inline rather than through tree, which
		// loads the unmodified firmware.properties.
		fw.setProperty("Maximum_Drive_Response_Timeout", d.getFWVersion() + "+");
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new CfgInfoObject(null, "Configuration", "1", "XML_TAG_Configuration"));
		InfoTreeNodeList tree = new InfoTreeNodeList(d, root, load("settings.properties"), load("language.properties"),
				fw, InfoTreeNodeList.SWType.Unknown);
		String xml = new String(tree.outputAsByteArray_XML("rootNode"));
		// Only closing tags are checked, so the test holds whatever values the seed gives these
		// settings.
		assertTrue(xml.contains("</DiskArray_ResponseTimeout>"));
		assertTrue(xml.contains("</DriveSide_DeviceCheckPeriod>"));
	}

	/** The static IPv4 address of the network channel at index i, read from the controller. */
	static String address(Device d, int i) throws Exception {
		// Reloading makes the channel array reflect the last setNetworkChannel rather than the
		// values loaded at connect.
		d.initAllData();
		Channel c = d.getNetworkChannel()[i];
		return c.getIPStringArray(c.getV6IPEntry(new ArrayList())[1])[0];
	}

	@Test
	void savedXmlRestoresTheSecondNetworkChannelByItsMac() throws Exception {
		Device d = connect();
		// setNetworkChannel takes the physical channel number, not the array index, so it is read
		// from the channel at index 1.
		int ch = d.getNetworkChannel()[1].getPhysicalChannelNumber();
		d.setNetworkChannel("10.0.4.8", "255.255.255.0", "10.0.4.1", null, null, null, null, null, null, null, null, null, ch, 0, 2);
		InfoTreeNodeList tree = tree(d);
		File file = new File(dir, "config.xml");
		Files.write(file.toPath(), tree.outputAsByteArray_XML("rootNode"));

		d.setNetworkChannel("10.0.4.9", "255.255.255.0", "10.0.4.1", null, null, null, null, null, null, null, null, null, ch, 0, 2);
		assertEquals("10.0.4.9", address(d, 1));
		tree.readXmlAndSetting(file.getPath());
		assertEquals("10.0.4.8", address(d, 1));
	}

	@Test
	void fileThatIsNotXmlIsRefused() throws Exception {
		Device d = connect();
		rename(d, "ES-DEMO");
		InfoTreeNodeList tree = tree(d);
		File file = new File(dir, "config.txt");
		// The text output is saved under a .txt name, and its content is checked to be the text
		// form before it is offered as XML.
		Files.write(file.toPath(), tree.outputAsByteArray_Text());
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("Controller Name: ES-DEMO"));

		rename(d, "RENAMED");
		// Parsing fails before any setting is applied, so the name stays RENAMED.
		assertThrows(SAXException.class, () -> tree.readXmlAndSetting(file.getPath()));
		assertEquals("RENAMED", name(d));
	}
}
