/*
 * Gives consecutive numbers to the records of one entity that match a query. It reads a starting
 * number from an aggregate query on the numbered attribute, then walks the matching records in
 * sorted order, giving each the next number, and sends the updates to the server in batches of
 * SAVECOUNT. It ends by calling SrvUpdateSequences for the same entity. go returns false when the
 * log file cannot be set or when any later step throws, and main turns that into exit code 1.
 */
package com.hp.util;

import com.hp.ifc.bus.ps.IAppServerEntity;
import com.hp.ifc.rep.db.AppDataMappingModel;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppAttributeValues;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppIdSet;
import com.hp.ifc.util.marshal.AppMap;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.itsm.srv.SrvUpdateSequences;

import java.io.IOException;
import java.util.Vector;

public class AppAddFunctionalID {


	/**
	 * Batch size for updates sent to the server: 250 matching records give saves of 100 and 100 in
	 * the loop, then one of 50 after it.
	 */
	private static final int SAVECOUNT = 100;

	public static final String REVISION = "$Revision: 3 $";

	public static boolean  go (String logFileName)
	{
		boolean ok = true;
		try
		{
			AppLog.setLogFile(logFileName);
		}
		catch (IOException ex)
		{
			AppLog.log(ex);
			// A failed log file only marks the result as false; the conversion still runs.
			ok = false;
		}
		AppRecordset recordset = null;
		
		try
		{
			AppSession session = AppWorkflowManager.getSystemSession();
			
			//If server-side are we running
			if (!session.getHostName().equals(
					AppWorkflowManager.getSystemSession().getHostName() ) )
			{
				String error = "This class can only be called from the server";
				AppLog.log ("System", error);
				throw new Exception (error);
			}

			//Initialize the data mapping model
			AppDataMappingModel.initialize ();

			//Retrieve the Cis w/o functional ID's
			AppWhere where = new AppWhere ();
			AppCriterium crit = AppCriterium.create (
				new AppOID[] { new AppOID (281480675000324L) },
				11,
				null,
				null );

			where.putValue (1, crit);

			AppAttributeSelection ps = new AppAttributeSelection (
				21L );
			ps.putValue (29L);
			ps.putValue (
				555679750L,
				new AppAttributeSelection (
					555024388L));

			AppQuery query = new AppQuery ();
			query.setUseQueryRestriction (false);

			query.setSelectQuery (
				new AppOID (796000260L),
				ps,
				where);

			IAppServerEntity serverEntity =
				(IAppServerEntity) AppORB.proxyOf (IAppServerEntity.class);
			// Assigned here so the finally block can release it; it stays null if find throws
			// first.
			recordset = serverEntity.find(session.getID(), query);
			// With no matching records nothing is updated and the sequence call is skipped as
			// well.
			if (recordset.getRecordCount () > 0)
			{
				//We not only want our query to work but we also need a sorted recordset
				recordset.setSort (2);

				// Fields are read by position: field 0 gives the record key and field 1 the int
				// stored with that key in each AppIdSet.
				AppField aliasId = recordset.getField (0);
				AppField major = recordset.getField (1);

				//Retrieve the current functionalId
				AppQuery additionalQuery = new AppQuery ();

				AppMap map = new AppMap();
				map.setValue (
					new Integer (0),
					new Integer (5) );

				additionalQuery.setFunction (map);

				AppAttributeSelection as = new AppAttributeSelection (
					281480675000324L);

				AppWhere additionalWhere = new AppWhere ();

				additionalQuery.setSelectQuery (
					new AppOID (796000260L), as, additionalWhere);

				AppRecordset aggregate = serverEntity.find (
					session.getID(), additionalQuery);
				AppField mappedValue = aggregate.getField (0);
				// The counter is raised before each use, so an aggregate result of 40 gives the
				// records 41, 42, 43 and so on in sort order.
				long newFuncId = mappedValue.getLong ();

				//Move to the first record
				recordset.moveFirst ();

				//Construct the queries
				Vector vector = new Vector ();
				int count = 0;
				while (!recordset.getEOF ())
				{
					++newFuncId;
					++count;
					AppOID key = new AppOID (aliasId.getLong ());
					int major1 = major.getInt ();
					AppIdSet ids = new AppIdSet ();
					// Each update query targets exactly the one record named by this key and
					// value.
					ids.setValue (key, major1);

					//Create the query
					query = new AppQuery();

					AppAttributeValues values = new AppAttributeValues ();
					values.setValue (
						281480675000324L,
						new Long (newFuncId));

					query.setUpdateQuery (
						new AppOID (796000260L), values, ids);

					vector.addElement (query);

					//Save changes
					if (count == SAVECOUNT)
					{
						AppQuery[] queries = new AppQuery[vector.size ()];
						vector.copyInto (queries);

						serverEntity.save(
							session.getID(),
							796000260L,
							null,
							queries);
						// Emptying the vector and count keeps the next batch from sending these
						// queries again.
						vector.removeAllElements ();
						count = 0;
					}
					recordset.moveNext ();
				}

				//Save any changes not yet saved
				if (!vector.isEmpty ())
				{
					AppQuery[] queries = new AppQuery[vector.size ()];
					vector.copyInto (queries);

					serverEntity.save(
						session.getID(),
						796000260L,
						null,
						queries);
				}

				//Reset the sequence for the functional id
				SrvUpdateSequences.UpdateSequence(
					796000260L);
			}
    	}
		catch (Throwable ex)
		{
			// Any failure is logged and flushed and gives false; batches already sent to the
			// server are not undone here.
			AppLog.log (
				"While adding functional id to Cis the "+
				"following error occured: "+
				ex.getLocalizedMessage(), ex);
			AppLog.flush();
			return false;
		}
		finally
		{
			// Runs on success and on failure, so the recordset is released either way.
			if (recordset != null)recordset.release ();
		}
		return ok;
	}

	public static void main(String[] args)
	{
			// Exit code 0 on success, 1 otherwise.
			System.exit(go ("logAddFunctionalID.txt") ? 0 : 1);
	}
}
