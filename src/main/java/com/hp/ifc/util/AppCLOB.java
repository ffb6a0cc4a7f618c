package com.hp.ifc.util;

import java.io.IOException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** This class is for CLOB handling.
*/
public final class AppCLOB {
    private static final int CHUNKSIZE = 4096;  //read and write chunks of this size
    private AppCLOB() {
    }

    /**
     * Write the String into Database Column of type CLOB
     * @param aStr is the String to write into CLOB column
     * @param t is the PreparedStatment on which setClob(postion, clob) program will be called
     * @param aPosition is the parameter index of the CLOB in the prepared statement
     * @return the temporary CLOB, which the caller frees once the statement has run
     */
    public static Clob stringToClob(String aStr, PreparedStatement t, int aPosition) throws SQLException, IOException {
        // The temporary CLOB is created through the Oracle driver, so the statement's connection
        // must be an Oracle JDBC connection. Passing false means the driver may not cache it, and
        // 1 asks for a temporary CLOB that lasts for the session.
        oracle.sql.CLOB clob = oracle.sql.CLOB.createTemporary(t.getConnection(), false, 1);
        Writer writer = clob.getCharacterOutputStream();
        // A null aStr fails here, so callers must pass an empty string for an empty value.
        writer.write(aStr);
        writer.flush();
        writer.close();
        t.setClob(aPosition, clob);
        return clob;
    }

    /**
     * Returns the String value from the given column index of CLOB type
     * in the given resultset.
     * @param rs is the resultset from which to get the CLOB value
     * @param aColumnIndex is the index of the CLOB column in the resultset
     */
    public static String clobToString(ResultSet rs, int aColumnIndex) throws SQLException {
         // The cast assumes the result set comes from the Oracle driver; a generic Clob from
         // another driver would throw ClassCastException.
         oracle.sql.CLOB clob = (oracle.sql.CLOB)rs.getClob(aColumnIndex);

         // A SQL NULL column skips the block below, so the method returns an empty string, not
         // null.
         StringBuffer retObj = new StringBuffer();
         if (clob != null) { // check if the CLOB column is non-null

              //read in chunks of this size
             int readsize = CHUNKSIZE;

             // The CLOB length is a long and is cast to int, so values above Integer.MAX_VALUE
             // characters do not fit.
             int clobSize  = (int)clob.length();

             if (AppCompilerDirectives.DEBUGCLOB)
             AppDebug.println("CLOB size "+clobSize);
             // Up to 4096 characters take a single getSubString call; CLOB positions start at 1,
             // not 0.
             if (clobSize <= CHUNKSIZE) // small values are read in one call
                return clob.getSubString(1, clobSize);
             // k is the 1-based position of the next character to read and advances by readsize
             // after each chunk.
             int k=1; //start at the beginning
             char chunk[] = new char[readsize];

             // always read the CLOB in chunks to handle big CLOB values
             while (true) {
                 if (AppCompilerDirectives.DEBUGCLOB)
                 AppDebug.println(k+","+readsize);
                 if (k > clobSize) break;
             // make sure we don't read past the CLOB end
                 if (k + CHUNKSIZE > clobSize)
                   readsize = (clobSize - k) + 1;

                 // The same buffer is reused for every chunk, and only the first readsize chars
                 // are appended, so stale data from a larger earlier chunk is never copied.
                 clob.getChars(k, readsize, chunk);
                 retObj.append(chunk, 0, readsize);
                 k = k + readsize;
             }
             if (AppCompilerDirectives.DEBUGCLOB)
             AppDebug.println("Data size "+retObj.length());
         }
         return retObj.toString();
    }

    /**
     * Returns the String value from the given column index of CLOB type
     * in the given resultset. If columnIndexOfDataType is 1 the value is read
     * in chunks, otherwise it is read in one call.
     */

    public static String clobToString(ResultSet rs, int columnIndex, int columnIndexOfDataType) throws SQLException {
      // The value 1 selects the chunked Oracle reader; any other value reads through the plain
      // java.sql.Clob interface in one call.
      if (columnIndexOfDataType == 1){
        return clobToString(rs, columnIndex);
      }else{
        Clob clob = rs.getClob(columnIndex);
        if (clob != null) { // check if the CLOB column is non-null
          return clob.getSubString(1, (int)clob.length());
        }
      }
      // A SQL NULL CLOB becomes an empty string.
      return "";
    }

    /**
     * Returns true only when the ifc_columntype row for attribute type 14 exists and its column
     * type is CLOB, ignoring case. A missing row or any SQLException gives false.
     */
    public static boolean isVarchar4KToClobUsed(java.sql.Connection aConn) {
        java.sql.Statement stmt = null;
        java.sql.ResultSet rset = null;
        boolean bRetVal = false;
        try {
            stmt = aConn.createStatement();
            rset = stmt.executeQuery("select cty_columntype from ifc_columntype where cty_att_oid="+14);
            if (rset.next()) {
                bRetVal = rset.getString(1).toUpperCase().equals("CLOB");
          }
        } catch (SQLException e) {
          bRetVal = false;
        } finally {
            // The result set is closed before its statement, and close failures are ignored so
            // that neither one blocks the other.
            try { if (rset != null) { rset.close(); } } catch (Exception ignored) {}
            try { if (stmt != null) { stmt.close(); } } catch (Exception ignored) {}
        }
        return bRetVal;
    }

    /**
     * Same check as isVarchar4KToClobUsed, for attribute type 376744.
     */
    public static boolean isLongToClobUsed(java.sql.Connection aConn) {
        java.sql.Statement stmt = null;
        java.sql.ResultSet rset = null;
        boolean bRetVal = false;
        try {
            stmt = aConn.createStatement();
            rset = stmt.executeQuery("select cty_columntype from ifc_columntype where cty_att_oid="+376744);
            if (rset.next()) {
                bRetVal = rset.getString(1).toUpperCase().equals("CLOB");
          }
        } catch (SQLException e) {
          bRetVal = false;
        } finally {
            try { if (rset != null) { rset.close(); } } catch (Exception ignored) {}
            try { if (stmt != null) { stmt.close(); } } catch (Exception ignored) {}
        }
        return bRetVal;
    }
}
