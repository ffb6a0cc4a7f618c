/*
 * Converts a JDBC ResultSet into an AppRecordset. convertJDBCset builds AppField descriptors from
 * the result set metadata through getColumnList, opens the recordset, then copies each row cell by
 * cell, choosing the setter from each field's type code, and finally leaves the recordset on its
 * first row. The conversion is timed by an AppARM transaction. getSize counts rows by moving to
 * the last row and back, and wraps any failure in an AppException.
 */
package com.hp.ifc.util.marshal.recordset;

import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.util.AppARM;
import com.hp.ifc.util.AppCLOB;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppLog;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AppRecordsetJDBC {
	/**
	 * Reassigned from the connection's SQL dialect on every convertJDBCset call, so it holds the
	 * type list of the most recent conversion.
	 */
	AppTransferTypesJDBC typeList = null;

	/**
	 * One UTC calendar per instance, passed to getTimestamp so stored times are read as UTC rather
	 * than in the JVM default zone.
	 */
	private final Calendar CALENDAR_UTC = Calendar.getInstance(AppCalendar.TZ_UTC);

	public static final String REVISION = "$Revision: 3 $";

    /**
     * Convert a database resultset to an app recordset.
     */ 
    public final AppRecordset convertJDBCset(ResultSet rs, int dbID) throws SQLException
        {
		// Asks the driver to fetch 50 rows per round trip. The call is skipped when the USEJDK11
		// directive is set, because setFetchSize belongs to the JDBC 2 API.
		if (!AppCompilerDirectives.USEJDK11)
			rs.setFetchSize(50);

		// stopTransaction is reached only on a normal return, so an SQLException thrown while
		// reading leaves this timing open.
		AppARM a = new AppARM("QueryConvertRecordset", "Convert Recordset");
		a.initTransaction();
		a.startTransaction();

		
        // First generate metadata

       
        AppRecordset retVal = new AppRecordset();

        // The dialect and DB version chosen here decide two special paths below: the rewind for
        // dialect 0 and the UTC timestamp read for dialect 1 at version 0.
        int driverType = AppConnectionInfo.get(dbID).getSQLDialect();
		int dbVersionID = AppConnectionInfo.get(dbID).getDBVersion();
		typeList = AppTransferTypesJDBC.getTypeList(driverType);
        AppField[] fields = getColumnList(rs);
        int i;
        int colCount = fields.length;

        retVal.setFields(fields);
        retVal.open();
        // Caching the type codes avoids calling getType for every cell.
        int[] colTypes = new int[colCount];
        for(i = 0; i < colCount; i++)
            colTypes[i] = fields[i].getType();

        // Then, pump the rs, converting types

		if ((!AppCompilerDirectives.USEJDK11) && (driverType == 0)
			&& (rs.getType() != ResultSet.TYPE_FORWARD_ONLY))
			rs.beforeFirst();

        // For dialect 0 with a scrollable result set, the cursor was rewound above, so rows the
        // driver had already passed are included.
        while(rs.next())
            {
            int j, toJ;

            retVal.addNew();

            // toJ takes i, which equals colCount after the earlier loop, so every row covers all
            // columns.
            for(j = 0, toJ = i; j < toJ; j++)
                {
                // JDBC columns are 1-based while recordset fields are 0-based.
                int jdbcField = j + 1;
                try {
                    // An unknown type code throws; the catch below logs it, and that cell stays
                    // unset while the rest of the row is still copied.
                    switch(colTypes[j])
                        {
                        case 2: // int
                            {
                            retVal.setInt(rs.getInt(jdbcField), j);
                            break;
                            }
                        case 3: // long
                            {
                            retVal.setLong(rs.getLong(jdbcField), j);
                            break;
                            }
                        case 4: // double
                            {
                            retVal.setDouble(rs.getDouble(jdbcField), j);
                            break;
                            }
                        case 5: // float
                            {
                            retVal.setFloat(rs.getFloat(jdbcField), j);
                            break;
                            }
                        case 6: // dateTime
                            {
							Timestamp val = null;

							// read the timestamp as UTC
							if ((driverType == 1)
								&& (dbVersionID == 0))
							{
								// Switches the JVM-wide default zone to UTC around getTimestamp.
								// Other threads see UTC during this window, and the restore is
								// skipped if getTimestamp throws.
								TimeZone oldTz = TimeZone.getDefault();
								TimeZone.setDefault(AppCalendar.TZ_UTC);
								val = rs.getTimestamp(jdbcField);
								TimeZone.setDefault(oldTz);
							} 
							else
							{
								val = rs.getTimestamp(jdbcField, CALENDAR_UTC); 
							}


							// A SQL NULL becomes a null date; otherwise the milliseconds are
							// copied into a plain java.util.Date.
							if (val != null) 
								retVal.setDate(new java.util.Date(val.getTime()), j);
							else 
								retVal.setDate(val, j);

                            break;
                            }
                        case 7:  // string
                            {
                            retVal.setString(rs.getString(jdbcField), j);
                            break;
                            }
                        case 8:  // text
                            {
                            retVal.setString(rs.getString(jdbcField), j);
                            break;
                            }
                        case 10: // longstring
                            {
                            // Long strings are read through AppCLOB, which also takes the DB
                            // version.
                            retVal.setString(AppCLOB.clobToString(rs, jdbcField, dbVersionID), j);
                            break;
                            }
                        default:
                            {
                            throw new RuntimeException("Not a valid datatype " + colTypes[j]);
                            }
                        }

                    // wasNull refers to the column just read. It marks the field null, so a
                    // primitive default such as 0 is not mistaken for a value.
                    if(rs.wasNull())
                        retVal.getField(j).setNull();
                    }
                catch (Throwable ex)
                    {
					// Errors are logged per cell, and the conversion goes on.
					AppLog.log("Data Access", ex);
                    }
                }
            }
			
        // Leaves the cursor on the first row for the caller.
        retVal.moveFirst();

        a.stopTransaction();

        return retVal;

        }

    /**
     * based on rs columns, build an array of fields
     *
     */ 
    private final AppField[] getColumnList(ResultSet rs) throws SQLException
        {
        AppFieldFactory fieldFactory = AppFieldFactory.getInstance();

        AppField[] retVal = new AppField[0];

        // get resultset meta data
        ResultSetMetaData rsmd = rs.getMetaData();

        int columnCount = rsmd.getColumnCount();
        int dataType, columnWidth, columnScale;
        String columnName;

        // iterate retrieving field names
        AppField[] retField = new AppField[columnCount];
        for(int i = 1; i <= columnCount; ++i)
            {
            // get metadata for individual elements
            dataType = rsmd.getColumnType(i);
            columnName = rsmd.getColumnLabel(i);
            columnWidth = rsmd.getColumnDisplaySize(i);

			// A LONGVARCHAR column reported with zero display size is given a width of 65535.
			if ((columnWidth == 0) && (dataType == Types.LONGVARCHAR))
				columnWidth = 65535;

            columnScale = rsmd.getScale(i);

            // The SQL type is mapped to the app's type code, which convertJDBCset later switches
            // on.
            retField[i-1] = fieldFactory.createField(AppTransferTypes.getTypeSdCode(dataType), columnName, columnWidth);
            }

        retVal = retField;
        return retVal;        
        }

    // returns the number of rows, leaving the cursor before the first row
    private int getSize(ResultSet retSet)
        {
        // Under USEJDK11 it returns 0 without moving the cursor, since last and beforeFirst need a
        // scrollable result set.
        if (AppCompilerDirectives.USEJDK11)
			return 0;
        
        int retSize = 0;
		
		try
			{
			// With 12 rows, last() puts getRow() at 12, and beforeFirst() then rewinds so the next
			// next() reads row 1.
			retSet.last();
			retSize = retSet.getRow();

			retSet.beforeFirst();

			return retSize;
			}
		catch(SQLException ex)
			{
			// Builds a message such as "JDBC error 942: msg, SQL state: 42000".
			StringBuffer sbuff = new StringBuffer("JDBC error ");
			sbuff.append(ex.getErrorCode() + ": ");
			sbuff.append(ex.getMessage() + ", ");
			sbuff.append("SQL state: ");
			sbuff.append(ex.getSQLState());
			throw new AppException(sbuff.toString());
			}
		catch(NullPointerException ex)
			{
			throw new AppException("Null pointer : " + ex.getMessage());
			}
		catch(Exception ex)
			{
			throw new AppException(ex.getMessage());
			}
		}
    }
