package com.hp.ifc.install.database;

import com.hp.ifc.install.common.AppBufferedVector;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.FieldToLargeException;
import com.hp.ifc.install.ui.AppDisplay;
import com.hp.ifc.install.ui.AppLabelLabel;
import com.hp.ifc.install.ui.AppProgressBar;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of AppStatement: what one statement set holds apart from its dialect. That is the
 * database account of one user (data or repository) with its connections, the files it reads and
 * writes, the store of statement vectors, the error count, the progress display, the flags of the
 * wizard and the markers that lead the statement vectors. The markers are written into the data
 * files (.dsd, .rsd), so a data file is read only by code with the same marker values.
 */
public abstract class AppStatementLib extends AppStatementTemplate {

	// Markers that lead a statement vector or a part of it.
	public final String markerCreateTable = "#CREATETABLE#";
	public final String markerCreateView = "#CREATEVIEW#";
	public final String markerInsert = "#INSERT#";
	public final String markerDelete = "#DELETE#";
	public final String markerUpdate = "#UPDATE#";
	public final String markerAlterTable = "#ALTERTABLE#";
	public final String markerCreateIndex = "#CREATEINDEX#";
	public final String markerCreateUniqueIndex = "#CREATEUNIQUEINDEX#";
	public final String markerCreateSynonym = "#CREATESYNONYM#";
	public final String markerGrant = "#GRANT#";
	public final String markerSelect = "#SELECT#";
	public final String markerDropTable = "#DROPTABLE#";
	public final String markerDropIndex = "#DROPINDEX#";
	public final String markerDropColumn = "#DROPCOLUMN#";
	public final String markerTruncateTable = "#TRUNCATETABLE#";
	public final String markerRename = "#RENAME#";
	public final String markerPrimaryKey = "#PRIMARYKEY#";
	public final String markerForeignKey = "#FOREIGNKEY#";
	public final String markerAddConstraint = "#ADDCONSTRAINT#";
	public final String markerDropConstraint = "#DROPCONSTRAINT#";
	public final String markerAddColumn = "#ADDCOLUMN#";
	public final String markerModifyColumn = "#MODIFYCOLUMN#";
	public final String markerReference = "#REFERENCE#";
	public final String markerOnDeleteCascade = "#ONDELETECASCADE#";
	public final String markerCascadeConstraints = "#CASCADECONSTRAINTS#";
	public final String markerValues = "#VALUES#";
	public final String markerSelectTable = "#SELECTTABLE#";
	public final String markerWhere = "#WHERE#";
	public final String markerSysdate = "#SYSDATE#";
	public final String markerDateFormat = "#DATEFORMAT#";
	public final String markerConversionFunction = "#CONVERSIONFUNCTION#";
	public final String markerUsername = "#USERNAME#";
	public final String markerTablespace = "#TABLESPACE#";
	public final String markerStorage = "#STORAGE#";
	/**
	 * Put before the quoted text of a CLOB value; it is six characters long, as the Oracle
	 * statements cut it off together with the opening quote.
	 */
	public final String markerCLOB = "#CLOB#";

	/** Length of a column array: name, type code, size, NOT NULL. */
	public final int dataTypeArray = 4;

	/** Ends a line of a statement read from a script. */
	public String linesep = System.getProperty("line.separator");

	/** Longest user name or password the statement set takes. */
	public static final int MAXFIELDLENGTH = 30;

	// Connections.
	public Connection databaseConnection = null;
	public Connection dbaConnection = null;
	public Statement databaseStatement = null;
	protected Statement aStatement = null;
	protected Statement bStatement = null;
	protected Statement cStatement = null;
	protected Statement dStatement = null;
	protected ResultSet aresult = null;
	protected String databaseaccountid = null;
	private int constore = 0;

	// The account.
	private String username = null;
	private String password = null;
	private String server = null;
	private String port = null;
	private String instance = null;
	private String dbausername = null;
	private String dbapassword = null;

	// Files.
	private String scriptFilename = null;
	private String binFilename = null;
	private String displayFilename = null;
	private String filePath = "";

	// The statements.
	private AppBufferedVector statements = null;
	private StringBuffer statementString = new StringBuffer();
	/** Set when reading or writing the statements went wrong; a failed data file is not kept. */
	public boolean errorshappend = false;
	/** Set while a database is upgraded. */
	public boolean upgrademode = false;
	/** Number of statements of both users, for the progress estimate. */
	protected static int totalobjects = 0;
	/** Number of objects handled so far by both users. */
	protected static int totalobjectsdone = 0;
	/**
	 * Counted per statement set, while totalobjects and totalobjectsdone are static and shared by
	 * both users.
	 */
	private int totalErrorCount = 0;

	// Display.
	private AppDisplay display = new AppDisplay();
	private Component[] controls = null;
	private boolean console = false;
	protected long beginlong = 0;
	protected long nowlong = 0;
	protected long elaplong = 0;
	protected long lasttime = 0;
	/** Milliseconds between two refreshes of the time and memory display. */
	protected long displayinterfall = 1000;
	protected long finishtime = 0;
	protected float pctdone = 0;
	protected float totaltime = 0;
	protected long freemem = 0;
	protected long usedmem = 0;
	protected long freememmin = 0;
	protected long freememmax = 0;
	protected long usedmemmin = 0;
	protected long usedmemmax = 0;

	// Flags.
	private static boolean internaluse = false;
	private boolean writeDebugStatements = false;
	private boolean useUnicode = false;
	private boolean demoDatabaseChosen = false;
	private boolean directtodisk = false;
	private boolean makeNiceLayout = false;
	/**
	 * Each set gets its own default object. getExtends hands out that object, whose fields are
	 * public, so a change made through it changes this set's values.
	 */
	private AppExtends extents = new AppExtends("40K", "40K", "1", "UNLIMITED", "0");
	private String tableTablespace = null;
	private String indexTablespace = null;

	// Work fields of the statement building and reading, shared by the methods of one instance.
	protected String tempString = null;
	protected String[] tempArray = null;
	protected String[] myArray = null;
	protected int tempint = 0;
	protected int zoekint = 0;
	protected StringBuffer returnBuffer = new StringBuffer();
	protected StringBuffer aBuffer = new StringBuffer();
	protected StringBuffer textbuffer = new StringBuffer();
	protected Enumeration aEnum = null;
	protected Vector tempVect1 = new Vector();
	protected Vector tempVect2 = new Vector();
	protected Vector saveTempVect = null;
	protected String statementType = null;
	protected String returnString = null;
	protected String[] returnArray = null;
	protected String[] resultString = new String[2];
	protected String myStatementString = null;
	protected boolean selectStatementFound = false;
	protected String convertBuffer = null;
	protected int convertint = 0;

	// Work fields of reading a user's objects from the database.
	protected ResultSet tables = null;
	protected ResultSet columns = null;
	protected ResultSet constraints = null;
	protected ResultSet constraintColumns = null;
	protected ResultSet constraintColumns1 = null;
	protected ResultSet constraintColumns2 = null;
	protected ResultSet indexes = null;
	protected ResultSet indexColumns = null;
	protected ResultSet views = null;
	protected ResultSet texts = null;
	protected ResultSet synonyms = null;
	protected ResultSet grants = null;
	protected ResultSet inserts = null;
	protected ResultSet tablespaces = null;
	protected ResultSetMetaData meta = null;
	protected int type = 0;
	protected String tablequery = null;
	protected String columnquery = null;
	protected String constraintquery = null;
	protected String constraintpkquery = null;
	protected String constraintpkcolumnquery = null;
	protected String constraintfkquery = null;
	protected String constraintfk1columnquery = null;
	protected String constraintfk2columnquery = null;
	protected String indexquery = null;
	protected String columnindexquery = null;
	protected String viewquery = null;
	protected String viewnamequery = null;
	protected String viewtextquery = null;
	protected String synonymquery = null;
	protected String grantquery = null;
	protected String insertquery = null;
	protected String tablespacequery = null;
	protected String tablename = null;
	protected String columnname = null;
	protected String datatype = null;
	protected String precision = null;
	protected String scale = null;
	protected String charlength = null;
	protected String notnull = null;
	protected String initextent = null;
	protected String nextextent = null;
	protected String minextent = null;
	protected String maxextent = null;
	protected String pctincrease = null;
	protected String constraintname = null;
	protected String refconstraintname = null;
	protected String refowner = null;
	protected String deleterule = null;
	protected String indexname = null;
	protected String uniqueness = null;
	protected String tablespacename = null;
	protected String field = null;
	protected String viewname = null;
	protected String text = null;
	protected String synonymname = null;
	protected String tableowner = null;
	protected String privilege = null;
	protected String object = null;
	protected String objectname = null;
	protected String grantusername = null;
	protected boolean licensetable = false;
	protected String setuitoid = null;
	protected Date adate = null;
	protected Time atime = null;
	protected SimpleDateFormat aformat = null;
	protected SimpleDateFormat bformat = null;

	//-------------------------------------------------------------------------------------------
	// Connection and account

	/** The connection store of this statement set: 11 for the data user, 1 for the repository. */
	public int getConStore() {
		return constore;
	}

	public void setConStore(int constore) {
		this.constore = constore;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * @throws FieldToLargeException when the name is longer than MAXFIELDLENGTH
	 */
	public void setUsername(String username) throws FieldToLargeException {
		// The check runs before the assignment, so a name that is too long leaves the old one in
		// place; null is taken.
		checkLength(username);
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * @throws FieldToLargeException when the password is longer than MAXFIELDLENGTH
	 */
	public void setPassword(String password) throws FieldToLargeException {
		checkLength(password);
		this.password = password;
	}

	private static void checkLength(String value) throws FieldToLargeException {
		// Exactly MAXFIELDLENGTH characters passes; 31 are refused.
		if (value != null && value.length() > MAXFIELDLENGTH) {
			throw new FieldToLargeException(value.length(), MAXFIELDLENGTH);
		}
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	/** Takes the port as an account setting gives it. */
	public void setPort(int port) {
		// The int is stored as its decimal text, so both setters leave the same kind of value.
		this.port = String.valueOf(port);
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	/** The provider name stored with the account, set by the dialect or by the account read. */
	public String getProvider() {
		return databaseProvider;
	}

	public void setProvider(String provider) {
		databaseProvider = provider;
	}

	public String getDBAUsername() {
		return dbausername;
	}

	public void setDBAUsername(String dbausername) {
		this.dbausername = dbausername;
	}

	public String getDBAPassword() {
		return dbapassword;
	}

	public void setDBAPassword(String dbapassword) {
		this.dbapassword = dbapassword;
	}

	/** 0 for Oracle, 1 for SQL Server, -1 before a dialect is chosen. */
	public int getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(int databaseType) {
		this.databaseType = databaseType;
	}

	/** The user whose objects the statements of this set refer to (the other user). */
	public void setReferenceUsername(String referenceUsername) {
		this.referenceUsername = referenceUsername;
	}

	//-------------------------------------------------------------------------------------------
	// Files

	public String getScriptFilename() {
		return scriptFilename;
	}

	public void setScriptFilename(String scriptFilename) {
		this.scriptFilename = scriptFilename;
	}

	/** The data file (.dsd or .rsd) that the statements are loaded from or saved to. */
	public String getBinFilename() {
		return binFilename;
	}

	public void setBinaryFilename(String binFilename) {
		this.binFilename = binFilename;
	}

	/** The file name shown in the log for the statements being run. */
	public String getDisplayFilename() {
		return displayFilename;
	}

	public void setDisplayFilename(String displayFilename) {
		this.displayFilename = displayFilename;
	}

	/** Folder on the database server for new datafiles; empty when the server's own is used. */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDatabaseDataFileFilePath() {
		return filePath;
	}

	/**
	 * The folder for new datafiles. The dialects ask the server when none was given.
	 * @throws Exception when the dialect cannot find it
	 */
	public String getFilePath() throws Exception {
		return getDatabaseDataFileFilePath();
	}

	//-------------------------------------------------------------------------------------------
	// The statements

	/**
	 * The statement vectors of this set. Statements added before the store is saved under a name
	 * go to the file named with setFilename if it is set and direct-to-disk is on, otherwise to a
	 * temporary file whose content is copied when the store is saved.
	 */
	public AppBufferedVector getStatements() {
		// Created on first use; after clearStatements the next call makes a new, empty store. A
		// store given with setStatements is used as it is, without the temporary-file handling of
		// AppStatementStore.
		if (statements == null) {
			statements = new AppStatementStore();
		}
		return statements;
	}

	public void setStatements(AppBufferedVector statements) {
		this.statements = statements;
	}

	/** Starts an empty store. */
	public void clearStatements() {
		// The old store is dropped, not saved; a temporary file it wrote stays until the JVM
		// exits.
		statements = null;
	}

	/** The text of the script statement being read. */
	public StringBuffer getStatementString() {
		return statementString;
	}

	/** Empties the text of the script statement being read. */
	public void clear() {
		// Only the length is reset; the buffer keeps its capacity for the next statement.
		statementString.setLength(0);
	}

	/** Sets the number of statements of both users that a run handles. */
	public static void setTotalObjects(int total) {
		totalobjects = total;
	}

	public static int getTotalObjects() {
		return totalobjects;
	}

	//-------------------------------------------------------------------------------------------
	// Error count

	/** The number of statements of this set that failed since the last reset. */
	public int getTotalErrorCount() {
		return totalErrorCount;
	}

	public void resetTotalErrorCount() {
		totalErrorCount = 0;
	}

	/** Counts one failed statement, in the error field of the display too. */
	public void updateTotalErrorCount() {
		totalErrorCount++;
		// The count above always goes up; the display field does only when a display is used and
		// it has an error field.
		if (!getConsole() && getDisplay().getErrorCount() != null) {
			int shown = 0;
			try {
				// The field is not cleared by resetTotalErrorCount, so it counts on from the text
				// it shows: "3" becomes "4".
				shown = Integer.parseInt(getDisplay().getErrorCount().getFieldText());
			} catch (NumberFormatException e) {
				// an empty field counts as no errors
			}
			getDisplay().getErrorCount().setFieldText(Integer.toString(shown + 1));
		}
	}

	//-------------------------------------------------------------------------------------------
	// Display

	/**
	 * Takes the components that show the progress, by position: 0 current object, 1 current
	 * action, 2 objects done, 3 elapsed time, 4 error count, 5 current user, 6 objects to load,
	 * 7 finish time, 8 progress bar, 9 used memory, 10 free memory. A position may be null or
	 * missing. A progress bar is taken as the progress display wherever it stands, as some pages
	 * give it at position 6.
	 */
	public void setControl(Component[] controls) {
		this.controls = controls;
		// A fresh display is made on each call, so components of an earlier call stop being
		// updated; a null array gives an empty display.
		display = new AppDisplay();
		for (int i = 0; controls != null && i < controls.length; i++) {
			// The progress bar is matched by type before position. Position 8 has no label case,
			// so a label there is not used, and components of other types are skipped.
			if (controls[i] instanceof AppProgressBar) {
				display.setProgress((AppProgressBar) controls[i]);
			} else if (controls[i] instanceof AppLabelLabel) {
				AppLabelLabel label = (AppLabelLabel) controls[i];
				switch (i) {
					case 0: display.setCurrentObject(label); break;
					case 1: display.setCurrentAction(label); break;
					case 2: display.setTotalObjects(label); break;
					case 3: display.setElapestTime(label); break;
					case 4: display.setErrorCount(label); break;
					case 5: display.setCurrentUser(label); break;
					case 6: display.setTotalObjectstoLoad(label); break;
					case 7: display.setFinishTime(label); break;
					case 9: display.setUsedmemory(label); break;
					case 10: display.setFreememory(label); break;
					default: break;
				}
			}
		}
	}

	public Component[] getControls() {
		return controls;
	}

	public AppDisplay getDisplay() {
		return display;
	}

	/** True when no display is used and progress goes to the log only. */
	public boolean getConsole() {
		return console;
	}

	public void setConsole(boolean console) {
		this.console = console;
	}

	/** Starts the clock and the object count of the progress display. */
	public void setBeginTime() {
		beginlong = System.currentTimeMillis();
		lasttime = 0;
		// totalobjectsdone is static, so starting the clock of one set restarts the object count
		// of both.
		totalobjectsdone = 0;
	}

	//-------------------------------------------------------------------------------------------
	// Flags

	public boolean getWriteDebugStatements() {
		return writeDebugStatements;
	}

	/** When set, every statement run is written to the statements log. */
	public void setWriteDebugStatements(boolean writeDebugStatements) {
		this.writeDebugStatements = writeDebugStatements;
	}

	public boolean getDebugStatements() {
		// Reads the same flag as getWriteDebugStatements.
		return writeDebugStatements;
	}

	/** Internal use: memory figures are logged and shown. It holds for all statement sets. */
	public static boolean getInternalUse() {
		return internaluse;
	}

	public static void setInternalUse(boolean use) {
		internaluse = use;
	}

	public boolean getUseUnicode() {
		return useUnicode;
	}

	public void setUseUnicode(boolean useUnicode) {
		this.useUnicode = useUnicode;
	}

	public boolean getDemoDatabaseChosen() {
		return demoDatabaseChosen;
	}

	public void setDemoDatabaseChosen(boolean demoDatabaseChosen) {
		this.demoDatabaseChosen = demoDatabaseChosen;
	}

	/** When set, statements are written straight into the file set on the store. */
	public void setDirectToDisk(boolean directtodisk) {
		this.directtodisk = directtodisk;
	}

	/** Lays out the statements built from now on over several lines, as in a saved script. */
	public void setMakeNiceLayout() {
		// Nothing turns it off; once set, it holds for the rest of this set's life.
		makeNiceLayout = true;
	}

	public boolean getMakeNiceLayout() {
		return makeNiceLayout;
	}

	/** The text that ends a statement in a saved script. */
	public String getEndChar() {
		return vEndStatement;
	}

	public boolean getUseDeleteCascadeConstraints() {
		return useDeleteCascadeConstraints;
	}

	public void setUseDeleteCascadeConstraints(boolean useDeleteCascadeConstraints) {
		this.useDeleteCascadeConstraints = useDeleteCascadeConstraints;
	}

	/** The storage values of created tables and indexes; a small default until one is set. */
	public AppExtends getExtends() {
		return extents;
	}

	public void setExtends(AppExtends extents) {
		this.extents = extents;
	}

	public String getTableTablespace() {
		return tableTablespace;
	}

	public void setTableTablespace(String tableTablespace) {
		this.tableTablespace = tableTablespace;
	}

	public String getIndexTablespace() {
		return indexTablespace;
	}

	public void setIndexTablespace(String indexTablespace) {
		this.indexTablespace = indexTablespace;
	}

	/**
	 * The store of the statement vectors: a buffered vector that can be filled before its file is
	 * named. It then writes to a temporary file and copies that to the file it is saved under.
	 */
	private class AppStatementStore extends AppBufferedVector {
		/**
		 * target is the name from setFilename, written is the file the elements actually go to,
		 * and temporary tells whether that file was made here.
		 */
		private String target = null;
		private String written = null;
		private boolean temporary = false;

		/**
		 * Once writing has begun, a new name only changes the target; the file being written stays
		 * the same and is copied at save.
		 */
		public void setFilename(String filename) {
			target = filename;
			if (written == null) {
				super.setFilename(filename);
			}
		}

		public void addElementToDisk(Object object) throws IOException {
			// The file is chosen at the first write, with directtodisk as it is then; changing the
			// flag later does not move this store.
			if (written == null) {
				if (target == null || !directtodisk) {
					File file = File.createTempFile("statements", ".tmp");
					// Removed when the JVM exits, even if the store is never saved.
					file.deleteOnExit();
					written = file.getPath();
					temporary = true;
					super.setFilename(written);
				} else {
					// super already has the target as its file name from setFilename, as nothing
					// had been written at that time.
					written = target;
				}
			}
			super.addElementToDisk(object);
		}

		public void save() throws Exception {
			super.save();
			// Copies only when something was written and a name is set that differs from the file
			// written. With direct-to-disk the two are the same and no copy is made.
			if (written != null && target != null && !target.equals(written)) {
				copy(written, target);
			}
			// Reached only when save and copy succeed; otherwise the temporary file is left for
			// deleteOnExit.
			if (temporary) {
				new File(written).delete();
			}
		}

		private void copy(String from, String to) throws IOException {
			AppDBLog.writeLog("Saving statements to:" + to);
			InputStream in = new FileInputStream(from);
			try {
				// The target is created or overwritten, not appended to.
				OutputStream out = new FileOutputStream(to);
				try {
					byte[] buffer = new byte[8192];
					int n;
					// read returns -1 at the end; with a non-empty buffer it never returns 0.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
	}
}
