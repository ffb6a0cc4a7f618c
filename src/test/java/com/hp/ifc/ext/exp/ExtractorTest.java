package com.hp.ifc.ext.exp;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.TimeUnit;

import org.h2.tools.RunScript;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The extractor's main on the sample configuration and an H2 file database made by sample.sql, in a child JVM (main ends in System.exit). */
public class ExtractorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String dbUrl;

	@Before
	public void makeDatabase() throws Exception
	{
		dbUrl = "jdbc:h2:" + new File(tmp.getRoot(), "sample").getAbsolutePath();
		try (Connection con = DriverManager.getConnection(dbUrl, "sa", "");
			 InputStreamReader script = new InputStreamReader(getClass().getResourceAsStream("/ext/sample.sql"), StandardCharsets.UTF_8))
		{
			RunScript.execute(con, script);
		}
	}

	@Test
	public void sampleWritesParentAndChildRows() throws Exception
	{
		assertEquals(0, extract(new File(getClass().getResource("/ext/sample.cfg").toURI())));

		String xml = read("out.xml");
		assertEquals(3, count(xml, "<INSTANCE CLASSNAME=\"Customer\">"));
		assertEquals(3, count(xml, "<INSTANCE CLASSNAME=\"Contract\">"));
		assertTrue(xml.contains("<VALUE>Northwind Traders</VALUE>"));
		assertTrue(xml.contains("<VALUE>Server hosting</VALUE>"));
		assertEquals(3, count(xml, "<PROPERTY.REFERENCE NAME=\"Customer\">"));
		assertTrue(read("out.log").contains("Records written       : 3"));
	}

	@Test
	public void unknownTableIsLoggedAndEndsWithItsErrorNumber() throws Exception
	{
		String cfg = sample();
		File bad = tmp.newFile("bad.cfg");
		Files.write(bad.toPath(), cfg.replace("Table=customer", "Table=no_such_table").getBytes(StandardCharsets.UTF_8));

		assertEquals(5005 & 0xFF, extract(bad));	// System.exit(5005); the OS keeps the low byte
		String log = read("out.log");
		assertTrue(log, log.contains("Section Customer: query failed: Table \"NO_SUCH_TABLE\" not found"));
		assertTrue(log, log.contains("ErrorNumber: 5005"));
	}

	@Test
	public void aGroupingAndAnOrderingMakeOneQuery() throws Exception
	{
		File grouped = tmp.newFile("grouped.cfg");
		Files.write(grouped.toPath(), sample().replace("Columns=id, name, city", "Columns=id, name, city\nGroupBy=id, name, city").getBytes(StandardCharsets.UTF_8));
		assertEquals(0, extract(grouped));
		assertEquals(3, count(read("out.xml"), "<INSTANCE CLASSNAME=\"Customer\">"));
	}

	@Test
	public void aFullDiskEndsWithTheOutputFilesErrorNumber() throws Exception
	{
		assertEquals(1001 & 0xFF, extract(new File(getClass().getResource("/ext/sample.cfg").toURI()), new File("/dev/full")));
		assertTrue(read("out.log"), read("out.log").contains("ErrorNumber: 1001"));
	}

	private String sample() throws Exception
	{
		return new String(Files.readAllBytes(new File(getClass().getResource("/ext/sample.cfg").toURI()).toPath()), StandardCharsets.UTF_8);
	}

	private int extract(File cfg) throws Exception
	{
		return extract(cfg, file("out.xml"));
	}

	private int extract(File cfg, File xml) throws Exception
	{
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-Djava.awt.headless=true", "-Dodbc.sample.url=" + dbUrl, "-cp", System.getProperty("java.class.path"),
			Extractor.class.getName(), "-f", cfg.getPath(), "-x", xml.getPath(), "-l", file("out.log").getPath(), "-s");
		pb.redirectErrorStream(true).redirectOutput(file("run.txt"));
		Process p = pb.start();
		assertTrue("extractor still running", p.waitFor(60, TimeUnit.SECONDS));
		return p.exitValue();
	}

	private File file(String name)
	{
		return new File(tmp.getRoot(), name);
	}

	private String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	private static int count(String text, String part)
	{
		int n = 0;
		for (int i = text.indexOf(part); i != -1; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}
}
