package com.hp.ifc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The password transform, the log file and the text rules of the SQL and DDL code.
 */
public class AppUtilTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theCryptorTransformIsSymmetricWithItsKey()
	{
		byte[] password = AppUtilities.toByteArray("geheim");
		byte[] once = AppCryptor.transform("CRYPTOR_KEY_PLACEHOLDER", password);
		assertFalse(new String(once).equals("geheim"));
		// Applying the transform twice with the same key gives back the input bytes.
		assertArrayEquals(password, AppCryptor.transform("CRYPTOR_KEY_PLACEHOLDER", once));
		// Compared as Base64 text, because equals on two arrays compares identity, not content.
		assertFalse(AppBase64.encode(once).equals(AppBase64.encode(AppCryptor.transform("other", password))));
	}

	@Test
	public void theLogWritesToItsFileAndCountsErrors() throws Exception
	{
		File file = new File(folder.getRoot(), "server.log");
		AppLog.setLogFile(file.getPath());
		// The error count is shared by the whole JVM, so only the increase caused by this test is
		// checked.
		int errors = AppLogWriter.getErrorcount();
		AppLog.log("Data Access", "connected");
		AppLog.log("Data Access", new IllegalStateException("lost"));
		// Flushed before the file is read; otherwise buffered lines may be missing.
		AppLog.flush();
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertEquals(file.getPath(), AppLog.getLogfile());
		assertTrue(text.contains("[Data Access] connected"));
		assertTrue(text.contains("java.lang.IllegalStateException: lost"));
		assertEquals(errors + 1, AppLogWriter.getErrorcount());
	}

	@Test
	public void aClobOneCharacterLongerThanAChunkIsReadWhole() throws Exception
	{
		Connection c = DriverManager.getConnection("jdbc:h2:mem:");
		// 4096 'x' and one 'y', 4097 characters: the last one falls into a second chunk.
		ResultSet rs = c.createStatement().executeQuery("select cast(repeat('x', 4096) || 'y' as CLOB)");
		rs.next();
		// Every call on the proxy returns an oracle.sql.CLOB around H2's CLOB of the column in
		// args[0], so only calls with an int first argument work.
		ResultSet oracle = (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] { ResultSet.class },
			(proxy, method, args) -> new oracle.sql.CLOB(rs.getClob((Integer) args[0])));
		String text = AppCLOB.clobToString(oracle, 1);
		c.close();
		assertEquals(4097, text.length());
		assertTrue(text.endsWith("y"));
	}

	@Test
	public void textRules()
	{
		assertEquals("a_b_c", AppUtilities.replace("a__b__c", "__", "_", false));
		assertEquals("x-y", AppUtilities.replace("xABy", "ab", "-", true));
		assertEquals("COL   ", AppUtilities.postfill("COL", ' ', 6));
		// "&&" stays as one literal '&', and a single '&' is dropped.
		assertEquals("File & Save", AppUtilities.toCaptionWithoutAmpersand("&File && &Save"));
		// The empty token between the two newlines is not returned.
		assertArrayEquals(new String[] { "a", "b" }, AppUtilities.tokenize("a\n\nb", "\n"));
		// "\\\\" in Java source is two backslashes, the start of a UNC path.
		assertEquals("\\\\" , AppUtilities.pathToUNC("C:\\temp\\a.txt").substring(0, 2));
		assertTrue(AppUtilities.pathToUNC("C:\\temp\\a.txt").endsWith("\\C$\\temp\\a.txt"));
		// A path with no drive letter is returned unchanged.
		assertEquals("/tmp/a.txt", AppUtilities.pathToUNC("/tmp/a.txt"));
	}
}
