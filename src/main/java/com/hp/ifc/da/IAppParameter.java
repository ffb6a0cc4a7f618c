/*
 * Declares the contract for an SQL statement parameter, which holds a value and can bind it into a
 * JDBC PreparedStatement at a given position.
 */
package com.hp.ifc.da;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 *
 * Parameter of an SQL statement.
 *
 **/
public interface IAppParameter {
	
    boolean isParameterised();
    
	String getRealValue();
    
    String getSqlString();
    
    void setValue(Object oValue);
    
    Object getValue();
    
    void fillStatement(int iPosition, PreparedStatement statement) throws SQLException;
  
    
}
