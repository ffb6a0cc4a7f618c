package com.hp.ifc.da;

import com.hp.ifc.util.AppCLOB;

import java.io.IOException;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Description: Sets a parameter.
 */
public class AppClobParameter extends AppDefaultParameter {

    /** The temporary CLOB filled in last, until free is called. */
    private Clob clob;

    /**
     * Fills in the value to the statement.
     *
     * @param position Position of the parameter in the statement.
     * @param s        Prepared statement.
     * @throws SQLException if the CLOB value cannot be written
     */
    @Override
    public void fillStatement(int position, PreparedStatement s)
            throws SQLException {
        try {
            // A null value is written as plain text at the given position;
            // a non-null value is streamed as a CLOB at the given position.
            if (value == null)
                s.setString(position, realValue);
            else
                clob = AppCLOB.stringToClob(realValue, s, position);
        } catch (IOException e) {
            // The IOException is rethrown with its message only, so callers see a plain
            // SQLException without the original cause.
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Frees the temporary CLOB filled in, once its statement has run. A connection that failed
     * has taken it with it, so an error here is ignored.
     */
    public void free() {
        try {
            if (clob != null)
                clob.free();
        } catch (SQLException e) {
        }
        clob = null;
    }

}
