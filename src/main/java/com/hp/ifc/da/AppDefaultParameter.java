package com.hp.ifc.da;

import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppDebug;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Default implementation of a parameter for a prepared statement.
 */
public class AppDefaultParameter implements IAppParameter {
	/**
	 * value is what the SQL text shows. realValue is the literal that gets bound to the statement.
	 */
	protected Object value;
	protected String realValue;

	/**
	 * Constructor for AppDefaultParameter
	 */
	public AppDefaultParameter() {
		super();
	}

	/**
	 * Sets the literal value, which also becomes the value.
	 * 
	 * @param aRealString
	 */
	public void setRealValue(String aRealString) {
		realValue = aRealString;
		value = aRealString;
	}

	/**
	 * Sets the value.
	 * 
	 * @param foo
	 */
	public void setValue(Object foo) {
		this.value = foo;
	}

	/**
	 * Returns the value.
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * @see com.hp.ifc.da.IAppParameter#isParameterised()
	 */
	public boolean isParameterised() {
		// This is true when the text contains a "?". A null value throws here.
		return this.toString().indexOf('?') != -1;
	}

	/**
	 * @see com.hp.ifc.da.IAppParameter#getSqlString()
	 */
	public String getSqlString() {
		if (AppCompilerDirectives.DEBUGCLOB)
			AppDebug.println("DefaultParameter.getSqlString...: " + toString());
		// Example: "x?abc\0rest" gives "x?\0rest" and realValue "abc". With no "\0", everything
		// after the "?" becomes realValue.
		String result = toString();
		int q = result.indexOf('?');
		if (q != -1) {
			// this is a parameterized statement: keep the first "?" as
			// placeholder and split off the literal up to the next
			// end-of-sequence character.
			StringBuffer buffer = new StringBuffer(result.substring(0, q) + '?');
			// find next end-of-sequence from that point on:
			int eos = result.indexOf('\0', q);
			if (eos == -1)
				eos = result.length();
			this.realValue = result.substring(q + 1, eos);
			buffer.append(result.substring(eos));
			result = buffer.toString();
		} else {
			// Without a "?", the whole text is the literal.
			this.realValue = result;
		}
		if (AppCompilerDirectives.DEBUGCLOB) {
			AppDebug.println("DefaultParameter.getSqlString: result  : " + result);
			AppDebug.println("DefaultParameter.getSqlString: realString  : " + realValue);
		}
		return result;
	}

	/**
	 * Returns the literal value.
	 * 
	 * @return String
	 */
	public String getRealValue() {
		return realValue;
	}

	/**
	 * @see com.hp.ifc.da.IAppParameter#fillStatement(int, java.sql.PreparedStatement)
	 */
	public void fillStatement(int q, PreparedStatement aStatement) throws SQLException {
		if (AppCompilerDirectives.DEBUGCLOB)
			AppDebug.println(aStatement + ": " + q + " , value=" + realValue);
		try {
			// If setString fails, the value is bound again as a character stream of its full
			// length.
			aStatement.setString(q, realValue);
		} catch (SQLException e) {
			aStatement.setCharacterStream(q, new StringReader(realValue), (realValue.length()));
		}
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		// A null value gives a null string.
		return this.value == null ? (String)null : value.toString();
	}

}
