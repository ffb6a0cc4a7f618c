package com.hp.ifc.ext.exp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * XMLWriter: abstract class for write XML data
 */
public abstract class XmlWriter {

    /** 
     * The output stream is used instead of a PrintStream.
     */
    private OutputStream bosOutput;

    /**
     * The configuration supplying the output settings.
     */
    private ConfigFileReader oConfReader;

    /**
     * Flag for disabling all XML output.
     */
    private boolean bOutput;

    /**
     * Holds the filename of the XML document generated.
     */
    private String sFileName;

    /**
     * The document encoding. 
     */
    private String sXmlEncoding;

    /**
     * The java encoding of the document.
     */
    private String sJavaEncoding;

    /**
     * specifies if the output stream is 2 byte safe
     */
    private boolean bUnicode = false;

    private boolean bBigEndian = true;

    private boolean bFirstOutput = true;

    private boolean isZipped = false;

    public static final String lineSep = System.getProperty("line.separator");

    public static final String REVISION = "$Revision: 12 $";

    public XmlWriter(ConfigFileReader oConfReader) {
        bosOutput = null;
        this.oConfReader = null;
        this.oConfReader = oConfReader;
        bOutput = oConfReader.generateXmlOutput();
        sXmlEncoding = this.oConfReader.getEncoding();
        sJavaEncoding = this.oConfReader.oEncMap.mapToJavaEncoding(sXmlEncoding);
        isZipped = this.oConfReader.getZipXmlFile();
        if (sJavaEncoding.startsWith("Unicode")) {
            bUnicode = true;
            bBigEndian = sJavaEncoding.equals("UnicodeBig");
        }
    }

    /**
     * Opens the xml document named by the configuration.
     */
    public void open() {
        sFileName = oConfReader.getXmlFileName();
        openStream();
    }

    /**
     * Assembles the file name by using the blankSource as file name prefix.
     * Opens an xml file and starts the document.
     * @param blankSource String: the file name prefix
     */
    public void open(String blankSource) {
        File f = new File(oConfReader.getXmlFileName());
        sFileName = (f.getParent() != null ? f.getParent() : "") + File.separator + blankSource + ".xml";
        openStream();
    }

    public void openStream() {
        if (bOutput) {
            try {
                if (isZipped) {
                    bosOutput = new ZipOutputStream(new FileOutputStream(sFileName + ".zip"));
                    ((ZipOutputStream) bosOutput).putNextEntry(new ZipEntry((new File(sFileName)).getName()));
                } else {
                    bosOutput = new BufferedOutputStream(new FileOutputStream(sFileName), 5000);
                }
                bFirstOutput = true;
            } catch (IOException e) {
                OnException.exit(e, 1001, sFileName);
            }
            Date dateOfCreation = new Date();
            header(dateOfCreation);
        }
    }

    /**
	 * If there is an opened document, then finish the document and closes the xml file.
	 */
    public void close() {
        if (bosOutput != null) {
            footer();

            try {
                if (isZipped) ((ZipOutputStream) bosOutput).closeEntry();
                bosOutput.close();
                bosOutput = null;
            } catch (IOException e) {
                OnException.exit(e, 1001, sFileName);
            }
        }
    }

    /**
	 * Removes the characters '&amp;', '&gt;' and '&lt;' and replaces the
	 * remaining xml special characters with their entities:
	 * <ul><li>'"' with &amp;quot;
	 * <li>'\'' with &amp;apos;
	 * <li>\r with &amp;\#13;
	 * @param sIn	the string to be encoded
	 * @return		the encoded string
	 */
    public String encode(String sIn) {
        String sXml = sIn;
        sXml = StringEx.replace(sXml, "&", "");
        sXml = StringEx.replace(sXml, ">", "");
        sXml = StringEx.replace(sXml, "<", "");
        sXml = StringEx.replace(sXml, "\"", "&quot;");
        sXml = StringEx.replace(sXml, "'", "&apos;");
        sXml = StringEx.replace(sXml, "\r", "&#13;");
        return replaceNonXMLCharacter(sXml);
    }

    private String replaceNonXMLCharacter(String sIn) {
        char[] charArr = sIn.toCharArray();
        char[] nonXMLCharArr = new char[] {};
        String nonXMLChars = new String(nonXMLCharArr);
        int i;
        for (i = 0; i < charArr.length; i++) {
            if (nonXMLChars.indexOf(charArr[i]) != -1) charArr[i] = ' ';
        }

        return new String(charArr);
    }

    public void write2ByteSafe(OutputStream os, String sOut) throws IOException {
        int idx = -1;
        final int ESIZE = 4096;
        byte[] bArr = sOut.getBytes(sJavaEncoding);
        int numBlocks = 0;
        int bias = 0;
        try {
            // After the first write, skip the 2-byte byte order mark that a Unicode encoding prepends
            if (bUnicode && !bFirstOutput) bias = 2;
            for (numBlocks = 0; numBlocks * ESIZE < bArr.length - bias; numBlocks++) {
                int lastBlockSize = ESIZE;
                if ((numBlocks + 1) * ESIZE > bArr.length - bias) lastBlockSize = (bArr.length - bias) - numBlocks * ESIZE;
                os.write(bArr, bias + numBlocks * ESIZE, lastBlockSize);
            }
            bFirstOutput = false;
        } catch (IOException e) {
            OnException.exit(e, 1001, sFileName);
        }
    }

    /**
	 * Writes the specified string to the xml file.
	 * Works, if the "Output" attribute is true and the document still opened.
	 * @param sOut String: the string to write
	 */
    public void write(String sOut) {
        if (bOutput && bosOutput != null) {
            try {
                write2ByteSafe(bosOutput, sOut);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
	 * Gets the application name from the configuration.
	 * @return The application name as String
	 */
    public String getApplicationName() {
        return oConfReader.getApplicationName();
    }

    public String getsXmlEncoding() {
        return sXmlEncoding;
    }

    /**
	 * Writes the complete string representation of the reference object to the xml file.
	 * @param sName String: the field name
	 * @param classname String: the class type of the referenced object
	 * @param ID Int: the primary key value of the referenced object
	 */
    public void relation(String sName, String classname, int ID) {
        String sID = String.valueOf(ID);
        write((new StringBuffer(" <PROPERTY.REFERENCE NAME=\"")).append(sName).append("\">").append(lineSep).append("  <VALUE.REFERENCE>").append(lineSep).append("  <INSTANCENAME CLASSNAME=\"").append(classname).append("\">").append(lineSep).append("   <KEYBINDING NAME=\"ID\">").append(lineSep).append("   <KEYVALUE VALUETYPE=\"string\">").append(sID).append("</KEYVALUE>").append(lineSep).append("   </KEYBINDING>").append(lineSep).append("  </INSTANCENAME>").append(lineSep).append("  </VALUE.REFERENCE>").append(lineSep).append(" </PROPERTY.REFERENCE>").append(lineSep).append(lineSep).toString());
    }

    /**
	 * Writes the header of a parameter. To be overwritten.
	 * @param sColumnName	the column name
	 * @param iColumnType   the column type
	 */
    public abstract void valueHead(String sColumnName, int iColumnType);

    /**
	 * Writes the footer of a parameter. To be overwritten.
	 */
    public abstract void valueFoot();

    /**
	 * Writes the header of an XML element. To be overwritten.
	 * @param dateOfCreation Date: the date of creation
	 */
    public abstract void header(Date dateOfCreation);

    /**
	 * Closes the XML element. To be overwritten.
	 */
    public abstract void footer();

    /**
	 *  Writes the complete string representation of the field object to the xml file.
	 * @param sColumnName String: name of the column
	 * @param oColumnValue String: value of the column
	 */
    public abstract void columnValue(String sColumnName, String oColumnValue);
}
