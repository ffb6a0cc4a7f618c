package com.hp.ifc.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppUtilities;

/**
 * The stream format in which repository infos are cached and stored, and the file and XML
 * output of the reports.
 */
public class AppStreamerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A persistable info as the repository's infos are: an identifier, a name, a flag. */
	public static class Info implements IAppPersistable, java.io.Serializable
	{
		AppOID id;
		String name;
		boolean flag;

		public void load(IAppDataStream s)
		{
			id = AppStreamer.readOID(s);
			name = AppStreamer.readString(s);
			flag = s.readBoolean();
		}

		public void save(IAppDataStream s)
		{
			AppStreamer.writeOID(s, id);
			AppStreamer.writeString(s, name);
			s.writeBoolean(flag);
		}

		public String getExtension()
		{
			// No extension.
			return null;
		}
	}

	private static Info info(long id, String name)
	{
		Info i = new Info();
		// A negative id stands for no id, so a null identifier is also written and read back.
		i.id = id < 0 ? null : new AppOID(id);
		i.name = name;
		i.flag = true;
		return i;
	}

	@Test
	public void anObjectSurvivesItsSerializedString()
	{
		String text = AppUtilities.objectToSerializedString(info(281478244794387L, "Prüfung 'x'"));
		// The name's quote does not reach the text, so the text can stand inside a quoted SQL
		// literal.
		assertEquals(-1, text.indexOf('\''));
		Info back = (Info) AppUtilities.serializedStringToObject(text);
		assertEquals(new AppOID(281478244794387L), back.id);
		assertEquals("Prüfung 'x'", back.name);
		assertEquals(true, back.flag);

		Info empty = (Info) AppUtilities.serializedStringToObject(AppUtilities.objectToSerializedString(info(-1, null)));
		assertNull(empty.id);
		assertNull(empty.name);
	}

	@Test
	public void aTableSavedToAFileLoadsWithItsEntries() throws Exception
	{
		// Capacity 10 and load factor 0.5.
		AppHashTable table = new AppHashTable(10, 0.5f);
		table.put(new AppOID(103L), info(103L, "ifc_tables"));
		table.put(new AppOID(105L), info(105L, "ifc_columns"));
		File file = folder.newFile("table.rep");
		AppStreamer out = new AppStreamer(new FileOutputStream(file));
		table.save(out);
		// Flushed, so the bytes are in the file before it is read; the stream is left open.
		out.flush();

		AppHashTable loaded = new AppHashTable();
		loaded.load(new AppStreamer(new java.io.FileInputStream(file)));
		assertEquals(2, loaded.size());
		assertEquals("ifc_columns", ((Info) loaded.get(new AppOID(105L))).name);
		// Both entries are of the class asked for.
		assertEquals(2, loaded.getValueList(Info.class).length);
	}

	@Test(expected = AppStreamException.class)
	public void aTruncatedStreamFails() throws Exception
	{
		File file = folder.newFile("cut.rep");
		AppUtilities.saveObject(info(1L, "name"), file.getPath());
		byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
		// The last 3 bytes are cut off; the load must throw rather than give back part of an
		// object.
		java.nio.file.Files.write(file.toPath(), java.util.Arrays.copyOf(bytes, bytes.length - 3));
		AppUtilities.loadObject(file.getPath());
	}

	@Test
	public void aFileReadsToItsEndAndThenGivesZero() throws Exception
	{
		File file = folder.newFile("page.htm");
		FileOutputStream out = new FileOutputStream(file);
		out.write("<html/>".getBytes("UTF-8"));
		out.close();
		AppFile f = new AppFile(file.getPath(), AppFile.FILEMODE_OPEN, AppFile.FILEACCESS_READ);
		byte[] buffer = new byte[4];
		// "<html/>" is 7 bytes.
		assertEquals(7, f.length());
		assertEquals(4, f.read(buffer, 0, 4));
		assertEquals(3, f.read(buffer, 0, 4));
		// 4 + 3 bytes make the whole file; at the end read gives 0, not the -1 of an InputStream.
		assertEquals(0, f.read(buffer, 0, 4));
		f.close();
	}

	@Test(expected = java.io.IOException.class)
	public void aMissingFileDoesNotOpen() throws Exception
	{
		new AppFile(new File(folder.getRoot(), "none.htm").getPath(), AppFile.FILEMODE_OPEN, AppFile.FILEACCESS_READ);
	}

	@Test
	public void theXmlWriterNestsAndEscapes() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		AppXmlWriter w = new AppXmlWriter(bytes);
		w.startElement("info");
		w.attribute("header", "a \"b\" & c");
		w.startAttribute("headerStyle");
		// An attribute started and ended with nothing written gets an empty value.
		w.endAttribute();
		w.endElement("info");
		w.startElement("field");
		w.write("x < y");
		w.endElement("field");
		w.close();
		// An element with no content closes with "/>"; only the prolog is followed by a newline.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<info header=\"a &quot;b&quot; &amp; c\" headerStyle=\"\"/><field>x &lt; y</field>",
			bytes.toString("UTF-8"));
	}
}
