/*
 * Sets the password modification date of every account with the given subtype to the database's
 * current time, building the SQL for the connection's dialect and running it as one update; any
 * other input changes nothing.
 */
package com.hp.ifc.bus;

import com.hp.ifc.bus.ps.IAppUpdatePwdModDate;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.rep.AppConnectionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppOIDPool;

/**
 * Class to update the password modification date.
 *
 */
public class AppUpdatePwdModDate implements IAppUpdatePwdModDate {

    public static final String REVISION = "$Revision: 1 $";

    public void updatePasswordModificationDates(AppOID accountSubType) {
        // Only these two subtype OIDs are accepted; null or any other subtype returns early.
        if (accountSubType == null ||
            !( accountSubType.equals(AppOIDPool.getOID(281481481158663L)) ||
               accountSubType.equals(AppOIDPool.getOID(281481481158664L))) ) {
            return;
        }

        AppConnectionInfo connInfo = AppConnectionInfo.get(1);
        String sql = null;
        if (connInfo != null) {
            // Dialects other than 0 and 1 leave sql null, so no update runs.
            switch (connInfo.getSQLDialect()) {
            case 0: // Oracle
                sql = "update rep_accounts set acc_password_modification_date = sysdate where acc_subtype = " + accountSubType.toString();
                break;
            case 1: // SQL Server
                sql = "update rep_accounts set acc_password_modification_date = getDate() where acc_subtype = " + accountSubType.toString();
                break;
            }
        }

        if(sql!= null) {
            int affectedRows = AppQueryManager.executeDMLQuery(sql, 1);
            // The count is 0 when no account has this subtype.
            AppDebug.println("pwd expiry option set: "+affectedRows+" updated");
        }
    }
}
