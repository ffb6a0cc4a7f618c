/*
 * Brings an existing database up to the running application's version by replaying scripted
 * statement files. run() parses the stored version, then queues data/repo file pairs for every
 * build, service pack and subpack between the stored and target versions. It then executes, in
 * order, a fixed "before" pair, each queued pair, an optional enlarge pair and a CLOB migration.
 * Next it starts the application server, runs conversion utilities and the "after" pair, and shuts
 * the server down. Every stage goes through the shared AppDatabase: set the file names, load them,
 * then save on both AppStatement sets. Failures are logged and recorded with setErrorsHappend
 * rather than propagated.
 */
package com.hp.ifc.install.database;

import com.hp.ifc.bus.AppServer;
import com.hp.ifc.install.common.AppDBLog;
import com.hp.ifc.install.common.AppMessage;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;
import com.hp.util.AppAddFunctionalID;
import com.hp.util.AppConvertViewsTo501;
import com.hp.util.AppTemplateAuthConversion;
import com.hp.util.AppUpgradeLocalizedEntities;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements Runnable; the constructor only stores its inputs, and all upgrade work happens in
 * run().
 */
public class AppUpgradeDatabase implements Runnable {

    /**
     * Marker between the build and the service pack, used both when parsing the stored version
     * string and when naming the older-style pack files; the subpack file-name helpers at the end
     * spell the same marker literally.
     */
    private static String spprefix = "sp";

    /**
     * Wizard page that receives progress text; when it is null, run switches to console mode and
     * never touches it.
     */
    private AppDatabaseWizard.UpgradeDBPage aUpgradePage;

    /**
     * Set by run when no wizard page was given; every UI call in this class is guarded by it.
     */
    private boolean console = false;
    /**
     * Statement set for the data schema, obtained from myDatabase in run; declareStatementData
     * borrows its connection for direct JDBC work.
     */
    private AppStatement dataStatements = null;
    private AppDatabase myDatabase = null;
    /**
     * Separator written to the log before each queued upgrade step and after the last one.
     */
    private String niceline = "-----------------------------------------------------------------------------";
    /**
     * Pads the older-style service pack number to two digits, so 1 becomes "01" and 12 stays "12"
     * in file names such as prefix + "sp01" + data suffix.
     */
    private DecimalFormat numberformat = new DecimalFormat("00");
    /**
     * Statement set for the repository schema; the code-ordering and SQL Server fix methods run
     * their queries on its connection, and its getCurrentVersion drives all version decisions in
     * run.
     */
    private AppStatement repoStatements = null;
    /**
     * Always ends with a file separator after construction, so every script file name is simply
     * concatenated onto it.
     */
    private String upgradeFolder = null;

    public static String getServicePackPrefix() {
        return spprefix;
    }

    /**
     * Package-private constructor; folder must be non-null because endsWith is called on it, while
     * a null page is allowed and selects console mode.
     */
    AppUpgradeDatabase(AppDatabase db, String folder, AppDatabaseWizard.UpgradeDBPage theUpgradePage) {
        aUpgradePage = theUpgradePage;
        myDatabase = db;
        upgradeFolder = folder;
        // Normalises the folder so that, for example, "upgrade" becomes "upgrade/" on Unix before
        // any file name is appended.
        if (!upgradeFolder.endsWith(File.separator))
            upgradeFolder = upgradeFolder.concat(File.separator);
    }

    /**
     * For every custom-field row whose cod9 code belongs to one fixed code subtype, moves that
     * code into cod10 and clears cod9. It works on the data connection, runs after the server has
     * been started in run, and any exception is logged and shown without stopping the upgrade.
     */
    private void declareStatementData() {
        String sql = "SELECT icf.icf_inc_oid FROM itsm_inc_custom_fields icf, itsm_codes ic WHERE  icf.icf_cod9_oid = ic.cod_oid AND    ic.cod_subtype   = 281484034900709 ";
        long key = 0;
        String sqlUpdate;
        try {
            AppDBLog.writeLog("Execute declare statement");
            if (!console) {
                aUpgradePage.currentAction.setFieldText("Execute declare statement");
            }
            // The outer result set stays open while rows are updated, so each update gets its own
            // Statement rather than reusing s.
            Statement s = dataStatements.databaseConnection.createStatement();
            ResultSet rs = s.executeQuery(sql);
            while (rs.next()) {
                key = rs.getLong("icf_inc_oid");
                // SQL evaluates every right-hand side of a SET against the row before the update,
                // so icf_cod10_oid receives the old cod9 value even though cod9 is nulled in the
                // same statement.
                sqlUpdate = "UPDATE itsm_inc_custom_fields SET    icf_cod9_oid = null, icf_cod10_oid = icf_cod9_oid WHERE  icf_inc_oid = " + key;
                Statement sUpdate = dataStatements.databaseConnection.createStatement();
                sUpdate.executeUpdate(sqlUpdate);
                sUpdate.close();
                if (!console) {
                    myDatabase.updateDisplay();
                }
            }
            s.close();
            rs.close();
        } catch (Exception e) {
            AppDBLog.writeLog("Error in declareStatementRepo !", e.getMessage());
            AppMessage.showError(e);
        }
        AppDBLog.writeLog("Finished execute declare statement");
    }

    /**
     * Deletes each entry directly inside the server cache folder. File.delete removes only files
     * and empty directories. If the folder does not exist, list() returns null, and the resulting
     * exception is caught and logged like any other failure.
     */
    private void deleteServerCache() {
        try {
            File cachefolder = new File(AppSystem.getCacheFolder());
            String[] names = cachefolder.list();
            for (int i = 0; i < names.length; i++)
                (new File(cachefolder.getAbsolutePath().concat(File.separator).concat(names[i]))).getAbsoluteFile().delete();
        } catch (Throwable t) {
            AppDBLog.writeLog("Exception in deleteServerCache", t);
        }
    }

    /**
     * Prepends a zero and keeps the last two characters: 5 gives "005"→"05", 12 gives "012"→"12",
     * and 123 gives "0123"→"23", so values above 99 lose their leading digits.
     */
    private String doubleDigitNr(int i) {
        String start = "0" + i;
        return start.substring(start.length() - 2);
    }

    /**
     * Renumbers codes for every subtype that has two codes sharing the same cod_ordering. The
     * first query finds those subtypes via EXISTS, ordered by entity name. The inner query then
     * walks all of that subtype's codes sorted by current ordering and then by localized name,
     * assigning 10, 20, 30 and so on. Example: orderings 10, 10, 30 with names B, A, C sort as A,
     * B, C and get 10, 20, 30, so only B is updated.
     */
    private void fixCodeOrdering() {
        String sql = " SELECT distinct ic1.cod_subtype cod_subtype, ent_name FROM itsm_codes ic1 , ifc_entities WHERE ic1.cod_subtype = ent_oid AND EXISTS ( SELECT 'x' FROM itsm_codes ic2 WHERE ic2.cod_ordering = ic1.cod_ordering AND ic2.cod_subtype = ic1.cod_subtype AND ic2.cod_oid != ic1.cod_oid) ORDER BY ent_name";
        String sqlSelect;
        long subtype = 0;
        Statement s;
        ResultSet rs;
        int newordering = 0;
        long oid;
        int ordering = 0;
        String name = null;
        try {
            AppDBLog.writeLog("Reordering the codes");
            if (!console) {
                aUpgradePage.currentAction.setFieldText("Reordering the codes");
            }
            s = repoStatements.databaseConnection.createStatement();
            rs = s.executeQuery(sql);
            while (rs.next()) {
                subtype = rs.getLong("cod_subtype");
                name = rs.getString("ent_name");
                AppDBLog.writeLog("Reordering codes for entity:" + name);
                if (!console) {
                    aUpgradePage.currentObject.setFieldText(name);
                }
                newordering = 0;
                // The join to the locale table restricts the walk to codes that have a name row
                // for language 1033; codes without one keep their ordering and are not counted in
                // the new sequence.
                sqlSelect = " SELECT cod_oid, cod_ordering, cdl_name FROM itsm_codes , itsm_codes_locale WHERE cod_oid = cdl_cod_oid AND cdl_lng_oid = 1033 AND cod_subtype = " + subtype + " ORDER BY cod_ordering, cdl_name";
                Statement s1 = repoStatements.databaseConnection.createStatement();
                ResultSet rs1 = s1.executeQuery(sqlSelect);
                while (rs1.next()) {
                    oid = rs1.getLong("cod_oid");
                    ordering = rs1.getInt("cod_ordering");
                    name = rs1.getString("cdl_name");
                    Statement s2 = repoStatements.databaseConnection.createStatement();
                    newordering = newordering + 10;
                    // Rows already carrying the expected value are left alone, so a subtype that
                    // is in order apart from one duplicate triggers only the few updates needed.
                    if (newordering != ordering) {
                        AppDBLog.writeLog("Changing ordering from " + ordering + " to " + newordering + " for entity:" + name);
                        s2.executeUpdate("UPDATE ITSM_CODES SET COD_ORDERING = " + newordering + " WHERE COD_OID = " + oid);
                        s2.close();
                    }
                }
                // Refreshes the wizard display once per subtype rather than once per code.
                if (!console)
                    myDatabase.updateDisplay();
                s1.close();
                rs1.close();
            }
            s.close();
            rs.close();
        } catch (Exception e) {
            AppDBLog.writeLog("Error in fixCodeOrdering !", e);
            AppMessage.showError(e);
        }
        AppDBLog.writeLog("Finished reordering the codes");
    }

    /**
     * Drops every referential constraint named like 'FK_%' or 'SYS_C%' on SQL Server, before the
     * queued scripts run. In LIKE the underscore matches any single character, so the first
     * pattern matches any name beginning with FK followed by at least one more character.
     */
    private void fixSQLServerForeignKeys() {
        String sql = ("SELECT a.TABLE_NAME AS TABLE_NAME, a.CONSTRAINT_NAME AS CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS a INNER JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS b ON a.CONSTRAINT_NAME = b.CONSTRAINT_NAME WHERE a.constraint_name like 'FK_%'OR a.constraint_name like 'SYS_C%'");
        StringBuffer sqlBuffer = new StringBuffer();
        String column = new String();
        String tablename = new String();
        AppDBLog.writeLog("Dropping invalid foreignkey constraints for SQL Server");
        try {
            Statement s = repoStatements.databaseConnection.createStatement();
            ResultSet rs = s.executeQuery(sql);
            while (rs.next()) {
                tablename = rs.getString("TABLE_NAME");
                column = rs.getString("CONSTRAINT_NAME");
                // The buffer is cleared for each constraint so the ALTER text never carries over
                // from the previous row.
                sqlBuffer.setLength(0);
                sqlBuffer.append("ALTER TABLE " + tablename + " DROP CONSTRAINT " + column);
                AppDBLog.writeLog("Dropping foreign key constraint:" + column);
                // The query's result set is still open, so each DROP runs on its own Statement.
                Statement s1 = repoStatements.databaseConnection.createStatement();
                s1.execute(sqlBuffer.toString());
                s1.close();
                if (!console) {
                    myDatabase.updateDisplay();
                }
            }
            rs.close();
            s.close();
        } catch (Exception e) {
            AppDBLog.writeLog("Error in fixSQLServerForeignKeys !", e);
            AppMessage.showError(e);
        }
        AppDBLog.writeLog("Finished dropping invalid foreignkey constraints for SQL Server");
    }

    /**
     * On SQL Server, re-declares every numeric column of every base table except dtproperties as
     * decimal with the same precision and scale. For example, a non-nullable numeric(18,0) column
     * C in table T yields "ALTER TABLE T ALTER COLUMN C decimal(18,0) NOT NULL". Any exception
     * ends the scan for all remaining tables and is reported as text.
     */
    private void fixSQLServerIncorrectDataTypes() {
        String sqlTables = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE = 'BASE TABLE' AND TABLE_NAME != 'dtproperties'";
        String sqlDataTypes = "SELECT COLUMN_NAME,DATA_TYPE,NUMERIC_PRECISION,NUMERIC_SCALE,CHARACTER_MAXIMUM_LENGTH,IS_NULLABLE FROM INFORMATION_SCHEMA.COLUMNS WHERE DATA_TYPE = 'numeric' AND TABLE_NAME = ";
        try {
            Statement s = repoStatements.databaseConnection.createStatement();
            Statement s1 = null;
            Statement s2 = null;
            ResultSet rs = s.executeQuery(sqlTables);
            ResultSet rs1 = null;
            String columname = null;
            String numericscale = null;
            String numeric = null;
            String nullable = null;
            String tablename = null;
            if (!console) {
                aUpgradePage.currentAction.setFieldText("Checking tables");
            }
            AppDBLog.writeLog("Fixing incorrect tables");
            while (rs.next()) {
                tablename = rs.getString("TABLE_NAME");
                // The table name is quoted and upper-cased before being appended to the column
                // query, so the lookup matches only as the server's collation allows.
                String sql = sqlDataTypes.concat("'" + tablename.toUpperCase() + "'");
                s1 = repoStatements.databaseConnection.createStatement();
                rs1 = s1.executeQuery(sql);
                while (rs1.next()) {
                    columname = rs1.getString("COLUMN_NAME");
                    numeric = rs1.getString("NUMERIC_PRECISION");
                    numericscale = rs1.getString("NUMERIC_SCALE");
                    nullable = rs1.getString("IS_NULLABLE");
                    if (!console) {
                        aUpgradePage.currentObject.setFieldText(columname);
                    }
                    AppDBLog.writeLog("Fixing table:" + tablename + " column:" + columname);
                    // ALTER COLUMN restates the whole column definition, so the NOT NULL branch is
                    // what keeps a non-nullable column non-nullable after the type change.
                    if ("YES".equals(nullable)) {
                        sql = "ALTER TABLE " + tablename + " ALTER COLUMN " + columname + " decimal(" + numeric + "," + numericscale + ")";
                    } else {
                        sql = "ALTER TABLE " + tablename + " ALTER COLUMN " + columname + " decimal(" + numeric + "," + numericscale + ") NOT NULL";
                    }
                    // A fresh Statement is used for each ALTER because rs and rs1 are both still
                    // open.
                    s2 = repoStatements.databaseConnection.createStatement();
                    s2.execute(sql);
                    s2.close();
                }
                rs1.close();
                s1.close();
                if (!console) {
                    myDatabase.updateDisplay();
                }
            }
            rs.close();
            if (rs1 != null) rs1.close();
            if (s != null) s.close();
        } catch (Exception e) {
            AppDBLog.writeLog("Error in fixSQLServerIncorrectDataTypes !" + e);
            AppMessage.showError("Error in fixSQLServerIncorrectDataTypes !" + e);
        }
        AppDBLog.writeLog("Finished fixing incorrect tables");
    }

    private final String getLabelText(long key) {
        return AppDictionary.getInstance().getLabelText(key);
    }

    /**
     * Wraps a single parameter into a one-element array for the dictionary's parameterised lookup.
     */
    private final String getLabelText(long key, String p) {
        String[] parm = new String[1];
        parm[0] = p;
        return AppDictionary.getInstance().getLabelText(key, parm);
    }

    private final String getLabelText(long key, String[] p) {
        return AppDictionary.getInstance().getLabelText(key, p);
    }

    private final String getMessageText(long key) {
        return AppDictionary.getInstance().getMessageText(key);
    }

    /**
     * Builds the repository folder + "tables" + separator + filename path. It returns null after
     * showing an error when the file does not exist, so any caller must check for null.
     */
    private String getObjectsFilename(String filename) {
        String tables = AppSystem.getRepositoryFolder();
        if (!tables.endsWith(File.separator))
            tables = tables.concat(File.separator);
        tables = tables + "tables" + File.separator + filename;
        if (!((new File(tables)).exists())) {
            AppMessage.showError("File :" + tables + " is missing !");
            return null;
        }
        return tables;
    }

    /**
     * Runs the whole upgrade. Its outer try covers parsing, queue building and all script stages
     * up to CLOB migration; any exception there is logged, shown, flagged, and skips the wizard's
     * setNext. The inner try covers the server-based phase; its failures are flagged, and setNext
     * still runs.
     */
    public void run() {
        String versionNrREPO = new String();
        // When a queued step leaves the repository at exactly this version, the code ordering is
        // repaired immediately after that step.
        String replaceto = "4.5.0556.0204";
        Vector<String[]> upgradeVector = new Vector<String[]>();
        boolean ret = true;
        try {
            // A null page means console mode, and from here on every UI update is skipped.
            if (aUpgradePage == null) {
                console = true;
            }

            String afterfilename;
            String afterdata;
            String beforefilename;
            String beforedata;

            // Target version string; it is compared with the stored one to decide whether any
            // queued step is needed at all.
            String sApplicationVersion = AppVersionInfo.getApplicationVersion().toLongVersionString();
            repoStatements = myDatabase.getRepoStatement();
            dataStatements = myDatabase.getDataStatement();
            // Error counts are reset so that the totals logged and checked at the end cover only
            // this run.
            dataStatements.resetTotalErrorCount();
            repoStatements.resetTotalErrorCount();

            AppDBLog.writeLog("Database Upgrade started.");
            myDatabase.setBeginTime(); //start time counting

            afterfilename = "afterconversion.rsd";
            afterdata = "afterconversion.dsd";
            beforefilename = "beforeconversion.rsd";
            beforedata = "beforeconversion.dsd";
            afterfilename = upgradeFolder.concat(afterfilename);
            afterdata = upgradeFolder.concat(afterdata);
            beforefilename = upgradeFolder.concat(beforefilename);
            beforedata = upgradeFolder.concat(beforedata);

            // Target build number; the first queueing phase walks builds strictly below it.
            int iVersion = AppVersionInfo.getApplicationVersion().getBuild();
            // Drops the first four characters of the stored version and parses the rest into
            // build, pack and subpack. For the value in replaceto, "4.5.0556.0204" leaves
            // "0556.0204", which has length 9, giving pack "02", subpack "04" and build "0556",
            // that is 556. A form such as "0556.sp3" instead gives pack "3" from the single
            // character after the marker and build "0556".
            String dbvers = repoStatements.getCurrentVersion().substring(4);

            int ispidx = dbvers.indexOf(spprefix);

            String ssp = "0";
            String ssubp = "0";
            if (ispidx > 0) {
                // Only one digit after the marker is read, and the character just before the
                // marker is dropped together with it.
                ssp = dbvers.substring(ispidx + 2, ispidx + 3);
                dbvers = dbvers.substring(0, ispidx - 1);
            }
            if (dbvers.length() == 9) {
                ssp = dbvers.substring(5, 7);
                ssubp = dbvers.substring(7);
                dbvers = dbvers.substring(0, dbvers.lastIndexOf("."));
            }
            // A non-numeric fragment throws NumberFormatException here; the outer catch logs it
            // and flags errors before anything is executed.
            int isp = Integer.parseInt(ssp);
            int isubp = Integer.parseInt(ssubp);

            int iFromVersion = Integer.parseInt(dbvers);

            // For each build from the stored one up to the target, queues that build's older-style
            // packs, then its pack/subpack files, then its base pair. The base pair is mandatory;
            // if either of its files is missing, the whole run is aborted with
            // FileNotFoundException.
            int i = iFromVersion;
            while (i < iVersion) {
                String prefixfilename = AppDatabase.versionfilestart + i;
                String datafilevers;
                String repofilevers;
                String onerecord[] = new String[2];
                int u = 1;
                int ul = 1;
                datafilevers = prefixfilename + spprefix + numberformat.format(u) + AppDatabase.versionfiledataend;
                repofilevers = prefixfilename + spprefix + numberformat.format(u) + AppDatabase.versionfilerepoend;
                datafilevers = upgradeFolder.concat(datafilevers);
                repofilevers = upgradeFolder.concat(repofilevers);
                // Older-style packs are probed from 01 upward while both the data and repo files
                // exist; the first gap ends the scan.
                while ((new File(datafilevers)).exists() && (new File(repofilevers)).exists()) {
                    onerecord = new String[2];
                    onerecord[0] = datafilevers;
                    onerecord[1] = repofilevers;
                    // Packs at or below the stored pack number are skipped; with a stored pack of
                    // 2, packs 01 and 02 are passed over and 03 onward are queued.
                    if (isp < u) {
                        upgradeVector.addElement(onerecord);
                    }
                    u++;
                    datafilevers = prefixfilename + spprefix + numberformat.format(u) + AppDatabase.versionfiledataend;
                    repofilevers = prefixfilename + spprefix + numberformat.format(u) + AppDatabase.versionfilerepoend;
                    datafilevers = upgradeFolder.concat(datafilevers);
                    repofilevers = upgradeFolder.concat(repofilevers);
                }
                u = 1;
                ul = 1;
                datafilevers = servicePackDataFilename(prefixfilename, u, ul);
                repofilevers = servicePackRepoFilename(prefixfilename, u, ul);
                datafilevers = upgradeFolder.concat(datafilevers);
                repofilevers = upgradeFolder.concat(repofilevers);
                // The existence test probes subpack 1 of each pack; a pack is only visited if that
                // subpack file pair exists.
                while ((new File(datafilevers)).exists() && (new File(repofilevers)).exists()) {
                    ul = 1;
                    if (isp < u) {
                        String subdata = servicePackDataFilename(prefixfilename, u, ul);
                        String subrepo = servicePackRepoFilename(prefixfilename, u, ul);
                        subdata = upgradeFolder.concat(subdata);
                        subrepo = upgradeFolder.concat(subrepo);
                        while ((new File(subdata)).exists() && (new File(subrepo)).exists()) {
                            // Subpacks at or below the stored subpack are skipped, but isubp is
                            // cleared after each pack, so every later pack queues all its
                            // subpacks.
                            if (isubp < ul) {
                                onerecord = new String[2];
                                onerecord[0] = subdata;
                                onerecord[1] = subrepo;
                                upgradeVector.addElement(onerecord);
                            }
                            ul++;
                            subdata = servicePackDataFilename(prefixfilename, u, ul);
                            subrepo = servicePackRepoFilename(prefixfilename, u, ul);
                            subdata = upgradeFolder.concat(subdata);
                            subrepo = upgradeFolder.concat(subrepo);
                        }
                    }
                    u++;
                    isubp = 0;
                    ul = 1;
                    datafilevers = servicePackDataFilename(prefixfilename, u, ul);
                    repofilevers = servicePackRepoFilename(prefixfilename, u, ul);
                    datafilevers = upgradeFolder.concat(datafilevers);
                    repofilevers = upgradeFolder.concat(repofilevers);
                }
                datafilevers = prefixfilename + AppDatabase.versionfiledataend;
                repofilevers = prefixfilename + AppDatabase.versionfilerepoend;
                datafilevers = upgradeFolder.concat(datafilevers);
                repofilevers = upgradeFolder.concat(repofilevers);
                if (!((new File(datafilevers)).exists())) {
                    AppDBLog.writeLog("Missing file:" + datafilevers);
                    throw new FileNotFoundException("Missing file:" + datafilevers);
                }
                if (!((new File(repofilevers)).exists())) {
                    AppDBLog.writeLog("Missing file:" + repofilevers);
                    throw new FileNotFoundException("Missing file:" + repofilevers);
                }
                // Clearing the stored pack means later builds in the loop queue all of their
                // packs.
                isp = 0;
                onerecord = new String[2];
                onerecord[0] = datafilevers;
                onerecord[1] = repofilevers;
                upgradeVector.addElement(onerecord);
                i++;
            }
            //calculate from what servicepack we should determine the repo file to use to check version
            versionNrREPO = repoStatements.getCurrentVersion();
            //calculte to what servicepack we should go
            int toServicepack = AppVersionInfo.getApplicationVersion().getServicePackNumber();
            int toBuild = AppVersionInfo.getApplicationVersion().getBuild();
            // Looks for a dot from index 8 onward. With "4.5.0556.0204", substring(8) is ".0204",
            // so ba is 0 and sSP is substring(9), "0204". That gives fromServicePack 2 and
            // fromSubPack 4+1=5, so files sp0205, sp0206 and onward of the target build are
            // queued. A stored string shorter than eight characters throws, which the outer catch
            // handles.
            int ba = versionNrREPO.substring(8).lastIndexOf(".");
            //set servicepack to start to 1 if no servicepack is installed
            int fromServicePack = 1;
            int fromSubPack = 1;

            // Without a dot in that tail, the defaults queue every pack from 01 and every subpack
            // from 01.
            if (ba >= 0) {
                String sSP = versionNrREPO.substring(ba + 9);
                fromServicePack = Integer.parseInt(sSP.substring(0, 2));
                fromSubPack = Integer.parseInt(sSP.substring(2)) + 1;
            }
            if (toServicepack > 0) {
                int u = fromServicePack;
                int ul = fromSubPack;
                for (int j = u; j <= toServicepack; j++) {
                    String prefixfilename = AppDatabase.versionfilestart + toBuild;
                    String datafilevers;
                    String repofilevers;
                    datafilevers = servicePackDataFilename(prefixfilename, j, ul);
                    repofilevers = servicePackRepoFilename(prefixfilename, j, ul);
                    datafilevers = upgradeFolder.concat(datafilevers);
                    repofilevers = upgradeFolder.concat(repofilevers);
                    String onerecord[] = new String[2];
                    // Each pack's subpacks are queued in order while both files exist; a fresh
                    // array is allocated after each add so that queued entries never share
                    // storage.
                    while ((new File(datafilevers)).exists() && (new File(repofilevers)).exists()) {
                        ul++;
                        onerecord[0] = datafilevers;
                        onerecord[1] = repofilevers;
                        upgradeVector.addElement(onerecord);
                        onerecord = new String[2];
                        datafilevers = servicePackDataFilename(prefixfilename, j, ul);
                        repofilevers = servicePackRepoFilename(prefixfilename, j, ul);
                        datafilevers = upgradeFolder.concat(datafilevers);
                        repofilevers = upgradeFolder.concat(repofilevers);
                    }
                    // Only the first pack resumes after the stored subpack; every later pack
                    // starts at subpack 1.
                    ul = 1;
                }
            }
            // Re-reads the stored version; it feeds the display text and the "already current"
            // check below.
            versionNrREPO = repoStatements.getCurrentVersion();

            // before upgrade.
            if (!console) {
                aUpgradePage.currentAction.setFieldText(getLabelText(281479516457110l));
            }
            myDatabase.setRepoBinaryfilename(beforefilename);
            myDatabase.setDataBinaryfilename(beforedata);
            AppDBLog.writeLog("Loading before upgrade repo file: " + beforefilename);
            AppDBLog.writeLog("Loading before upgrade data file: " + beforedata);
            myDatabase.loadRepoBin(false, false);
            myDatabase.loadDataBin(false, false);
            // The reference user names are crossed, with the data statements getting the repo user
            // and the repo statements getting the data user, presumably so each script can refer
            // to the other schema's objects; the same pairing is repeated after every load.
            dataStatements.setReferenceUsername(myDatabase.getRepoUsername());
            repoStatements.setReferenceUsername(myDatabase.getDataUsername());
            repoStatements.fetchTableTablespace();
            repoStatements.fetchIndexTablespace();
        
            // The before scripts' statement totals set a shared progress maximum, which is filled
            // to the top once both sets have been saved.
            int totalObjects = dataStatements.getTotalStatements() + repoStatements.getTotalStatements();
            if (!console) {
                dataStatements.getDisplay().getProgress().reset();
                dataStatements.getDisplay().getProgress().setMaximum(totalObjects);
                repoStatements.getDisplay().getProgress().reset();
                repoStatements.getDisplay().getProgress().setMaximum(totalObjects);
            }
            AppDBLog.writeLog("Running before upgrade scripts.");
            // Each set saves in three passes: objects without constraints, then constraints, then
            // foreign keys. Repo runs entirely before data in this stage.
            repoStatements.saveDatabaseWithoutConstraints();
            repoStatements.saveConstraints();
            repoStatements.saveForeignKeyConstraints();

            dataStatements.saveDatabaseWithoutConstraints();
            dataStatements.saveConstraints();
            dataStatements.saveForeignKeyConstraints();
            if (!console) {
                dataStatements.getDisplay().getProgress().setValue(totalObjects);
                repoStatements.getDisplay().getProgress().setValue(totalObjects);
            }
            AppDBLog.writeLog("Finished running before upgrade scripts.");
            // SQL Server
            if (myDatabase.getDatabaseType() == 1) {
                fixSQLServerForeignKeys();
                fixSQLServerIncorrectDataTypes();
            }

            //do the upgrade
            if (versionNrREPO.equals(sApplicationVersion)) {
                upgradeVector.removeAllElements();
            }
            Enumeration ensemble = upgradeVector.elements();

            // Processes queued pairs in the order they were built. Each pass loads both files,
            // resets progress, fetches tablespaces, and saves the data and repo sets interleaved,
            // pass by pass. It then re-reads the stored version, so the displayed "from" version
            // advances step by step.
            while (ensemble.hasMoreElements()) {
                if (!console) {
                    aUpgradePage.currentVersion.setFieldText(versionNrREPO + " to " + sApplicationVersion);
                }

                String record[];
                record = (String[]) ensemble.nextElement();
                String datafile = record[0];
                String repofile = record[1];
                myDatabase.setDataBinaryfilename(datafile);
                myDatabase.setRepoBinaryfilename(repofile);
                myDatabase.setDataDisplayfilename(datafile);
                myDatabase.setRepoDisplayfilename(repofile);

                AppDBLog.writeLog(niceline);
                AppDBLog.writeLog("Upgrading from version " + versionNrREPO + " to " + sApplicationVersion);
                AppDBLog.writeLog("Loading datafile " + datafile);
                AppDBLog.writeLog("Loading repofile " + repofile);
                myDatabase.loadDataBin(false, false);
                myDatabase.loadRepoBin(false, false);

                dataStatements.setReferenceUsername(myDatabase.getRepoUsername());
                repoStatements.setReferenceUsername(myDatabase.getDataUsername());

                // The total is stored statically on AppStatement, so both display bars share one
                // maximum computed from the freshly loaded statement lists.
                AppStatement.setTotalObjects(dataStatements.getStatements().size() + repoStatements.getStatements().size());
                totalObjects = AppStatement.getTotalObjects();
                if (!console) {
                    dataStatements.getDisplay().getProgress().reset();
                    dataStatements.getDisplay().getProgress().setMaximum(totalObjects);
                    repoStatements.getDisplay().getProgress().reset();
                    repoStatements.getDisplay().getProgress().setMaximum(totalObjects);
                    myDatabase.updateDisplay();
                }

                dataStatements.fetchTableTablespace();
                dataStatements.fetchIndexTablespace();
                repoStatements.fetchTableTablespace();
                repoStatements.fetchIndexTablespace();
                dataStatements.saveDatabaseWithoutConstraints();
                repoStatements.saveDatabaseWithoutConstraints();
                dataStatements.saveConstraints();
                repoStatements.saveConstraints();
                dataStatements.saveForeignKeyConstraints();
                repoStatements.saveForeignKeyConstraints();

                versionNrREPO = repoStatements.getCurrentVersion();

                if (!console) {
                    dataStatements.getDisplay().getProgress().setValue(totalObjects);
                    repoStatements.getDisplay().getProgress().setValue(totalObjects);
                }

                if (versionNrREPO.equals(replaceto)) {
                    fixCodeOrdering();
                }
            } //while enumeration

            AppDBLog.writeLog(niceline);
            //enlarge the database, if needed
            if (myDatabase.getEnlargeDatabase()) {
                myDatabase.setRepoBinaryfilename(myDatabase.getEnlargeRepoFile());
                myDatabase.setDataBinaryfilename(myDatabase.getEnlargeDataFile());
                AppDBLog.writeLog("Loading enlarge repo file: " + myDatabase.getEnlargeRepoFile());
                AppDBLog.writeLog("Loading enlarge data file: " + myDatabase.getEnlargeDataFile());
                myDatabase.loadRepoBin(false, false);
                myDatabase.loadDataBin(false, false);
                dataStatements.setReferenceUsername(myDatabase.getRepoUsername());
                repoStatements.setReferenceUsername(myDatabase.getDataUsername());
                AppStatement.setTotalObjects(dataStatements.getStatements().size() + repoStatements.getStatements().size());
                totalObjects = AppStatement.getTotalObjects();
                if (!console) {
                    dataStatements.getDisplay().getProgress().reset();
                    dataStatements.getDisplay().getProgress().setMaximum(totalObjects);
                    repoStatements.getDisplay().getProgress().reset();
                    repoStatements.getDisplay().getProgress().setMaximum(totalObjects);
                }
                AppDBLog.writeLog("Running enlarge scripts.");
                dataStatements.saveDatabaseWithoutConstraints();
                repoStatements.saveDatabaseWithoutConstraints();
                dataStatements.saveConstraints();
                repoStatements.saveConstraints();
                dataStatements.saveForeignKeyConstraints();
                repoStatements.saveForeignKeyConstraints();
                if (!console) {
                    dataStatements.getDisplay().getProgress().setValue(totalObjects);
                    repoStatements.getDisplay().getProgress().setValue(totalObjects);
                }
            }

            //perform CLOB migration
            if (myDatabase.getDatabaseType() == 0) {
                if (myDatabase.isUseVarchar4KToClobType()) {
                    new AppCLOBMigrater(aUpgradePage, myDatabase, console).convertVARCHAR4KtoCLOB();
                }
                if (myDatabase.isUseLongToClobType()) {
                    new AppCLOBMigrater(aUpgradePage, myDatabase, console).convertLONGtoCLOB();
                }
            }

            if (!console) {
                aUpgradePage.currentAction.setFieldText(getLabelText(281484271026917L));
                myDatabase.updateDisplay();
            }
            // From here on, failures are caught by the inner handler, which logs the error totals
            // and flags the run, so the wizard still advances to its next page.
            try {
                if (!console) {
                    myDatabase.updateDisplay();
                }
                AppDBLog.writeLog("Deleting server cachefiles");
                // The server cache is cleared before the server starts, so it loads from the
                // upgraded schema.
                deleteServerCache();
                AppDBLog.writeLog("Finished deleting server cachefiles");
                AppDBLog.writeLog("Starting application server");
                // With an account id set, the connection info is reinitialised and pointed at that
                // account before the server starts.
                if (myDatabase.getDatabaseAccountId() != null) {
                    AppDBLog.writeLog("Starting server against accountid:" + myDatabase.getDatabaseAccountId());
                    AppConnectionInfo.reinitialize();
                    AppConnectionInfo.setCurrentAccount(myDatabase.getDatabaseAccountId());
                }
                if (!console) {
                    myDatabase.updateDisplay();
                }
                // Starts the application server headless, with output suppressed and
                // self-termination disabled. The fixed five-second pause that follows gives it
                // time to come up before the conversions use it.
                AppServer appServer = AppServer.getInstanceNoGui(null);
                appServer.setShowNoOutput();
                AppServer.setAllowedToTerminate(false);
                appServer.startup();

                if (!console) {
                    myDatabase.updateDisplay();
                }
                waitawhile();
                if (!console) {
                    myDatabase.updateDisplay();
                }
                if (!console) {
                    aUpgradePage.currentAction.setFieldText(getLabelText(281484271026919L));
                }
                AppDBLog.writeLog("Converting views.");
                // A false result from the view conversion only flags errors; the remaining stages
                // still run.
                ret = AppConvertViewsTo501.go(AppDBLog.getLogfile());
                if (!ret) {
                    myDatabase.setErrorsHappend(true);
                }
                AppDBLog.writeLog("Finished converting views.");
                if (!console) {
                    myDatabase.updateDisplay();
                }
                //after convert.
                if (!console) {
                    aUpgradePage.currentAction.setFieldText(getLabelText(281484271026921L));
                }
                // The after-conversion pair runs while the server is up, with repo saved fully
                // before data, mirroring the before stage.
                myDatabase.setRepoBinaryfilename(afterfilename);
                myDatabase.setDataBinaryfilename(afterdata);
                AppDBLog.writeLog("Loading after upgrade repo file: " + afterfilename);
                AppDBLog.writeLog("Loading after upgrade data file: " + afterdata);
                myDatabase.loadRepoBin(false, false);
                myDatabase.loadDataBin(false, false);

                dataStatements.setReferenceUsername(myDatabase.getRepoUsername());
                repoStatements.setReferenceUsername(myDatabase.getDataUsername());
                repoStatements.fetchTableTablespace();
                repoStatements.fetchIndexTablespace();

                AppStatement.setTotalObjects(dataStatements.getStatements().size() + repoStatements.getStatements().size());
                totalObjects = AppStatement.getTotalObjects();
                if (!console) {
                    dataStatements.getDisplay().getProgress().reset();
                    dataStatements.getDisplay().getProgress().setMaximum(totalObjects);
                    repoStatements.getDisplay().getProgress().reset();
                    repoStatements.getDisplay().getProgress().setMaximum(totalObjects);
                }

                if (!console) {
                    myDatabase.updateDisplay();
                }
                AppDBLog.writeLog("Running after upgrade scripts.");
                repoStatements.saveDatabaseWithoutConstraints();
                repoStatements.saveConstraints();
                repoStatements.saveForeignKeyConstraints();
                dataStatements.saveDatabaseWithoutConstraints();
                dataStatements.saveConstraints();
                dataStatements.saveForeignKeyConstraints();
                if (!console) {
                    myDatabase.updateDisplay();
                    dataStatements.getDisplay().getProgress().setValue(totalObjects);
                    repoStatements.getDisplay().getProgress().setValue(totalObjects);
                    aUpgradePage.currentAction.setFieldText(getLabelText(281484271026923L));
                }
                AppDBLog.writeLog("Finished running after upgrade scripts.");
                AppDBLog.writeLog("Upgrading localization entities.");
                // upgrade the localization fk entities
                if (!console) {
                    myDatabase.updateDisplay();
                }
                // The UI variant of the localized-entity upgrade also reports progress into the
                // wizard's action field; both variants flag errors on a false result.
                if (!console) {
                    ret = AppUpgradeLocalizedEntities.go(AppDBLog.getLogfile(), aUpgradePage.currentAction);
                    if (!ret) {
                        myDatabase.setErrorsHappend(true);
                    }
                } else {
                    ret = AppUpgradeLocalizedEntities.go(AppDBLog.getLogfile());
                    if (!ret) {
                        myDatabase.setErrorsHappend(true);
                    }
                }
                if (!console) {
                    myDatabase.updateDisplay();
                }
                AppDBLog.writeLog("Finished upgrading localization entities.");

                if (!console) {
                    aUpgradePage.currentAction.setFieldText(getLabelText(281484644647645L));
                }
                AppDBLog.writeLog("Adding new functional ID's");
                AppAddFunctionalID.go(AppDBLog.getLogfile());
                if (!console) {
                    myDatabase.updateDisplay();
                }
                AppDBLog.writeLog("Finished adding new functional ID's");

                // Runs the cod9-to-cod10 data move after functional IDs are added, and the
                // template authorisation conversion follows.
                declareStatementData();

                AppTemplateAuthConversion converter = new AppTemplateAuthConversion();
                converter.go(AppDBLog.getLogfile());

                if (!console) {
                    myDatabase.updateDisplay();
                }
                if (!console) {
                    aUpgradePage.currentAction.setFieldText(getLabelText(281484271026917L));
                }

                AppDBLog.writeLog("Shutting down application server");
                if (!console) {
                    myDatabase.updateDisplay();
                }
                // The server is shut down, and a second five-second pause follows before the error
                // totals are logged.
                appServer.shutdown();
                waitawhile();
                AppDBLog.writeLog("Total errors in data statements:" + dataStatements.getTotalErrorCount());
                AppDBLog.writeLog("Total errors in repo statements:" + repoStatements.getTotalErrorCount());
                AppDBLog.writeLog(getLabelText(281479516457120l));

                // In the UI, any statement error produces the long advisory text, otherwise a
                // plain success message; in console mode errors are only recorded on the database
                // object.
                if (!console) {
                    aUpgradePage.currentAction.setFieldText(getLabelText(281479516457120L));
                    // The detailed error message appears when either statement set had errors.
                    if (dataStatements.getTotalErrorCount() != 0 || repoStatements.getTotalErrorCount() != 0) {
                        String finishMsg =
                                "The Database upgrade has finished.\n" +
                                "Your Service Desk Application server was successfully started.\n" +
                                "Some errors were encountered during the upgrade.\n" +
                                "Please check the logdatabase.txt file in the log directory to assess the impact of the errors.\n" +
                                "Examples of errors that are unlikely to impact the functioning of the application are:\n" +
                                " - errors related to labels, \n" +
                                " - errors related to messages, \n" +
                                " - errors in dropping a column, \n" +
                                " - errors in adding a constraint because the constraint already existed, \n\n" +
                                "These errors are typically due to missing or changed data items related to functionality that \n" +
                                "has been removed or was not installed. \n" +
                                "We advise to test whether you can connect a Service Desk client to the running Application server.\n" +
                                " You should be able to use the system without any problems. \n" +
                                "Examples of errors that will impact the functioning of the application are: \n" +
                                " - errors in inserting a table, \n" +
                                " - errors in inserting a column, \n\n" +
                                "If you have this type of error please contact support.";
                        AppDBLog.writeLog(finishMsg);
                        AppMessage.showError(finishMsg);
                    }
                    else {
                        AppMessage.showMessage(getLabelText(281479516457120L));
                    }
                }
                else {
                    if (dataStatements.getTotalErrorCount() != 0 || repoStatements.getTotalErrorCount() != 0) {
                        myDatabase.setErrorsHappend(true);
                    }
                }            
            } catch (Throwable t) {
                // Logs the throwable and the error totals gathered so far, shows a generic failure
                // label in the UI, and marks the run as failed.
                AppDBLog.writeLog(t);
                AppDBLog.writeLog("Total errors in data statements:" + dataStatements.getTotalErrorCount());
                AppDBLog.writeLog("Total errors in repo statements:" + repoStatements.getTotalErrorCount());
                AppDBLog.writeLog("The upgrade has failed! Look at the log file to find the reason of the failure.");
                if (!console) {
                    AppMessage.showError(getLabelText(281480281718938l));
                }
                myDatabase.setErrorsHappend(true);
            }

            // Only reached when the outer try completed, so an early failure leaves the wizard on
            // the upgrade page.
            if (!console) {
                aUpgradePage.setNext();
            }
        } catch (Exception e) {
            AppDBLog.writeLog(e);
            if (!console) {
                AppMessage.showError(e);
            }
            if (myDatabase != null) {
                myDatabase.setErrorsHappend(true);
            }
        }
    }

    /**
     * Builds names such as prefix + "sp" + "02" + "05" + data suffix, that is "...sp0205...". Pack
     * or subpack numbers above 99 are cut to their last two digits by doubleDigitNr.
     */
    private String servicePackDataFilename(String filename, int servicepack, int subpack) {
        return filename + "sp" + doubleDigitNr(servicepack) + doubleDigitNr(subpack) + AppDatabase.versionfiledataend;
    }

    private String servicePackRepoFilename(String filename, int servicepack, int subpack) {
        return filename + "sp" + doubleDigitNr(servicepack) + doubleDigitNr(subpack) + AppDatabase.versionfilerepoend;
    }

    /**
     * Pauses the calling thread for five seconds, since sleep is static and always applies to the
     * current thread. An interruption is swallowed, so the wait may end early without notice.
     */
    private void waitawhile() {
        try {
            Thread.currentThread().sleep(5000);
        } catch (Throwable t) {
        }
    }

}
