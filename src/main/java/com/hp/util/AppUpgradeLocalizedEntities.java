package com.hp.util;

import com.hp.idk.rep.ApplicationTextStatus;
import com.hp.ifc.bus.AppSequencer;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.da.AppTransContext;
import com.hp.ifc.install.ui.AppLabelLabel;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppQueryResultUtil;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntitySet;

import java.io.IOException;
import java.util.Vector;

/**
   * Utility class that fills in missing records of localized entities.
   * 
   */
public class AppUpgradeLocalizedEntities 
{
  public final static String REVISION = "$Revision: 8 $";


  static public boolean go(String logFileName)
  {
    return go(logFileName, null);
  }
  /**
   * This method searchs in all localized entities for missing records in 
   * locales other then English Basic Western and copies these records.
   * 
   * @param logFileName the file name to write messages to.
   * @param label optional label that shows the entity being processed.
   */
  static public boolean go(String logFileName, AppLabelLabel label)
  {
        boolean success = true;
        try
        {
          AppLog.setLogFile(logFileName);
        }
        catch(IOException ioex)
        {
          AppLog.log(ioex);
          success = false;      
        }
        AppSession appSession;
        AppEntityHome entityHomeLocale;
        AppRecordset recordset=null;
        try
        {
          appSession = AppWorkflowManager.getSystemSession();

          // Both sides come from getSystemSession(), so the host names match whenever the system
          // session returns the same host each time.
          if(!appSession.getHostName().equals(AppWorkflowManager.getSystemSession().getHostName()))
          {
            String msg = "This class can only be called from the server";
            AppLog.log("System", msg);
            throw new AppException(msg);
          }

          // The data mapping model is initialized before any entity home or query is used.
          AppDataMappingModel.initialize();
          entityHomeLocale = appSession.getEntityHome(204L);        

          AppWhere where = new AppWhere();
          // Selects every locale whose attribute 21 is not OID 1033; 1033 is the source locale the
          // missing rows are copied from.
          AppCriterium criterium = new AppCriterium(21L, new AppOID(1033L));
          criterium.setNegator(true);
          where.putValue(1,criterium);
          // find the locales to process
           IAppEntitySet localeEntitySet = entityHomeLocale.find(new AppAttributeSelection(2044L), where);
          // With no target locales nothing is copied and the method returns success.
          if(localeEntitySet != null  && localeEntitySet.getIdList() != null && localeEntitySet.getIdList().length > 0 )
          {
            int totalOperations=0;
            int numberOfTargetEntities=0;
              AppEntityInfo[] entityInfos = AppObjectModel.getAllEntities();
              // calculate the total number of operations to be done
            for(int i=0;i<entityInfos.length;i++)
            {
              if(entityInfos[i].isLocalized() && !entityInfos[i].isAbstract())
              numberOfTargetEntities++;
            }
            // Computed but not read afterwards; for example 12 localized entities and 3 locales
            // give 36.
            totalOperations = numberOfTargetEntities * localeEntitySet.getIdList().length;
             // Both arrays are filled in the same order, so index j pairs a locale's numeric id
             // (attribute 2044) with its entity OID.
             int[] intLocaleOIDs = new int[localeEntitySet.getIdList().length];
             AppOID[] entOIDs = new AppOID[localeEntitySet.getIdList().length];
             for (int j=0;j<localeEntitySet.getIdList().length;j++)
             {
               intLocaleOIDs[j] = ((Integer) localeEntitySet.open(localeEntitySet.getIdList()[j], false).getValue(2044L)).intValue();
               entOIDs[j] = localeEntitySet.getIdList()[j];
             }
             AppQuery query = new AppQuery();
             AppAttributeValues attributes = new  AppAttributeValues();
             // Status given to every inserted row, looked up once for the whole run.
             AppOID appStatusNew = ApplicationTextStatus.getStatusNew(appSession);
             //  for each entity check if the localized entity is really localized
            for(int i=0;i<entityInfos.length;i++)
            {

              // Abstract and non-localized entities are skipped here as in the counting loop, so
              // both loops cover the same set.
              if(!entityInfos[i].isLocalized() || entityInfos[i].isAbstract())
                continue;

              AppLog.log("Upgrade Localized Entities", "Processing entity:" + entityInfos[i].getName());
              if(label != null)
                  label.setFieldText("Processing entity:" + entityInfos[i].getName());
              
              // get the 'Localized Data' attribute ID to retrieve the foreign key attribute ID
              AppOID locDataAttID = entityInfos[i].getAttributeIDLocalizedData();
              // get the entity Id that is to be inserted with new rows.
              AppEntityInfo entityInfoTo = AppObjectModel.getAttributeInfo(locDataAttID).getEntityToInfo();
              // the reference attribute holds the foreign key to the localized entity
              // we need this to insert the foreign key value
              AppAttributeInfo atrributeInfoTo = AppObjectModel.getAttributeInfo(locDataAttID).getReferenceAttribute();
              // Stays null if the target entity has no attribute referencing entity 204; the
              // insert then sets a null attribute ID.
              AppOID locale_oid = null;
              // find the attribute of the target entity that references the locale entity
              AppAttributeInfo [] attributeInfoTo = entityInfoTo.getAttributes();
              for(int ii=0;ii<attributeInfoTo.length;ii++)
              {
                AppEntityInfo entityInfoToRel = attributeInfoTo[ii].getEntityToInfo();
                if(entityInfoToRel != null && entityInfoToRel.getID().equals(204L))
                {
                  locale_oid =  attributeInfoTo[ii].getID();
                  break;
                }
              }
              
              AppAttributeSelection selAttributes = new AppAttributeSelection(entityInfos[i].getPrimaryKeyID());
              selAttributes.putValue(entityInfos[i].getDefaultShowAttributeID());
              
              // The query object is reused for the insert statements below, so it is reset to a
              // select for each entity.
              query.setSelectQuery(entityInfos[i].getID(), selAttributes, null);
              query.setLocale(1033);
              // Each new recordset replaces the previous one without release; only the last one is
              // released in finally.
              recordset = AppQueryManager.execute(query);
              for ( int indLocaleLoop=0; indLocaleLoop < intLocaleOIDs.length; indLocaleLoop++ )
              {
                // Each locale gets its own transaction, so a failed locale does not undo rows
                // committed for earlier locales.
                AppTransContext transCtx = AppTransContext.getContext();
                boolean commitRequired = false;
                // find all current records for the current localized entity for the current locale
                if (recordset.getRecordCount() > 0)
                {
                    AppQuery queryExistingData = new AppQuery();
                    queryExistingData.setSelectQuery(entityInfos[i].getID(), selAttributes, null);
                    queryExistingData.setLocale(intLocaleOIDs[indLocaleLoop]);
                    AppRecordset recordsetExistingData = AppQueryManager.execute(queryExistingData);
                    // collect the primary keys of the records that exist in this entity for this locale.
                    Vector existingIdentities = new Vector();
                    if (recordsetExistingData.getRecordCount() > 0)
                    {
                      recordsetExistingData.moveFirst();
                      while(!recordsetExistingData.getEOF())
                      {
                        AppAttributeValues attVals = AppQueryResultUtil.toAttributeValues(recordsetExistingData, selAttributes);
                        // Primary keys are compared with Vector.contains, so matching depends on
                        // equals() of the returned key values.
                        existingIdentities.addElement(attVals.getValue(entityInfos[i].getPrimaryKeyID()));
                        recordsetExistingData.moveNext();
                      }

                    }

                    recordset.moveFirst();
                    while(!recordset.getEOF())
                    {
                        AppAttributeValues attVals = AppQueryResultUtil.toAttributeValues(recordset, selAttributes);
                      // get the primary key value from the just found record (locale 1033), and compare to the primary key values
                      // which exist in the current entity for the current locale.
                      // if the value is not in that list, then we insert a record.
                      if (!existingIdentities.contains(attVals.getValue(entityInfos[i].getPrimaryKeyID())))
                      {
                        attributes.clear();
                        attributes.setValue(locale_oid, entOIDs[indLocaleLoop]);
                        AppOID defaultAttrOID = entityInfoTo.getDefaultShowAttributeID();
                        // Each copied row gets a fresh OID as its own primary key, while the
                        // source key goes into the foreign key column.
                        attributes.setValue(entityInfoTo.getPrimaryKeyID(), AppOIDFactory.create());
                        attributes.setValue(atrributeInfoTo.getID(), attVals.getValue(entityInfos[i].getPrimaryKeyID()));
                        // The default show text is copied from the 1033 row as the initial value
                        // for the new locale.
                        attributes.setValue(defaultAttrOID, attVals.getValue(entityInfos[i].getDefaultShowAttributeID()));
                        // set up the attributes
                        AppCalendar calendar = new AppCalendar();
                        attributes.setValue(555024388L, new Double(calendar.toDouble()));
                        attributes.setValue(645332993L, appSession.getAccountID());
                        attributes.setValue(281478485114983L, appStatusNew);
                        query.setInsertQuery(entityInfoTo.getID(), attributes);
                        try
                        {
                          AppQueryManager.execute(query, transCtx);
                          commitRequired = true;
                          if(entityInfoTo.trackVersion())
                          {
                                AppSequencer.updateVersion(transCtx,
                                                      entityInfoTo.getID().longValue());
                          }
                        }
                        catch(Throwable tr)
                        {
                            AppLog.log("While copying records the following error occured: " +
                                       tr.getLocalizedMessage()+ " for the next query: " +
                                       query.toStringEx(), tr);
                        }
                      }
                      recordset.moveNext();
                    }
                }
                // Commits when at least one insert succeeded; otherwise the transaction is rolled
                // back, which also covers an empty source recordset.
                if ( commitRequired )
                  transCtx.commit();
                else
                  transCtx.rollback();
              }
            }
          }
        }
        catch (Throwable th)
        {
            AppLog.log("Error copying new application texts ", th);
            success = false;
        }
        finally
        {
          // Runs even on failure.
          if(recordset != null)
            recordset.release();
        }
        return success;
  }

    public static void main(String[] args)
    {
      System.exit(AppUpgradeLocalizedEntities.go("logUpgradeEntities.txt") ? 0 : 1);
    }
}
