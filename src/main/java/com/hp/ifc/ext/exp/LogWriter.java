/*
 * Writes a text run log: open creates the log file named by the configuration and writes a start
 * banner, write appends text encoded in the configured encoding, and close writes a finish banner
 * with the elapsed time before closing the file. When the configuration turns log output off, open
 * creates no file and write and getLogTxt do nothing. getTableHeader and getTableFooter only build
 * banner text for callers to write, and getLogTxt formats an SQL statement with its bound values.
 */
package com.hp.ifc.ext.exp;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter{

    /**
     * Shared line separator, also used by other classes when they build log text.
     */
    public static final String lineSep = System.getProperty("line.separator");
    private static final SimpleDateFormat sdf =
                          new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");

    private ConfigFileReader  oConfReader;
    private boolean           bOutput;
    private boolean           bSilent;
    private BufferedOutputStream bosOutput              = null;
    private Date              ddStartLogTime            = null;
    private String            sFileName                 = null;
    private String            sXmlEncoding;
    private String            sJavaEncoding;
    /**
     * Set for UTF-16 encodings, whose encoded strings start with a two-byte byte order mark that
     * should appear only once in the file.
     */
    private boolean           bUnicode                  = false;
    private boolean           bBigEndian                = true;
    private boolean           bFirstOutput              = true;

    public static final String REVISION="$Revision: 12 $";

    public LogWriter(ConfigFileReader oConfReader){

        this.oConfReader = oConfReader;
        this.bOutput = this.oConfReader.generateLogOutput();
        this.bSilent = this.oConfReader.getSilentInConfFile();

        //output encoding
        sXmlEncoding = this.oConfReader.getEncoding();
        // The configured XML encoding name is mapped to a Java charset name, which getBytes uses
        // for every write.
        sJavaEncoding = this.oConfReader.oEncMap.mapToJavaEncoding(sXmlEncoding);

        //handle UTF16
        if (sJavaEncoding.startsWith("Unicode")){
            bUnicode = true;
            bBigEndian = sJavaEncoding.equals("UnicodeBig");
        }
    }

    public void open() {

        String sLogFileName = oConfReader.getLogFileName();

        // Without log output no file is opened and bosOutput stays null, so close writes no footer
        // and write does nothing.
        if (bOutput){

            try{
                bosOutput = new BufferedOutputStream(
                               new FileOutputStream(sLogFileName), 5000);

                // Reset on each open so the new file gets its byte order mark again.
                bFirstOutput = true;
            }
            catch(IOException e){
                // An unopenable log file ends the run with code 1001.
                OnException.exit(e, 1001, sLogFileName);
            }

            header();
        }
    }

    public void close() {

        // Only an opened log gets a footer, which also means header has already set the start time
        // that footer subtracts from.
        if (bosOutput != null){
            footer();
            try{
                bosOutput.close();
            }
            catch(IOException e){
               e.printStackTrace();
            }
        }
    }

    public String getTableHeader(String sTableName){

        StringBuffer txt = new StringBuffer();
        txt.append(lineSep);
        // Each call stamps the current time, so a table's header and footer show when each was
        // built.
        txt.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~   BEGIN : ");
        txt.append(sTableName);
        txt.append("   ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        txt.append(lineSep);
        txt.append("Started               : ");
        txt.append(sdf.format(new Date()));
        txt.append(lineSep);


        return txt.toString();
    }

    public String getTableFooter(String sTableName){

        StringBuffer txt = new StringBuffer();
        txt.append("Finished              : ");
        txt.append(sdf.format(new Date()));
        txt.append(lineSep);
        txt.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~   END : ");
        txt.append(sTableName);
        txt.append("   ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        txt.append(lineSep);

        return txt.toString();
    }

    private void write2ByteSafe(BufferedOutputStream bos, String sString) throws IOException{

        byte   bBuf[]        = null;
        int iIndex      = 0;
        int iOffset     = 0;
        int iBlockSize  = 4096;

        // The whole string is encoded at once; an unknown encoding name throws
        // UnsupportedEncodingException, which the caller catches.
        bBuf = sString.getBytes(sJavaEncoding);

        try{

            iOffset = 0;

            //skip the two leading bytes (byte order mark) after the first output
            if (bUnicode && (!bFirstOutput)){
                iOffset  = 2;
            }

            //write output in 4k chunks
            while (iIndex * 4096  < (bBuf.length - iOffset)){

                if (((iIndex + 1) * 4096)
                    > (bBuf.length - iOffset)){

                   iBlockSize = bBuf.length - iOffset - (iIndex * 4096);
                }

                bos.write(bBuf,iOffset + (iIndex * 4096) , iBlockSize);
                // Each chunk is flushed straight away, so log text reaches the file as it is
                // written.
                bos.flush();
                iIndex ++;

            } //while

            // Cleared only after the whole string is written, so every later write on this file
            // drops its leading mark.
            bFirstOutput = false;

        }
        catch(IOException e){
           e.printStackTrace();
        }
    }

    public void write(String sContent) {

        if (bOutput){

            if (bosOutput != null){
                try{
                    write2ByteSafe(bosOutput, sContent);
                 }
                catch(IOException e){
                   e.printStackTrace();
                }
            }
        }
    }

    public String getLogTxt(String sSQL, Object oValues[]) {

        // Stays empty when log output is off or the log is not open, so callers can append the
        // result unconditionally.
        String sLogMsg = "";

        if (bOutput){
            if (bosOutput != null){

                sLogMsg = sSQL;

                // Each value is appended as "[i]=value", separated by commas; a null value is
                // shown as null.
                for (int i = 0; i < oValues.length; i++) {

                    sLogMsg +=  "[" +
                                  i +
                                  "]" +
                                  "=" +
                                  String.valueOf(oValues[i]) +
                                  ((i + 1 < oValues.length) ? ", " : "");
                }

                sLogMsg  += lineSep;
            }
        }

        return sLogMsg;

    }

    private void header() {

        ddStartLogTime = new Date();

        write(
          "                    ==============================================================="
          + lineSep
        );

        write(
          "                                EXTRACTOR Started: "
          + sdf.format(ddStartLogTime)
          + lineSep
        );

        write(
          "                    ==============================================================="
          + lineSep
          + lineSep
        );
    }

    private void footer() {

        Date ddEndTime = new Date();
        // Elapsed whole seconds, split below into hours, minutes and seconds: 3725 seconds prints
        // as 1 hrs 2 min 5 sec (3725).
        long lElapsedTime = (ddEndTime.getTime() - ddStartLogTime.getTime()) / 1000;

        write(
          lineSep
          + "               ===================================================================="
          + lineSep
        );

        write(
          "                    EXTRACTOR Finished: "
          + sdf.format(ddEndTime)
          +    lineSep
          + "                    Time elapsed      : "
          + lElapsedTime/3600
          + " hrs "
          + (lElapsedTime % 3600)/60
          + " min "
          + (lElapsedTime % 60)
          + " sec ("
          + lElapsedTime
          + ")"
          + lineSep
        );

        write(
          "               ===================================================================="
          + lineSep
          + lineSep
        );
    }
}
