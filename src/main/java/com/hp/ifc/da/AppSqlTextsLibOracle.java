package com.hp.ifc.da;

/**
 * Oracle specific SQL texts.
 */
class AppSqlTextsLibOracle extends AppSQLTextsLib
{
	public static final String REVISION = "$Revision: 1 $";

    /**
     * The trailing space keeps the argument apart from the opening parenthesis in the generated
     * text.
     */
    String DBMS_LOB_SUBSTR = "dbms_lob.substr( ";
    String DBMS_LOB_INSTR = "dbms_lob.instr( ";
    String DBMS_LOB_GETLENGTH = "dbms_lob.getlength( ";
    /**
     * Kept as a char so it can be compared against single characters.
     */
    char STAR = '*';

    /**
     * Oracle rules for data type conversion.
     *
     * CURSOR1		CURSOR2			Conversion rule
     * CHAR		CHAR			no conversion needed
     * CHAR		VARCHAR2		CURSOR2 to CHAR
     * CHAR		NUMBER			CURSOR1 to NUMBER
     * CHAR		DATE			CURSOR1 to DATE
     * VARCHAR2	CHAR			CURSOR1 to CHAR
     * VARCHAR2	VARCHAR2		no conversion needed
     * VARCHAR2	NUMBER			CURSOR1 to NUMBER
     * VARCHAR2	DATE			CURSOR1 to DATE
     * NUMBER		CHAR			CURSOR2 to NUMBER
     * NUMBER		VARCHAR2		CURSOR2 to NUMBER
     * NUMBER		NUMBER			no conversion needed
     * NUMBER		DATE			NA
     * DATE		CHAR			CURSOR2 to DATE
     * DATE		VARCHAR2		CURSOR2 to DATE
     * DATE		NUMBER			NA
     * DATE		DATE			no conversion needed
     * LONG		CHAR			-
     * LONG		VARCHAR2		-
     */

}
