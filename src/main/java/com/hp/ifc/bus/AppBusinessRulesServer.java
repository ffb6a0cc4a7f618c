/*
 * Runs server-side entity hooks for several entity types, each a static nested subclass of
 * AppServerEntity that overrides one or more save, insert, destroy, begin, final or commit
 * callbacks. Most handlers call the inherited behaviour and then bump a version number through
 * AppSequencer inside the transaction, or mark a cache as unfresh after commit, so dependent data
 * is reloaded. Locale fills in localized text rows for a newly inserted locale. Attribute turns a
 * new custom field into a real database table or column, keeping per-thread state that doBegin
 * creates, trueSaveAll and postCommit read, and doFinal removes. Session ends logged-in sessions
 * by stopping their worker threads, and Account encrypts passwords and enforces the licensed count
 * of named users.
 */
package com.hp.ifc.bus;

import com.hp.idk.rep.ApplicationTextStatus;
import com.hp.ifc.da.AppDbUtil;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.da.AppTransContext;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppAttributeTypeInfo;
import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.db.AppColumnInfo;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.rep.db.AppMapEntityInfo;
import com.hp.ifc.rep.db.AppTableInfo;
import com.hp.ifc.sys.AppLicenseInfo;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppBase64;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.ifc.util.AppCryptor;
import com.hp.ifc.util.AppCustomFieldNamingScheme;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.IAppIterator;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Holds only the REVISION string and the nested entity handlers; none of the handlers share state
 * with one another.
 */
public class AppBusinessRulesServer
{
	public static final String REVISION = "$Revision: 26 $";


   /**
    * Handles the locale entity: it blocks deleting the default locale, copies the locale number
    * into the object id on insert, and seeds text rows for a new locale after commit.
    */
   public static class Locale extends AppServerEntity
   {
      @Override
      protected void trueDestroy(
         AppTransContext  pTransaction,
         AppSession       pSession,      
         Object           pState,
         AppQuery         pQuery
      )
      {
         // The whole delete is refused, with no partial delete, if even one id in the set is the
         // default locale.
         if (containsDefaultLocale(pQuery.getIdSet()))
         {
            throw AppMsg.create(4411555847L); 
         }
         else
         {
            super.trueDestroy( pTransaction,
                               pSession,
                               pState,
                               pQuery
                             );
         }
      } //trueDestroy      

      private static boolean containsDefaultLocale(AppIdSet pIdSet)
      {
         for (IAppIterator vIt = pIdSet.begin(); !vIt.atEnd(); vIt.advance())
         {
            // Each id is cast from long to int before the comparison because getDefaultLocale is
            // compared as an int, so only the low 32 bits of the id take part.
            if ((int) ((AppOID) vIt.key()).longValue() == AppDictionary.getDefaultLocale())
            {
               return true;
            }
         }
         return false;
      }

      @Override
      protected void trueInsert(
         AppTransContext  pTransaction,
         AppSession       pSession,      
         Object           pState,
         AppQuery         pQuery
      )
      {
         AppAttributeValues vAttributeValues = pQuery.getAttributeValues();

         Object vTypeLocaleId = vAttributeValues.getValue
                                   (
                                       AppOIDPool.getOID(
                                          2044L
                                       )
                                   );         
           
         // Only an Integer value is copied. Any other type, or no value, leaves attribute 21 as
         // the caller set it. For example, Integer 7 becomes AppOID(7) under attribute 21, so the
         // locale's object id equals its locale number.
         if (vTypeLocaleId instanceof java.lang.Integer)
         {
            AppOID vLocaleId = new AppOID (
                                       ( (Integer) vTypeLocaleId ).longValue()
                                    );

            vAttributeValues.setValue
                             (
                                 AppOIDPool.getOID(
                                    21L
                                 ),
                                 vLocaleId
                             );         
         }            

         super.trueInsert(pTransaction, pSession, pState, pQuery);
      }

      @Override
      protected void postCommit(
         AppSession     pSession,
         long           pEntityID,
         Object         pState,
         AppQuery[]     pQueries
      )
      {        
         // Only action 2 is handled; for every other action this post-commit hook does nothing.
         // The new locale is read from attribute 21, which trueInsert filled in.
         if (pQueries[0].getAction() != 2)
         {
            return;
         }

         AppOID vNewLocale = 
           (AppOID) pQueries[0].getAttributeValues().getValue
                                  (
                                     AppOIDPool.getOID(
                                        21L
                                     )
                                  );
         AppQuery vQuery = new AppQuery();
         AppAttributeValues vAttributeValues = new AppAttributeValues();
         AppOID vStatusNew = ApplicationTextStatus.getStatusNew(pSession);
         AppEntityInfo[] vAllEntities = AppObjectModel.getAllEntities();
         AppRecordset vRecordset = null;
         int vCount = 0;
         
         // The outer finally releases the recordset held in vRecordset when the loop ends or
         // throws. vRecordset is reassigned for each localized entity, and the release runs on the
         // last one assigned.
         try
         {
            for (int i = 0; i < vAllEntities.length; ++i)
            {
              // Only entities that are both localized and concrete get new text rows. Abstract
              // entities are skipped because their rows are reached through their concrete
              // entities.
              if (!vAllEntities[i].isLocalized()) continue;
               if (vAllEntities[i].isAbstract()) continue;
               
               // Get linked table
               AppOID vAttributeIDLocalizedData = vAllEntities[i].getAttributeIDLocalizedData();
               // The localized-data attribute links the entity to its text entity (vText), and its
               // reference attribute is the column in the text entity that points back to the
               // owning record.
               AppEntityInfo vText  = AppObjectModel.getAttributeInfo
                                                      ( 
                                                          vAttributeIDLocalizedData
                                                      ).getEntityToInfo();
               AppAttributeInfo vReferenceAttribute = 
                            AppObjectModel.getAttributeInfo
                                              ( 
                                                  vAttributeIDLocalizedData
                                              ).getReferenceAttribute();                
               // get locale atribute
               AppOID vLocaleAttrID = null;
               // The locale column of the text entity is taken to be the first attribute whose
               // target entity has ID 204; the search stops at that first match.
               AppAttributeInfo[] vAllAttribs = vText.getAttributes();
               for (int j = 0; j < vAllAttribs.length; ++j)
               {
                  AppEntityInfo vEntityToInfo = vAllAttribs[j].getEntityToInfo(); 
                  if (null != vEntityToInfo)
                  {
                     if (vEntityToInfo.getID().equals(
                                                   204L
                                                )
                        )
                     {
                        vLocaleAttrID = vAllAttribs[j].getID();
                        break;
                     }
                  }
               } // for j

               // Will insert new entries for the new locale

               AppAttributeSelection vAttributeSelection = 
                                new AppAttributeSelection
                                      (
                                         vAllEntities[i].getPrimaryKeyID()
                                      );

               // Field 0 of the result is the primary key and field 1 is the default show
               // attribute, which is why vFields[0] and vFields[1] are read below.
               vAttributeSelection.putValue(
                                   vAllEntities[i].getDefaultShowAttributeID()
                                );

               vQuery.setSelectQuery(
                         vAllEntities[i].getID(), 
                         vAttributeSelection, 
                         null
                      );

               // Get text in default locale
               
               vQuery.setLocale( AppDictionary.getDefaultLocale() );

               // The select runs with the default locale, so each record returns its text in that
               // locale. That text is then copied as the starting text for the new locale.
               vRecordset = AppQueryManager.execute(vQuery);

               AppField[] vFields = vRecordset.getFields();

               AppField vIdField = vFields[0]; // ID
               AppField vStringField = vFields[1]; // Default show attribute

               // An entity with no records opens no transaction and inserts nothing.
               if ( vRecordset.getRecordCount() > 0 )
               {
                  AppTransContext vTransaction = AppTransContext.getContext();
                  // One transaction covers all inserts for this entity. It is committed in the
                  // finally block if at least one insert succeeded, and rolled back otherwise.
                  boolean        vCommitTransaction = false;

                  try
                  {
                     vRecordset.moveFirst();
               
                     while ( !vRecordset.getEOF() )
                     {
		                 // vAttributeValues and vQuery are reused for every row, so clear() must
		                 // run first, or values from the previous row's insert would carry over.
		                 vAttributeValues.clear();

                           vAttributeValues.setValue
                                     (
                                        vLocaleAttrID,
                                        vNewLocale
                                     );

                           AppOID vDefaultShow = 
                                          vText.getDefaultShowAttributeID();
   
                           // Each text row gets a freshly generated primary key. The reference
                           // attribute points to the source record's id, and the default-show
                           // value is the default-locale string.
                           vAttributeValues.setValue
                                              (             
                                                 vText.getPrimaryKeyID(),
                                                 AppOIDFactory.create()
                                              );
                           vAttributeValues.setValue
                                               (
                                                  vReferenceAttribute.getID(),
                                                  new AppOID( vIdField.getLong() )
                                               );
                           vAttributeValues.setValue
                                               (
                                                  vDefaultShow,
                                                  vStringField.getString()
                                               );
                           // The new row is stamped with the current time as a double, the
                           // session's account, and the "new" status from ApplicationTextStatus,
                           // so it can be recognised as untranslated.
                           vAttributeValues.setValue
                                               (
                                                  555024388L,
                                                  new Double( new AppCalendar().toDouble() )
                                               );
                           vAttributeValues.setValue
                                               (
                                                  645332993L,
                                                  pSession.getAccountID()
                                               );
                           vAttributeValues.setValue
                                               (
                                                  281478485114983L,
                                                  vStatusNew
                                               );
                           vQuery.setInsertQuery(
                                     vText.getID(), 
                                     vAttributeValues
                                  );

                           try
                           {
                              // The flag is set only after a successful insert. If every insert
                              // for this entity fails, the finally block rolls back instead of
                              // committing.
                              AppQueryManager.execute(vQuery, vTransaction);
                              //say we need to commit it
                              vCommitTransaction = true; 
                              
                              if ( vText.trackVersion() )
                              {
                                 AppSequencer.updateVersion(
                                    vTransaction, 
                                    vText.getID().longValue()
                                 );
                              }
                           }
                           catch(AppException vApplicationException)
                           {
                              // Failed inserts are counted and skipped. vCount is declared outside
                              // the entity loop, so it totals failures across all localized
                              // entities. The 51st failure rethrows, and the finally block still
                              // commits any earlier successful inserts for the current entity.
                              ++vCount;
                              if ( vCount > 50 )
                              {
                                 throw (AppException) 
                                            vApplicationException.fillInStackTrace();
                              }
                           }
		                     vRecordset.moveNext();
                     } //while
                  } finally {
                     // This runs whether or not the loop threw, so the transaction is always ended
                     // with a commit or a rollback before moving to the next entity.
                     if (vCommitTransaction == true)
                     {
                        vTransaction.commit();
                     }
                     else
                     {
                        vTransaction.rollback();
                     }                       
                  }
               }        
            }
         }
         finally
         {
              if(vRecordset != null)
                 vRecordset.release();
         }
      }
   }
   
   

   /**
    * After any save of general settings, bumps the version of entity 2690908176 in the same
    * transaction.
    */
   public static class GenSettings extends AppServerEntity
   {
      @Override
      protected void postSaveAll(
         AppTransContext   pTransaction,
         AppSession        pSession,
         long              pEntityID,
         Object            pState,
         AppQuery[]        pQueries
      )
      {
         super.postSaveAll(
            pTransaction, 
            pSession, 
            pEntityID, 
            pState, 
            pQueries
         );
         
         AppSequencer.updateVersion( 
            pTransaction,
            2690908176L
         );
      }
   }

   

   /**
    * Creates physical storage for new custom fields. The static table data maps the current Thread
    * to a CustomFieldDataEntry, so doBegin, trueSaveAll, saveDataMapping, rollbackDDLExecution,
    * postCommit and doFinal on one thread all see the same entry. doFinal must run to remove it.
    */
   public static class Attribute extends AppServerEntity
   {
      // Define the maximum number of custom field in each entity.
      private static final int MAX_NUMBER_OF_CUSTOM_FIELD = 1000;
      // Define the maximum number of long text custom field in each entity.
      private static final int MAX_NUMBER_OF_LONG_TEXT_CUSTOM_FIELD = 128;

      
      /**
       * These are the attribute type IDs of the 4K and 64K long-text types;
       * checkCustomFieldNumberLimitation counts these two types against
       * MAX_NUMBER_OF_LONG_TEXT_CUSTOM_FIELD.
       */
      private static final long ATT_TYPE_4K_ID = 14L;
      private static final long ATT_TYPE_64K_ID = 376744L;
      private static final String CUSTOM_FIELD_DDLLOG_FILE_NAME = "CustomFieldDDLLog.sql";
      private static final String CUSTOM_FIELD_DMLLOG_FILE_NAME = "CustomFieldDMLLog.sql";
      /**
       * This session property key holds the DML-logging state from before doBegin forced it on, so
       * that doFinal can put it back.
       */
      private static final String SESSION_DMLLOG_FLAG =  "DMLLOG_FLAG";
      // store CustomFieldDataEntry of thread scope.
      private static AppHashTable data = new AppHashTable();

      @Override
      protected void doBegin (
         AppSession     pSession, 
         long           pEnitityID, 
         Object         pState, 
         AppQuery[]     pQueries
      )
      {
         AppAttributeInfo oAttribute = getNewCustomFieldInfo(pQueries);
         // An entry is stored even when oAttribute is null. trueSaveAll then sees a null attribute
         // and takes the plain save path.
         data.put(Thread.currentThread(), new CustomFieldDataEntry(oAttribute, null, false, null, false));
         if (oAttribute != null)
         {
             long lSysTypeID = oAttribute.getAttributeTypeInfo().getSystemType();
             AppEntityInfo refEntityinfo = oAttribute.getEntityToInfo();
             // This applies to a field of system type 372965377 whose target entity is not in the
             // loaded object model. The model is refreshed so the target can be found before the
             // DDL is built.
             if(lSysTypeID == 372965377L && refEntityinfo == null)
             {
                  StringBuffer sbErrMsg = new StringBuffer();
                  sbErrMsg.append("The entity referred by custom field[ID='")
                          .append(oAttribute.getID()).append("',")
                          .append(" Name='")
                          .append(oAttribute.getName()).append("'] ")
                          .append(" is not loaded.")
                          .append("\nReloading Object Model is needed.");
                   AppDebug.println(sbErrMsg.toString());
                   refreshObjectModel();
              }
             //limit the number of long text custom fields of the entity
             checkCustomFieldNumberLimitation(oAttribute);
             // to log custom field DDL and DML to file, the DML logger must be set to true
             if (pSession != null)
             {
                 // The current flag is saved first, so doFinal can restore it after logging was
                 // forced on for the custom field DDL and DML.
                 pSession.setProperty(SESSION_DMLLOG_FLAG, 
                                         new Boolean(pSession.getDMLLogging()));
                 pSession.setDMLLogging(true);
             }
         }// if valid
      }// doBegin
 
      /**
       * The custom-field path runs in three steps: create the table or column, save the records
       * through super.trueSaveAll, then insert the mapping metadata. A failure in any step drops
       * the DDL objects through rollbackDDLExecution. This method returns null on every path; the
       * value from super.trueSaveAll is not passed on.
       */
      @Override
      protected Object trueSaveAll(
         AppTransContext   pTransaction,
         AppSession        pSession,
         long              pEntityID,
         Object            pState,
         AppQuery[]        pQueries
      )
      {
         CustomFieldDataEntry entry = (CustomFieldDataEntry) data.get(Thread.currentThread());
         // With no entry, or no new custom field to store, this is an ordinary save. The entry is
         // removed here, and doFinal also removes it.
         if (null == entry || entry.getAttributInfo() == null)
         {
             super.trueSaveAll(
                 pTransaction, 
                 pSession, 
                 pEntityID, 
                 pState, 
                 pQueries
             );        
             data.remove(Thread.currentThread());
         }
         else
         {
        	 // DML of this save is written to the custom-field DML log file; a null transaction
        	 // skips only this step.
        	 if (pTransaction!=null)
        	 {
        		 pTransaction.setLogFileName(CUSTOM_FIELD_DMLLOG_FILE_NAME);
        	 }
   		 
         try
         {             
              //1. create the database objects first
              createDBObjects(pEntityID, pQueries);
              //2. save the data
              super.trueSaveAll(
                 pTransaction, 
                 pSession, 
                 pEntityID, 
                 pState, 
                 pQueries
              );
              //3. save the table and column metadata
              saveDataMapping(pTransaction, pEntityID, pQueries);                             
         }//try
         catch(AppException e)
         {
         	// An AppException is rethrown unchanged after the DDL is dropped. Any other Throwable
         	// is replaced below by a new AppException built from message text 633318800490579L.
         	if(AppCompilerDirectives.DEBUG)
                e.printStackTrace();
               
            //make sure all DDL SQL did not take effect   
            rollbackDDLExecution();
            throw e;
         }//catch(AppException)
         catch(Throwable e)
         {
         	if(AppCompilerDirectives.DEBUG)
                e.printStackTrace();
            
            //make sure all DDL SQL did not take effect
            rollbackDDLExecution();
            AppException nestException = new AppException
                  (AppDictionary.getInstance().getMessageText(633318800490579L));
            nestException.fillInStackTrace();
            throw nestException;            
         }//catch(Throwable)
         }//else
         return null;
      }// trueSaveAll


      /**
       * After saving an attribute, bumps the version of entity 102 in the transaction, whether or
       * not a custom field was created.
       */
      @Override
      protected void postSaveAll(
         AppTransContext   pTransaction,
         AppSession        pSession,
         long              pEntityID,
         Object            pState,
         AppQuery[]        pQueries
      )
      {
         super.postSaveAll(
            pTransaction, 
            pSession, 
            pEntityID, 
            pState, 
            pQueries
         );      
            
         AppSequencer.updateVersion(
            pTransaction,
            102L
         );
      }//postSaveall

      /**
       * Runs only when doBegin found a new custom field. It reloads the field's label text from
       * the repository into the dictionary for the dictionary's locale, then rebuilds the object
       * model so the new field is visible.
       */
      @Override
      protected void postCommit(
         AppSession     pSession,
         long           pEntityID,
         Object         pState,
         AppQuery[]     pQueries
      )
      {
         CustomFieldDataEntry oEntry = (CustomFieldDataEntry) data.get(Thread.currentThread());
         if (null != oEntry && oEntry.getAttributInfo() != null)
         {
            AppOID oLabelID = oEntry.getAttributInfo().getLabelID();
            AppDictionary oDict = AppDictionary.getInstance();
            String sText = AppSrvRepository.getLabelText(oLabelID, oDict.getLocale());
            oDict.putLabelText(oLabelID, sText);
            refreshObjectModel();
         }         
      }//postCommit
      
      //Refresh object model after DDL execution.
      // The CacheManager will reset and Object Model will be reset and built as well
      private void refreshObjectModel()
      {
           // Caches 102 and 205 are marked unfresh before AppObjectModel.refresh so the rebuild
           // reads current data. A failure is logged and not thrown, so a committed save is not
           // undone by a refresh error.
           try
           {            
              // ObjectModel Dictionary is refreshed.
              AppCacheManager.setAsUnFresh(102L);
              AppCacheManager.setAsUnFresh(205L);
              AppObjectModel.refresh();
           }//try
           catch(Throwable vThrow)
           {
              AppLog.log(AppDictionary.getInstance().getMessageText(
                                            633318800490585L), vThrow);                        
           }//catch
      
      }//refreshObjectModel
      
      @Override
      protected void doFinal(
         AppSession     pSession,
         long           pEntityID,
         Object         pState,
         AppQuery[]     pQueries
      )
      {
         // The per-thread entry is removed first, so the next request on a pooled thread does not
         // see this save's custom field.
         data.remove(Thread.currentThread());
         if (pSession != null)
         {
             // The flag is null when doBegin found no custom field or had no session, and then
             // logging is left as it is.
             Boolean bDMLLoggingFlag = (Boolean) pSession.getProperty(SESSION_DMLLOG_FLAG);
             if (bDMLLoggingFlag != null)
             {
             	//recover the dml logger state
                 pSession.setDMLLogging(bDMLLoggingFlag.booleanValue());
             }
         }
      }//doFinal
      
      /**
       * Only new 4K or 64K long-text fields are limited; other types pass without counting.
       */
      private void checkCustomFieldNumberLimitation(AppAttributeInfo pAttribute)
      {
         AppEntityInfo oEntityInfo = pAttribute.getEntityInfo();         
         AppAttributeInfo[] vAttributeInfoList = oEntityInfo.getCustomFieldAttributes();
         int iCount = 0;
         long lCustomFieldTypeID = pAttribute.getAttributeTypeInfo().getID().longValue();
         if (lCustomFieldTypeID == ATT_TYPE_64K_ID  || 
         	lCustomFieldTypeID == Attribute.ATT_TYPE_4K_ID)
         {
            for (int i = 0; i < vAttributeInfoList.length; ++i)
            {
                AppAttributeTypeInfo vAttributeType = vAttributeInfoList[i].getAttributeTypeInfo();        
                long lTypeID = vAttributeType.getID().longValue();
                
                if (lTypeID == ATT_TYPE_64K_ID  || 
                	lTypeID == ATT_TYPE_4K_ID)
                {
                    iCount ++;
                }
             }
             // The count covers existing long-text custom fields of the entity, so with 128
             // already present the 129th is rejected; 127 existing lets one more through.
             if(iCount >= MAX_NUMBER_OF_LONG_TEXT_CUSTOM_FIELD)
             {
                 AppException oException = new AppException(633318800687187L, 
                                   oEntityInfo.getID(),
                                   new Long(MAX_NUMBER_OF_LONG_TEXT_CUSTOM_FIELD));
                 oException.fillInStackTrace();
                 throw oException;
             }
         }//if
      }//checkCustomFieldNumberLimitation      
      
      //1. Create custom field database metadata 
      private void createDBObjects(long pEntityID, AppQuery[] pQueries)throws Throwable
      {
         // Acts only on a save of entity 104 that carries a new custom field. It either adds a
         // column to an existing custom table or builds a new table, and records which in the
         // thread's entry for saveDataMapping and rollbackDDLExecution.
         if (pEntityID == 104L)
         {
            CustomFieldDataEntry oEntry = (CustomFieldDataEntry) data.get(Thread.currentThread());
            AppAttributeInfo oAttribute = null;
            if(oEntry != null)
               oAttribute = oEntry.getAttributInfo();
            
            if (null != oAttribute)
            {
                boolean createATable = false;
                boolean isAlwaysInsertTable = false;
                AppAttributeTypeInfo oAttributeType = oAttribute.getAttributeTypeInfo();
                // A type of 4000 or more always gets a new table. A shorter type first looks for
                // an existing custom table that can hold a column of the computed length.
                if (oAttributeType.getMaxLength() < 4000)
                {
                    int iColumnLength = 30;
		            // Primitive type 2 takes its column length from the type's maximum length, and
		            // every other type keeps 30. When getCharacterSetTypeDatabase returns 3 and
		            // the maximum is below 1333, the length is tripled: a maximum of 100 gives
		            // 300, and 1332 gives 3996, which stays under 4000. A maximum of 1500 gives
		            // 1500.
		            if (oAttributeType.getPrimitiveType() == 2)
                    {
			            int iDbCharTypeID = AppBusinessManager.getCharacterSetTypeDatabase();
                        //actual column length
			            
				if (iDbCharTypeID == 3 && oAttributeType.getMaxLength() < 1333)
                            iColumnLength = 3 * oAttributeType.getMaxLength();
			            else 
                            iColumnLength = oAttributeType.getMaxLength();
		            }

                    // A null result means no existing custom table for the entity has room for
                    // this length, so a table is created below.
                    AppTableInfo oCustomTable = AppCustomFieldNamingScheme.findCustomTable(
                                                    oAttribute.getEntityInfo().getID(),
                                                    iColumnLength);
                    //need to create a new table
                    if(oCustomTable == null)
                    {
		                createATable = true;                    
                    }
                    else
                    {
                        // The entry is filled before the ALTER runs. If the DDL fails,
                        // rollbackDDLExecution still knows which column to check and drop.
                        AppColumnInfo oCustomColumn = buildColumn(
                                                          oAttribute.getEntityInfo(), 
                                                          oAttribute, 
                                                          oCustomTable);
                        oEntry.setTableInfo(oCustomTable);
                        oEntry.setCustomInfo(oCustomColumn);
                        oEntry.setTableCreated(false);
                        oEntry.setAlwaysInserTable(isAlwaysInsertTable);
                        // alter the table to add a custom column
                        createDBColumn(oCustomColumn);
                    }
                }    
                else 
                    createATable = true; 
		            
                // When a table is created, the column info is cleared, and saveDataMapping saves
                // the whole table's metadata and all its columns instead of a single column.
                if(createATable)
                {
                    AppTableInfo oNew = buildCustomTable(oAttribute);
                    oEntry.setTableInfo(oNew);
                    oEntry.setTableCreated(true);
		            oEntry.setCustomInfo(null);
                    oEntry.setAlwaysInserTable(isAlwaysInsertTable);
		            // create the table
                    createDBTable( oNew );
                }            
             }//oAttribute != null
         }//if
      }//createDBObjects
       /*
        * Saves the table metadata if a table was created,
        * otherwise the metadata of the added column.
        */
      private void saveDataMapping
      (
         AppTransContext  pTransaction, 
         long             pEntityID,
         AppQuery[]       pQueries
      )
      {
         // The choice follows the entry's tableCreated flag, which createDBObjects set on
         // whichever path it took.
         CustomFieldDataEntry oEntry = (CustomFieldDataEntry) data.get(Thread.currentThread());
         if (oEntry != null)
         {
            if (oEntry.isTableCreated())
               saveTableMetaData( 
                  pTransaction,
                  oEntry.getTableInfo(),
                  oEntry.getAttributInfo(),
		            oEntry.isAlwaysInsertTable()
               );
            else 
               saveColumnMetdata(pTransaction, oEntry.getColumnInfo());
         }
      }//saveDataMapping

      /**
       * The undo is limited to the DDL that createDBObjects may have run. A table or column is
       * dropped only if it exists in the database, and any failure, including an entry with no
       * table or column recorded, is logged and not thrown, so the caller's own exception is what
       * surfaces.
       */
      private void rollbackDDLExecution()
      {
         CustomFieldDataEntry oEntry = (CustomFieldDataEntry) data.get(Thread.currentThread());
         if(oEntry != null)
         {
            String sQuery = null;
            try
            {           
               // A created table is dropped as a whole; otherwise only the added column is dropped
               // from the existing custom table.
               if (oEntry.isTableCreated())
               {
                  AppTableInfo oTable = oEntry.getTableInfo();
                  if (AppDbUtil.checkTableExists(oTable.getName()))
                  {
                     sQuery = AppDbUtil.generateDropTableScripts(oTable);
                     AppQueryManager.executeDDLQuery(
		        		 sQuery, 
                         11, 
                         10, 
                         true, 
                         CUSTOM_FIELD_DDLLOG_FILE_NAME);
                  }
               }//if
               else 
               {
                  AppColumnInfo oColumn = oEntry.getColumnInfo();
                  if(AppDbUtil.checkColumnExists(oColumn.getTableInfo().getName(), 
                                          oColumn.getName()) == true)
                  {                  
                     sQuery = AppDbUtil.generateDropColumnScript(oColumn);
                     AppQueryManager.executeDDLQuery(sQuery, 
                        11, 
                        9,
                        true, 
                        CUSTOM_FIELD_DDLLOG_FILE_NAME);
                  }
               }
               if(AppCompilerDirectives.DADEBUG)
                  AppLog.log("Debug", sQuery);              
            }
            catch(Throwable vThrow)
            {
               AppLog.log("Data Access", vThrow);
            }//catch
         }//oEntry
         
      }//rollbackDDLExecution
   /* This method checks to see if a new Custom field has been created.
   If a new Custom field was not created it returns null.
    */
      private AppAttributeInfo getNewCustomFieldInfo(AppQuery[] pQueries)
      {
         // Returns an attribute description only for a new custom field that is enabled and not
         // hidden. It returns null when no query has action 2 on entity 104, or when the field is
         // disabled or hidden.
         int l = pQueries.length;
         AppAttributeValues oAttributeValue = null;
         String sLabelKey = null;
         
         for(int x=0;x<l;x++)
         {
            // Only the first matching query is used; any later inserts of entity 104 in the same
            // batch are ignored.
            if((2 == pQueries[x].getAction()) && 
                  (104L == pQueries[x].getEntityID().longValue()))
            {
                  oAttributeValue = pQueries[x].getAttributeValues();
                  break;
            }//if
         }//for
         
         if(oAttributeValue != null)
         {            
            // Attribute 236781571L of the inserted record is matched against the label records
            // (entity 205) saved in the same batch to find the field's label key.
            AppOID oAttributeID = (AppOID) oAttributeValue.getValue
               (236781571L);

            for(int x=0; x<l; x++)
            {
               if(205L == pQueries[x].getEntityID().longValue())
               {
                  AppAttributeValues oLabelValue = (pQueries[x].getAttributeValues());
                  AppOID oID = (AppOID)oLabelValue.getValue(21L);
                  if((oID != null) && oID.equals(oAttributeID))
                  {
                     sLabelKey = (String) oLabelValue.getValue(281478465847387L);
                     break;
                  }//if
               }//if
            }//for
            
            //If Key label id was not set then get thru the DB
            if(sLabelKey == null)
               sLabelKey = getLabelKey(oAttributeID);
            
            //if Key Label is still null then throw an exception
            if(sLabelKey == null)           
                    throw new AppException(
                      "Program error, the custom field's label key was not set correctly."
                    );
            
            // A missing Boolean counts as false, so a field whose enabled value is absent is
            // treated as disabled and no column is created.
            Boolean bEnabled = (Boolean) oAttributeValue.getValue 
                                 (1080295425L);
            Boolean bHidden = (Boolean) oAttributeValue.getValue 
                                 (1047L);
		   
            boolean isEnabled =  false;
            if(bEnabled != null)
               isEnabled = bEnabled.booleanValue();   
            
            boolean isHidden =  false;
            if(bHidden != null)
               isHidden = bHidden.booleanValue();
               
            if(isEnabled && !isHidden)
            {
               //then it should be committed to the database
               AppOID oNewID = (AppOID) oAttributeValue.getValue
                              (21L);
                              
               AppOID oEntityID = (AppOID) oAttributeValue.getValue
                                    (1043L);
                                    
               AppOID oAttributeTypeID = (AppOID) oAttributeValue.getValue
                               (281478372131283L);


               AppAttributeTypeInfo oAttributeTypeInfo = AppObjectModel.getAttributeTypeInfo(oAttributeTypeID);

               long lRefEntityID = 0L;
               // A reference entity id is read only for system type 372965377. Every other type
               // passes 0, and the cast means a missing value for that type fails with an
               // exception.
               if (oAttributeTypeInfo.getSystemType() == 372965377L)
               {
               	lRefEntityID = ((AppOID) oAttributeValue.getValue
                                  (281478380519522L)).longValue();
               }
               
               AppOID oPrimitiveTypeID = (AppOID) oAttributeValue.getValue
                                     (281478372131285L);
                              
               Boolean bIsNullable = (Boolean) oAttributeValue.getValue
                                       (1080295428L);
                                                                  
               boolean isNullable = false;
               if(bIsNullable != null)
                  isNullable = bIsNullable.booleanValue();
                                                                  
               Boolean bIsReadOnly = (Boolean) oAttributeValue.getValue
                                       (69471L);
               
               boolean isReadOnly = false;
               if(bIsReadOnly != null)
                  isReadOnly = bIsReadOnly.booleanValue();
               
               AppEntityInfo oEntityInfo = AppObjectModel.getEntityInfo(oEntityID);

               // The built info describes a persistent, editable, searchable, non-inherited field.
               // Its entity info comes from the current object model, which doBegin may refresh
               // when a referenced entity is missing.
               AppAttributeInfo oNew = new AppAttributeInfo(
                                          oNewID,
                                          oEntityInfo,       
                                          sLabelKey,
                                          oAttributeTypeID,
                                          false,  // Inherited
                                          oPrimitiveTypeID,
                                          oAttributeID,
                                          null, // maxLength
                                          null, // expression
                                          false, // use formatting
                                          true, // Allow edit
                                          isNullable,
                                          isReadOnly,
                                          true, // searchable
                                          0, // persistent
                                          false, //calculated
                                          null, // ref attr
                                          null, // default
                                          0.0, // default length
                                          0, //default lookup and subset
                                          lRefEntityID,
                                          false, 
                                          false,
                                          0L);
               
               return oNew;
            }//if
            else //do not need to borther to create a database column!!!
               return null;
         }//if
         else
            return null;
      }//getNewCustomFieldInfo
      
      /**
       * Table name, acronym and primary-key column name all come from the naming scheme of the
       * entity's data mapping. AppTableInfo.buildCustomTable then assembles the table for the
       * attribute.
       */
      private AppTableInfo buildCustomTable(AppAttributeInfo pAttribute)
      {
           AppMapEntityInfo oMapEntity = AppDataMappingModel.getMapEntityInfo(
                                                pAttribute.getEntityInfo().getID());

           AppCustomFieldNamingScheme oNamingScheme =
                new AppCustomFieldNamingScheme(oMapEntity);
           String sName = oNamingScheme.getNextTableName(pAttribute);  
           String sAcronym = AppCustomFieldNamingScheme.getNextCustomFieldTableAcronym();
           String sPrimaryKeyName = oNamingScheme.getNextColumnName(
                                                                  sName, 
                                                                  sAcronym, 
                                                                  pAttribute,
                                                                  false);
           
           return AppTableInfo.buildCustomTable(pAttribute, sName, sAcronym, sPrimaryKeyName);
      }//buildCustomTable
      
      //generate and execute the DDL to create the table
      private void createDBTable(AppTableInfo pTableInfo)
      {
           // Each generated script may contain several statements; executeDDLs splits and runs
           // them one at a time.
           String[] ddls = AppDbUtil.generateTableScripts(pTableInfo, false, true);
           for(int c=0; c<ddls.length; c++){
              executeDDLs(ddls[c]);       
           }//for
      }//createDBTable
      
      /**
       * The new column's name is generated within the existing table's name and acronym, so it
       * fits that table's naming.
       */
      private AppColumnInfo buildColumn(
                             AppEntityInfo pEntity,
                             AppAttributeInfo pAttribute,
                             AppTableInfo pTable)
      {
          String sTableName = pTable.getName();
          String sTableAcronym = pTable.getAcronym();
          
          AppMapEntityInfo oMapEntity = AppDataMappingModel.getMapEntityInfo(
                                                pAttribute.getEntityInfo().getID());

          AppCustomFieldNamingScheme oNamingScheme =
                new AppCustomFieldNamingScheme(oMapEntity);
          String sColumnName = oNamingScheme.getNextColumnName(sTableName, sTableAcronym, pAttribute, true);  
          
          return  AppColumnInfo.buildCustomColumn(
              pEntity, 
              pTable, 
              pAttribute,
              false,  
              sColumnName);
      }//buildColumn
      private void createDBColumn(AppColumnInfo pColumn)
      {
         String sScript = AppDbUtil.generateAddColumnScript( 
                                          pColumn,  
                                          false, 
                                          true);
         executeDDLs(sScript);
      }//createDBColumn
      
      /**
       * Inserts one row into entity 103 describing the new table, then one row into entity 105 for
       * each of its columns. All of this runs in the save transaction, so it commits or rolls back
       * with the field's own records.
       */
      private void saveTableMetaData
      (
         AppTransContext   pTransaction, 
         AppTableInfo      pTable,
         AppAttributeInfo  pAttribute,
         boolean           isAlwaysInsertTable
      )
      {
           AppEntityInfo oEntity = pAttribute.getEntityInfo();
           AppAttributeValues vAttributeValues  = new AppAttributeValues();
           vAttributeValues.setValue(21L, pTable.getID());
           
           vAttributeValues.setValue(
                  281478410076295L, 
                  oEntity.getModule());
           
           // The table name is stored in lower case, and the row is flagged with attribute
           // 3001090050L set to TRUE.
           vAttributeValues.setValue(
                 1032L, 
                 pTable.getName().toLowerCase());
           
           vAttributeValues.setValue(
                 3001090050L, 
                 Boolean.TRUE);

	        vAttributeValues.setValue(
                 1156120578L, 
                 new Boolean(isAlwaysInsertTable));

           vAttributeValues.setValue(
            10390L, 
            "This table is generated for custom field");
           
           vAttributeValues.setValue(
                  10310L, 
                  pTable.getAcronym());           
           
           AppQuery oQuery = new AppQuery();
           oQuery.setInsertQuery(new AppOID(103L), vAttributeValues);
           AppQueryManager.execute( oQuery, pTransaction );  
           
           //save column mapping data 
           AppColumnInfo[] aColumns = pTable.getColumns();
           // Every column of the new table is saved here, including its primary key, which
           // saveColumnMetdata handles on its own branch.
           for(int i=0; i<aColumns.length; i++)
           {
              saveColumnMetdata(pTransaction, aColumns[i]);
           }//for
      }//saveTableMetaData
      
      /**
       * Inserts one mapping row into entity 105 for the column, giving its id, owning table, name
       * and entity.
       */
      private void saveColumnMetdata(
         AppTransContext   pTransaction, 
         AppColumnInfo     pColumn
      )
      {
           AppOID vParentEntityID = null;
           AppOID vParentTableID  = null;
           AppQuery vQuery = new AppQuery();
           AppAttributeValues vAttributeValues  =  new AppAttributeValues();
           vAttributeValues.setValue(21L, pColumn.getID());
           vAttributeValues.setValue(1053L, pColumn.getTableInfo().getID());
           vAttributeValues.setValue(1052L, pColumn.getName());
           vAttributeValues.setValue(1055L, pColumn.getEntityID());
           
           // For the table's primary-key column, attribute 1081 is set to the primary-key column
           // of the entity's leading table. Other columns record the attribute they store and a
           // FALSE flag instead.
           if(pColumn.getID().equals(pColumn.getTableInfo().getPrimaryKeyColumn().getID()))
           {               
               vAttributeValues.setValue(329580546L, Boolean.TRUE);
               vAttributeValues.setValue(1081L, 
                  AppDataMappingModel.getMapEntityInfo(pColumn.getEntityID()).getLeadingTableInfo().getPrimaryKeyColumn().getID());                   
           }
           else
           {
               vAttributeValues.setValue(1054L, pColumn.getAttributeID());
               vAttributeValues.setValue(329580546L, Boolean.FALSE);
           }
           // This is set last, so for a foreign-key column it replaces any 1081 value set by the
           // primary-key branch.
           if(pColumn.isForeignKey())
           {
               vAttributeValues.setValue(1081L, 
                  pColumn.getForeignKeyID());
           }      
           vQuery.setInsertQuery(new AppOID(105L), vAttributeValues);
           AppQueryManager.execute( vQuery, pTransaction );
      }//saveColumnMetaData
           
      //Executes each statement of a DDL bulk separately
      private void executeDDLs(String pDDLBulks)
      {      
         // Statements run one by one, each logged to the custom-field DDL log file. A statement
         // starting with CREATE_TABLE is typed 8, and every other kept statement is typed 9; for
         // example, a bulk of one create and one alter yields two runs typed 8 then 9.
         String[] sCollection = parseToSingleStatement(pDDLBulks);
         int iActionType = -1;
         for(int i=0; i<sCollection.length; i++)
         {
             if(sCollection[i].startsWith(AppDbUtil.CREATE_TABLE))
                 iActionType = 8;
             else 
                 iActionType = 9;
                 
            if(AppCompilerDirectives.DADEBUG)
                  AppLog.log("Debug", sCollection[i]);
            AppQueryManager.executeDDLQuery(sCollection[i], 
                                   11, 
                                   iActionType,
                                   true, 
                                   CUSTOM_FIELD_DDLLOG_FILE_NAME);
         }// for
      }//executeDDLs(String)
      // parse a bulk of DDL SQL to single statements, each statement should be one of 
      // CREATE_TABLE/ALTER_TABLE sentences.
      private String[] parseToSingleStatement(String pDDLBulks)
      {
          // The text is split on semicolons, and only pieces containing ALTER_TABLE or
          // CREATE_TABLE (compared upper-cased) are kept, trimmed. Empty pieces and other
          // statements are dropped, and a bulk with neither yields an empty array.
          StringTokenizer tokenizer = new StringTokenizer(pDDLBulks, ";");
          ArrayList list = new ArrayList();
          while(tokenizer.hasMoreElements())
          {
              String sTemp = tokenizer.nextToken();
              if( sTemp.toUpperCase().indexOf(AppDbUtil.ALTER_TABLE) >= 0 || 
                   sTemp.toUpperCase().indexOf(AppDbUtil.CREATE_TABLE) >= 0
                 )
              {
                  list.add( sTemp.trim());
              }
         }//while
         
          return (String[])list.toArray(new String[list.size()]);
      }//parseToSingleStatement
      
     /**
      * Reads the label key from entity 205 by id. Only the first record's field 1 is used, and
      * null comes back when no record matches.
      */
     private String getLabelKey(AppOID pAttributeID)
     {
        String sKey = null;
        AppAttributeSelection attrSelection = new AppAttributeSelection(3);
        attrSelection.putValue(21L);
        attrSelection.putValue(281478465847387L);
        AppQuery oQuery = new AppQuery();
        AppWhere vWhere = new AppWhere();
        vWhere.putValue(1,new AppCriterium (
            21L, pAttributeID));
        oQuery.setSelectQuery(new AppOID(205L), attrSelection, vWhere);
        AppRecordset oRecordset = AppQueryManager.execute(oQuery);
        if (oRecordset.getRecordCount() > 0)
        {
            sKey = oRecordset.getField(1).getString();    
        }
        
        // The recordset is released on both paths, whether or not a record was found.
        oRecordset.release();
        
        return sKey;
     }//getLabelKEY
     
     /**
      * Holds one thread's custom-field state. tableCreated decides whether oTable (a new table) or
      * oColumn (a column added to an existing table) is what saveDataMapping stores and what
      * rollbackDDLExecution drops.
      */
     private static final class CustomFieldDataEntry
     {
        private AppAttributeInfo attributeInfo =  null;
        private AppTableInfo oTable = null;
        private boolean tableCreated = false;
        private AppColumnInfo oColumn = null;
        private boolean alwaysInsertTable = false;
     
        
        public CustomFieldDataEntry(AppAttributeInfo pAttributInfo, 
                                    AppTableInfo oTable,
                                    boolean pTableCreated, 
                                    AppColumnInfo oColumn,
                                    boolean pAlwaysInsertTable)
        {
            this.attributeInfo = pAttributInfo;
            this.tableCreated = pTableCreated;
            this.oTable = oTable;
            this.oColumn = oColumn;
            this.alwaysInsertTable = pAlwaysInsertTable;
        }
        
        public AppColumnInfo getColumnInfo(){return this.oColumn;}
        public void setCustomInfo(AppColumnInfo pColumn){ this.oColumn = pColumn; } 
        public AppAttributeInfo getAttributInfo() 
        {
            return attributeInfo;
        }
       
        public void setAttributeInfo(AppAttributeInfo pAttributeInfo) 
        {
            this.attributeInfo = pAttributeInfo;
        }
        
        public boolean isTableCreated()  {return tableCreated; }
        public void setTableCreated(boolean pTableCreated) 
        {
            this.tableCreated = pTableCreated;
        }
        public AppTableInfo getTableInfo()  {return oTable;} 
        public void setTableInfo(AppTableInfo pTableInfo)
        {
            this.oTable = pTableInfo;
        }
        
        public boolean isAlwaysInsertTable(){return alwaysInsertTable;}
        public void setAlwaysInserTable(boolean bValue){alwaysInsertTable = bValue;}
     }//CustomFieldDataEntry
   
   }

                        

   /**
    * After saving a text entity, bumps the version of every entity that references it, and of a
    * few fixed entities tied to particular text entities.
    */
   public static class ApplText extends AppServerEntity
   {
      @Override
      protected void postSaveAll(
         AppTransContext   pTransaction,
         AppSession        pSession,
         long              pEntityID,
         Object            pState,
         AppQuery[]        pQueries
      )
      {
         super.postSaveAll(
            pTransaction,
            pSession,
            pEntityID,
            pState,
            pQueries
         );
            
         AppEntityInfo[] vAllEntities = AppObjectModel.getAllEntities();
            
         // An entity counts as referencing the saved one if any attribute of system type 372965378
         // targets pEntityID.
         for (int i = 0; i < vAllEntities.length; ++i)
         {
            AppAttributeInfo[] vAllAttributes = vAllEntities[i].getAttributes();

            for (int j = 0; j < vAllAttributes.length; ++j)
            {
               AppAttributeInfo vAttribute = vAllAttributes[j];

               if ( vAttribute.getSystemType() != 372965378L ) continue;
               
               if ( vAttribute.getEntityToInfo() == null ) continue;
               
               if (vAttribute.getEntityToInfo().getID().longValue() == pEntityID)
               {
                  AppSequencer.updateVersion( 
                      pTransaction, 
                      vAllEntities[i].getID().longValue()
                  );
                  // One matching attribute is enough, so each referencing entity's version is
                  // bumped at most once per save.
                  break;
               }
            }
         }
            
         if ( pEntityID == 281480891531290L )
         {
            AppSequencer.updateVersion( 
               pTransaction, 
               281481206431748L 
            );
         }
            
         if ( pEntityID == 281478507003995L || 
                pEntityID == 281478972309966L ||
                pEntityID == 281478506086515L
              )
         {         
            AppSequencer.updateVersion( 
               pTransaction, 
               208L
            );
         }
         
      }
    }


   
   /**
    * After saving, bumps the version of entity 102 in the transaction; after commit, marks cache
    * 102 unfresh so readers reload it.
    */
   public static class AttrProp extends AppServerEntity
   {
      @Override
      protected void postSaveAll(
         AppTransContext   pTransaction,
         AppSession        pSession,
         long              pEntityID,
         Object            pState,
         AppQuery[]        pQueries
      )
      {
         super.postSaveAll(
            pTransaction,
            pSession,
            pEntityID,
            pState,
            pQueries
         );
            
         AppSequencer.updateVersion( 
            pTransaction, 
            102L
         );
      }
      
      @Override
      protected void postCommit(
         AppSession     pSession,
         long           pEntityID,
         Object         pState,
         AppQuery[]     pQueries
      )
      {
         super.postCommit(
            pSession,
            pEntityID,
            pState,
            pQueries
         );
            
         AppCacheManager.setAsUnFresh( 102L );
      }
   }

   
   /**
    * Follows the same version-then-cache pattern as AttrProp, for entity 416179.
    */
   public static class Action extends AppServerEntity
   {
      @Override
      protected void postSaveAll(
         AppTransContext   pTransaction,
         AppSession        pSession,      
         long              pEntityID,
         Object            pState,
         AppQuery[]        pQueries
      )
      {
         super.postSaveAll(
            pTransaction, 
            pSession, 
            pEntityID, 
            pState, 
            pQueries
         );
            
         AppSequencer.updateVersion( 
            pTransaction, 
            416179L
         );
      }
      
      @Override
      protected void postCommit(
         AppSession     pSession,
         long           pEntityID,
         Object         pState,
         AppQuery[]     pQueries
      )
      {
         super.postCommit(
            pSession,
            pEntityID,
            pState,
            pQueries
         );
            
         AppCacheManager.setAsUnFresh( 416179L );
      }
   }

   public static class Session extends AppServerEntity
   {
	      /**
	       * For each session id to destroy, this logs the session out of the workflow layer, then
	       * looks for a thread in the current thread group named as stored on the session record
	       * and stops it. Any Throwable is logged and swallowed, so the destroy never fails to the
	       * caller.
	       */
	      @Override
	      protected void trueDestroy(
	         AppTransContext  pTransaction,
	         AppSession       pSession,      
	         Object           pState,
	         AppQuery         pQuery
	      )
	      {
	    	  try{
	    	  AppIdSet idSet = pQuery.getIdSet();
		      Thread vCurrentThread = Thread.currentThread();
		      // Find the ThreadGroup to which this thread belongs.
		      ThreadGroup vThreadGroup = vCurrentThread.getThreadGroup();
		      // The array is sized from an activeCount estimate. enumerate leaves unused slots
		      // null, which the loop skips, and ignores threads beyond the array's length.
		      Thread[] vListThreads = new Thread[vThreadGroup.activeCount()];
		      // Get a listing copy of all threads into this ThreadGroup.
		      vThreadGroup.enumerate(vListThreads, true);
		      IAppIterator it = idSet.begin();
		      while(! it.atEnd() ) 
		      { 
		    	  AppOID theID = (AppOID)it.key();
	    		  // This loads attribute 281481371713537L of the session record from entity
	    		  // 4046520321L; field 0 holds the thread name.
	    		  AppRecordset rs =  pSession.getEntityHome(4046520321L).load(new AppAttributeSelection(281481371713537L),
	    				                            new AppWhere(21L, theID));
	    		  /* Data Layer Logout */
	    	      AppWorkflowManager.logout((int)((AppOID)theID).longValue());
	    		  // The workflow logout has already run, so a session with no record, or with no
	    		  // thread name, is logged out without any thread being stopped.
	    		  if (rs.getRecordCount()==1){
	    		      rs.moveFirst();
	    		      String threadName = rs.getField(0).getString();
	    		      if (threadName!=null){
					      for (int i = 0; i < vListThreads.length; i++)
					      {
					         Thread vThread = vListThreads[i];
					         if ((vThread != null) && threadName.equals(vThread.getName()))
					         {
					        	vThread.stop();
					        	// The method returns after the first thread is stopped, so any
					        	// remaining ids in the set are neither logged out nor stopped.
					        	return;
					         }
					      }
	    		      }
	    		  }
		    	it.advance();
		      }
	    	} catch (Throwable ee){
	    		AppLog.log(ee);
	    	}
	      }
   }
   
   /**
    * Encrypts the password before saving, applies a saved time zone or locale to the current
    * session, and enforces the licensed number of named accounts.
    */
   public static class Account extends AppServerEntity
   {
      @Override
      protected void trueSave(
         AppTransContext   pTransaction,
         AppSession        pSession,      
         Object            pState,
         AppQuery          pQuery
      )
      {
         // encrypt the password
         AppAttributeValues vAttributeValues = pQuery.getAttributeValues();

         if (vAttributeValues != null)
         {
            String password = (String)vAttributeValues.getValue( 
               AppOIDPool.getOID(2013L) 
            );

            if (password != null)
            {
               // The plain password is replaced by AppCryptor.transform of its bytes,
               // Base64-encoded as a string, so only the transformed value reaches the database.
               vAttributeValues.setValue(
                  AppOIDPool.getOID(2013L),
                  AppBase64.encode(
                     AppCryptor.transform(
                        "CRYPTOR_KEY_PLACEHOLDER",
                        AppUtilities.toByteArray(password)
                     )
                  )
               );
            }
         }
      
         // The session updates below run only after the save succeeds. If the save throws, the
         // session keeps its old time zone and locale.
         super.trueSave(pTransaction, pSession, pState, pQuery);
         
         if (vAttributeValues != null)
         {
            Object timezoneobj =  vAttributeValues.getValue
						  (
									 AppOIDPool.getOID(
										281483296244214L
									 )
							);	
            // These are applied to the current session's account and locale, and only when the
            // saved value is an AppOID.
            if (timezoneobj
							 instanceof
								 AppOID)
            {
               pSession.getApplAccount().setTimeZone((AppOID) timezoneobj);
            }
            
            Object locobj = vAttributeValues.getValue
						  (
									 AppOIDPool.getOID(
										281483296244209L
									 )
							);	
            if (locobj 
							 instanceof
								 AppOID)
            {
               pSession.setLocale((int)((AppOID) locobj).longValue());
            }
            // The count check is considered only when the save sets attribute 281483499077634L or
            // 150875L; these are the two flags checkAccounts filters on.
            if (vAttributeValues.getValue(AppOIDPool.getOID(281483499077634L))!=null ||
            		(vAttributeValues.getValue(AppOIDPool.getOID(150875L))!=null)){
            	// one of the flags counted by checkAccounts is being set
            	
            	if (pQuery.getIdSet() == null){
            		// With no id set, the check runs only when the saved values match the
            		// checkAccounts filter: 150875L explicitly false, 281483499077634L explicitly
            		// true, and attribute 28 not 281481481158664L. A null in either flag returns
            		// early.
            		Boolean enb = (Boolean)vAttributeValues.getValue(AppOIDPool.getOID(150875L));
            		if (enb==null || enb)
            			return;
            		
            		Boolean nomV = (Boolean)vAttributeValues.getValue(AppOIDPool.getOID(281483499077634L));
            		if (nomV==null || !nomV)
            			return;
            		
            		if (((AppOID)vAttributeValues.getValue(28L)).equals(281481481158664L))
            			return;
            		
            		checkAccounts(pTransaction, pSession);
            	}
            	else {
            	    //Find the Account ID
            	    AppOID accountID = pQuery.getIdSet().getFirstID();
            	    // read the saved flags of the account
            	    AppAttributeSelection attrb = new AppAttributeSelection();
            	    // With an id set, the flags are read back from the saved account of entity
            	    // 201, first 150875L and then 281483499077634L.
            	    attrb.putValue(150875L);
            	    AppWhere where = new AppWhere();
            	    where.putValue(
            	        1, 
                        new AppCriterium (
                            21L,
                            accountID
                        )
            	    );
            	    AppQuery qy = new AppQuery();
            	    qy.setSelectQuery(
            	        AppOIDPool.getOID(
            	            201L
            	        ), 
            	        attrb, 
            	        where
            	    );
        		    AppRecordset rs = trueFind(pTransaction, pSession, qy);
        		    rs.moveFirst();
        		    // The stored values are compared as text. "0.0" for the first flag and "1.0"
        		    // for the second mean the saved account now falls inside the counted set.
        		    if (rs.getField(0).getValue().toString().equals("0.0")){
        		    	attrb = new AppAttributeSelection();
        		    	attrb.putValue(281483499077634L);
        		    	where = new AppWhere();
                	    where.putValue(1,new AppCriterium (21L, accountID));
                	    qy = new AppQuery();
                	    qy.setSelectQuery(AppOIDPool.getOID(201L), attrb, where);
                	    rs = trueFind(pTransaction, pSession, qy);
                	    rs.moveFirst();
                	    if (rs.getField(0).getValue().toString().equals("1.0")){
                	     	checkAccounts(pTransaction, pSession); 
                	    }
        		    }
            	}
            	
             }
         }

      } //trueSave

      /**
       * Counts accounts of entity 281481481158663L where 281483499077634L is TRUE and 150875L is
       * FALSE, excluding the account with id 1. It throws message 3043688539L with the allowed
       * number when the count exceeds the license.
       */
      protected void checkAccounts(AppTransContext   pTransaction,
		         AppSession        pSession){
         AppLicenseInfo vLicense = new AppLicenseInfo(pSession);
    	 //see how many accounts are named.
         
         int ntotalAllowed = vLicense.getNumberOfNamedUsers();
         AppQuery oQuery = new AppQuery();
           
         //do query to get the count of Named users that are active
         AppWhere oNamedWhere = new AppWhere(281483499077634L, Boolean.TRUE);
         // The negated criterion leaves the account with id 1 out of the count.
         AppCriterium c1 = new AppCriterium(21L, AppOIDPool.getOID(1L));
         c1.setNegator(true);
         oNamedWhere.putValue(1, c1);
         oNamedWhere.putValue(1, new AppCriterium(150875L, Boolean.FALSE));
            
         oQuery.setCountQuery(AppOIDPool.getOID(281481481158663L),
                              oNamedWhere);
                   
         int count = trueCount(pTransaction, pSession, oQuery);
         // The count may equal the allowed number; for example, with 10 allowed, a count of 10
         // passes and 11 throws.
         if(count > ntotalAllowed)
         {                
             throw AppMsg.create
                     (3043688539L, ""+ ntotalAllowed);
         }
      } //checkAccounts
    
   }
   

}
