/*
 * Builds an XML data dictionary report for one module and returns it as bytes or writes it to a
 * stream. The report has an info header, then either the module's mapped tables or its
 * non-abstract, non-custom entities. In table mode, toXMLTableDescription writes three tables per
 * database table: mapped columns, constraints and indexes. The constraint and index rows come from
 * Oracle data dictionary queries, filtered against the mapping model. In entity mode,
 * toXMLItemTableDescription writes one row per attribute, and toXMLAttributeDescription resolves
 * each attribute's column through the mapping model. Both modes call
 * AppDataMappingModel.initialize() before any mapping lookup, and all later helpers depend on
 * that.
 */
package com.hp.ifc.rep.db;

import com.hp.ifc.da.AppDbUtil;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.io.AppFile;
import com.hp.ifc.io.AppXmlWriter;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppAttributeTypeInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppPrimitiveTypeEnum;
import com.hp.ifc.rep.db.ps.IAppDataDictionaryReport;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The Class AppDataDictionaryReport.
 */
public class AppDataDictionaryReport implements IAppDataDictionaryReport
{
    /** The Constant REVISION. */
    public final static String REVISION = "$Revision: 6 $";

    /**
     * To xml item detail.
     * 
     * @param module
     *            the module
     * @param bData
     *            the b data
     * @param sessionId
     *            the session id
     * @return the byte[]
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    @Override
    public byte[] toXMLItemDetail(long module, boolean bData, int sessionId) throws IOException
    {
        // The report is written to a temp file and then read back, so the stream-based overload
        // can be reused to produce a byte array for callers that only pass a session id.
        FileOutputStream fos = null;
        FileInputStream fis = null;
        // Each report gets its own uniquely named file in the temp folder.
        String tempfile = File.createTempFile("datadictionary", ".xml", new File(AppSystem.getTempFolder())).getPath();

        try
        {
            fos = new FileOutputStream(tempfile);
            // The session is looked up by id here, so an unknown id fails before anything is
            // written to the temp file.
            toXMLItemDetail(fos, module, bData, AppWorkflowManager.getSession(sessionId));

            fis = new FileInputStream(tempfile);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // The buffer is sized from available() on the freshly opened file, and read fills it
            // from the start of the file.
            byte[] bytes = new byte[bis.available()];
            for (int i = 0; i < bis.available(); i++)
            {
                bis.read(bytes);
            }
            bis.close();
            return bytes;
        } finally
        {
            // Cleanup runs only when the output stream was opened. It flushes and closes the
            // stream, then deletes the temp file, so the file is removed after its bytes have been
            // copied into the returned array. Cleanup errors are logged, not thrown.
            if (fos != null)
            {
                try
                {
                    fos.flush();
                    fos.close();
                    AppFile.delete(tempfile);
                } catch (IOException e)
                {
                    AppLog.log(e);
                }
            }
        }
    }

    /**
     * To xml item detail.
     * 
     * @param p_out
     *            the p_out
     * @param module
     *            the module
     * @param bData
     *            the b data
     * @param session
     *            the session
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void toXMLItemDetail(OutputStream p_out, long module, boolean bData, AppSession session)
            throws IOException
    {
        // The element structure is OpenView > info, then OpenView > data. Every startElement here
        // is matched by an endElement in the same order, and the helpers below keep the same
        // balanced nesting inside data.
        AppXmlWriter writer = new AppXmlWriter(p_out);

        writer.startElement("OpenView");

        writer.startElement("info");
        writer.attribute("header", getHeader(session, module, bData));
        // The right-hand header is the current time formatted for the session's time zone.
        // headerStyle is written as an attribute with no value.
        writer.attribute("headerright", AppTimeZone.getCurrentTime(session));
        writer.startAttribute("headerStyle");
        writer.endAttribute();
        writer.endElement("info");

        writer.startElement("data");

        // bData chooses between the physical view (database tables of the module) and the logical
        // view (entities of the module). The same flag also chooses the header label in getHeader.
        if (bData == true)
        {
            // initialize() must run before getAllTables(), and before any of the
            // existsInTableMapping calls made from the constraint and index writers.
            AppDataMappingModel.initialize();
            AppTableInfo[] tables = AppDataMappingModel.getAllTables();
            for (int i = 0; i < tables.length; i++)
            {
                if (tables[i].getModule() == module)
                {
                    toXMLTableDescription(writer, tables[i]);
                }
            }
        } else
        {
            AppEntityInfo[] items = (AppEntityInfo[]) AppObjectModel.getAllEntities();
            // The mapping model is initialised here as well, because toXMLItemTableDescription and
            // toXMLAttributeDescription read map entity and map attribute info for each entity.
            AppDataMappingModel.initialize();
            for (int i = 0; i < items.length; i++)
            {
                AppEntityInfo cur = items[i];

                // Only concrete, non-custom entities whose module equals the requested one are
                // described. For example, an abstract base entity in the same module is left out.
                if (cur.getModule().longValue() == module && cur.isAbstract() == false && cur.isCustomEntity() == false)
                {
                    toXMLItemTableDescription(writer, cur, session);
                }
            }
        }

        writer.endElement("data");
        writer.endElement("OpenView");

        writer.flush();
        writer.close();
    }

    /**
     * Gets the header.
     * 
     * @param p_session
     *            the p_session
     * @param module
     *            the module
     * @param bData
     *            the b data
     * @return the header
     */
    private static String getHeader(AppSession p_session, long module, boolean bData)
    {
        // open the module entity to build the header text
        AppAttributeSelection selection = new AppAttributeSelection();
        // The same attribute ID is put into the selection and then read back with
        // getValueAsString, so the opened module entity carries just the value needed for the
        // header.
        selection.putValue(281478384255454L);
        IAppEntity moduleEntity = p_session.getEntityHome(AppOIDPool.getOID(281478384255451L))
                .open(new AppOID(module), selection);
        // The header is a dictionary label followed by a space and the module value. The label ID
        // differs between the table report (bData true) and the entity report.
        if (bData)
        {
            return AppDictionary.getInstance().getLabelText(281478296895811L) + " "
                    + moduleEntity.getValueAsString(281478384255454L);
        } else
        {
            return AppDictionary.getInstance().getLabelText(281484647400160L) + " "
                    + moduleEntity.getValueAsString(281478384255454L);
        }
    }

    /**
     * To xml table description.
     * 
     * @param p_writer
     *            the p_writer
     * @param p_table
     *            the p_table
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static void toXMLTableDescription(AppXmlWriter p_writer, AppTableInfo p_table) throws IOException
    {
        // The entity and group captions are both the table name, and ID is written as the literal
        // "id". The three helper calls below each add one table element inside this group.
        p_writer.startElement("entity");
        p_writer.attribute("caption", p_table.getName());
        p_writer.attribute("ID", "id");
        p_writer.startElement("group");
        p_writer.attribute("caption", p_table.getName());
        // //////////////////////////////////////////////////////////////////
        // Write Tables and Columns
        // //////////////////////////////////////////////////////////////////
        toXMLColumns(p_writer, p_table);
        // //////////////////////////////////////////////////////////////////
        // Write Constraints
        // //////////////////////////////////////////////////////////////////
        toXMLConstraints(p_writer, p_table);
        // //////////////////////////////////////////////////////////////////
        // Write Indexes
        // //////////////////////////////////////////////////////////////////
        toXMLIndexes(p_writer, p_table);
        p_writer.endElement("group");
        p_writer.endElement("entity");
    }

    /**
     * To xml columns.
     * 
     * @param p_writer
     *            the p_writer
     * @param p_table
     *            the p_table
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static void toXMLColumns(AppXmlWriter p_writer, AppTableInfo p_table) throws IOException
    {
        p_writer.startElement("table");
        p_writer.attribute("caption", p_table.getName());
        // The loop runs over a clone of the table's column array. Each column becomes one
        // entity/group with five fields, IDs 1 to 5.
        AppColumnInfo[] columns = (AppColumnInfo[]) p_table.getColumns().clone();
        for (int j = 0; j < columns.length; j++)
        {
            AppColumnInfo column = columns[j];
            p_writer.startElement("entity");
            p_writer.startElement("group");
            // ////////////////////////////////
            // column name
            // ////////////////////////////////
            p_writer.startElement("field");
            p_writer.attribute("ID", "1");
            p_writer.attribute("caption", "Column");
            // Primary key detection compares references with ==, so a column is marked " (Primary
            // key)" only when it is the very object the table reports as its primary key column.
            p_writer.write(column.getName()
                    + (column == column.getTableInfo().getPrimaryKeyColumn() ? " (Primary key)" : ""));
            p_writer.endElement("field");
            // ////////////////////////////////
            // column type
            // ////////////////////////////////
            p_writer.startElement("field");
            p_writer.attribute("ID", "2");
            p_writer.attribute("caption", "Column Type");
            AppAttributeTypeInfo mapTypeInfo = column.getAttributeTypeInfo();
            // With no attribute type info, the Column Type field is left empty. The same null
            // check leaves field 4 empty too.
            if (mapTypeInfo != null)
                p_writer.write(AppDbUtil.getDataType(mapTypeInfo.getID()).toLowerCase());
            p_writer.endElement("field");
            // ////////////////////////////////
            // attribute ID
            // ////////////////////////////////
            p_writer.startElement("field");
            p_writer.attribute("ID", "3");
            p_writer.attribute("caption", "Attribute");
            AppOID oid = column.getAttributeID();
            if (oid != null)
                p_writer.write(AppObjectModel.getAttributeInfo(oid).toString());
            p_writer.endElement("field");
            // ////////////////////////////////
            // attribute type
            // ////////////////////////////////
            p_writer.startElement("field");
            p_writer.attribute("ID", "4");
            p_writer.attribute("caption", "Attribute Type");
            if (mapTypeInfo != null)
                p_writer.write(mapTypeInfo.getName());
            p_writer.endElement("field");
            // ////////////////////////////////
            // related to
            // ////////////////////////////////
            p_writer.startElement("field");
            p_writer.attribute("ID", "5");
            p_writer.attribute("caption", "Related to");
            AppColumnInfo foreignkey = column.getForeignKey();
            // A foreign key is rendered as "table.column" of the referenced column. For example, a
            // column pointing at column id of table customer shows "customer.id".
            if (foreignkey != null)
                p_writer.write(foreignkey.getTableInfo().getName() + "." + foreignkey.getName());
            p_writer.endElement("field");

            p_writer.endElement("group");
            p_writer.endElement("entity");
        }
        p_writer.endElement("table");
        // A CRLF is written after each table element. The constraint and index writers do the
        // same.
        p_writer.write("\r\n");
    }

    /**
     * To xml constraints.
     * 
     * @param p_writer
     *            the p_writer
     * @param p_table
     *            the p_table
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static void toXMLConstraints(AppXmlWriter p_writer, AppTableInfo p_table) throws IOException
    {
        p_writer.startElement("table");
        p_writer.attribute("caption", "Constraints " + p_table.getName());
        // Queries the Oracle views user_constraints and user_cons_columns for the table,
        // upper-casing its name and doubling single quotes inside the literal. The second argument
        // is chosen by isUsedInDesigner.
        AppRecordset constraintRS = AppQueryManager.executeQuery("select c.constraint_type" + " ,      c.constraint_name"
                + " ,      cc.column_name" + " ,      c.r_constraint_name"
                + " ,      c.delete_rule from user_constraints c , user_cons_columns cc "
                + " where cc.owner = c.owner " + "  and cc.constraint_name=c.constraint_name " + "  and c.table_name = '"
                + p_table.getName().toUpperCase().replace("'", "''") + "'", p_table.isUsedInDesigner() ? 1 : 11);
        // Rows are sorted by constraint type and then by constraint name, so all constraints of
        // one type are next to each other. This is what the prevConstraintType check below relies
        // on.
        constraintRS.setSort(new int[] { 0, 1 });
        String prevConstraintType = "";
        for (int k = 0; k < constraintRS.getRecordCount(); k++)
        {
            String colname = constraintRS.getString(2).toLowerCase();
            // Columns that the mapping model does not know for this table are skipped entirely and
            // produce no row. The comparison is case-insensitive.
            if (existsInTableMapping(p_table.getName(), colname) == true)
            {
                p_writer.startElement("entity");
                p_writer.startElement("group");
                // ////////////////////////////////
                // constraint type
                // ////////////////////////////////
                p_writer.startElement("field");
                p_writer.attribute("ID", "1");
                p_writer.attribute("caption", "Constraint Type");
                String constraintType = constraintRS.getString(0);
                // The type label is written only on the first written row of each type run. For
                // example, rows of types P, C, C, R show "Primary key", "Not null", an empty
                // field, then "Referential". Types other than P, C and R leave the field empty.
                if (constraintType.equals(prevConstraintType) != true)
                {
                    if (constraintType.equals("P"))
                    {
                        p_writer.write("Primary key");
                    } else if (constraintType.equals("C"))
                    {
                        p_writer.write("Not null");
                    } else if (constraintType.equals("R"))
                    {
                        p_writer.write("Referential");
                    }
                }
                // prevConstraintType is updated only for rows that passed the mapping filter, so a
                // skipped row does not suppress the label of the next written row.
                prevConstraintType = constraintType;
                p_writer.endElement("field");
                // ////////////////////////////////
                // constraint name
                // ////////////////////////////////
                p_writer.startElement("field");
                p_writer.attribute("ID", "2");
                p_writer.attribute("caption", "Constraint Name");
                p_writer.write(constraintRS.getString(1).toLowerCase());
                p_writer.endElement("field");
                // ////////////////////////////////
                // column_name
                // ////////////////////////////////
                p_writer.startElement("field");
                p_writer.attribute("ID", "3");
                p_writer.attribute("caption", "Column");
                p_writer.write(colname);
                p_writer.endElement("field");
                // ////////////////////////////////
                // related to
                // ////////////////////////////////
                p_writer.startElement("field");
                p_writer.attribute("ID", "4");
                p_writer.attribute("caption", "Related to");
                // Related to shows the referenced constraint name in lower case, or empty when
                // there is none. A CASCADE delete rule appends " (cascade delete)", for example
                // "fk_customer_pk (cascade delete)".
                String relatedTo = constraintRS.getString(3) == null ? "" : constraintRS.getString(3).toLowerCase();
                if (constraintRS.getString(4) != null)
                {
                    if (constraintRS.getString(4).equalsIgnoreCase("CASCADE"))
                    {
                        relatedTo += " (cascade delete)";
                    }
                }
                p_writer.write(relatedTo);
                p_writer.endElement("field");

                p_writer.endElement("group");
                p_writer.endElement("entity");
            }
            // moveNext runs for every row, written or skipped, so the counter k and the recordset
            // position stay in step.
            constraintRS.moveNext();
        }
        p_writer.endElement("table");
        p_writer.write("\r\n");
    }

    /**
     * To xml indexes.
     * 
     * @param p_writer
     *            the p_writer
     * @param p_table
     *            the p_table
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static void toXMLIndexes(AppXmlWriter p_writer, AppTableInfo p_table) throws IOException
    {
        p_writer.startElement("table");
        p_writer.attribute("caption", "Indexes " + p_table.getName());
        // Reads index names, uniqueness and column positions from user_indexes joined with
        // user_ind_columns for this table. The name is quoted in the same way as in the constraint
        // query.
        AppRecordset indRS = AppQueryManager.executeQuery("select i.index_name" + " , i.uniqueness" + " , c.column_name"
                + " , c.column_position from user_indexes i , " + "user_ind_columns c where "
                + "c.index_name = i.index_name " + "and c.table_name = i.table_name " + "and c.table_name = '"
                + p_table.getName().toUpperCase().replace("'", "''") + "'", p_table.isUsedInDesigner() ? 1 : 11);
        // The sort is by uniqueness, then index name, then column position, so the columns of one
        // index appear together and in index order.
        indRS.setSort(new int[] { 1, 0, 3 });
        String prevColName = "";
        for (int k = 0; k < indRS.getRecordCount(); k++)
        {
            String colname = indRS.getString(2).toLowerCase();
            if (existsInTableMapping(p_table.getName(), colname) == true)
            {
                p_writer.startElement("entity");
                p_writer.startElement("group");
                // ////////////////////////////////
                // index name
                // ////////////////////////////////
                p_writer.startElement("field");
                p_writer.attribute("ID", "1");
                p_writer.attribute("caption", "Index Name");
                // Despite its name, prevColName holds the previous written row's index name. The
                // index name is shown only on the first row of each index. For example, a
                // two-column index ix_a on x and y gives rows "ix_a" with x, then a blank name
                // with y.
                if (indRS.getString(0).equals(prevColName) != true)
                {
                    p_writer.write(indRS.getString(0).toLowerCase());
                }
                p_writer.endElement("field");
                // ////////////////////////////////
                // unique
                // ////////////////////////////////
                p_writer.startElement("field");
                p_writer.attribute("ID", "2");
                p_writer.attribute("caption", "Unique");
                // "Yes" is written only on the first row of a unique index. Later rows of the same
                // index, and all non-unique indexes, leave the Unique field empty.
                if (indRS.getString(0).equals(prevColName) != true
                        && indRS.getString(1).toLowerCase().equals("unique"))
                {
                    p_writer.write("Yes");
                }
                p_writer.endElement("field");
                // ////////////////////////////////
                // column name
                // ////////////////////////////////
                p_writer.startElement("field");
                p_writer.attribute("ID", "3");
                p_writer.attribute("caption", "Column");
                p_writer.write(colname);
                p_writer.endElement("field");

                p_writer.endElement("group");
                p_writer.endElement("entity");
                // This is updated only when the row was written, so a filtered-out first column
                // does not hide the name on the next written row of that index.
                prevColName = indRS.getString(0);
            }
            indRS.moveNext();
        }
        p_writer.endElement("table");
        p_writer.write("\r\n");
    }

    /**
     * To xml item table description.
     * 
     * @param writer
     *            the writer
     * @param p_ent
     *            the p_ent
     * @param p_session
     *            the p_session
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static void toXMLItemTableDescription(AppXmlWriter writer, AppEntityInfo p_ent, AppSession p_session)
            throws IOException
    {
        writer.startElement("entity");
        // The caption starts from the entity text with ampersands removed. The leading table name
        // is added only when the entity is mapped to one table and that table is known.
        AppMapEntityInfo entityInfo = AppDataMappingModel.getMapEntityInfo(p_ent.getID());
        AppTableInfo table = entityInfo.getLeadingTableInfo();
        String name = AppUtilities.toCaptionWithoutAmpersand(p_ent.getText());
        if (entityInfo.isMultipleMapped() != true && table != null)
        {
            name += " (table: " + table.getName();
        }
        Vector properties = new Vector();
        if (p_ent.isAbstract())
            properties.addElement("abstract");
        if (p_ent.isOnlyDetail())
            properties.addElement("only detail");
        if (p_ent.isCode())
            properties.addElement("code");
        if (p_ent.isAuthorizable())
            properties.addElement("authorizable");
        if (p_ent.isCached())
            properties.addElement("cached");
        // Properties are joined in a fixed order: abstract, only detail, code, authorizable,
        // cached. For example, a cached code entity mapped to table ord, with text "Order", gives
        // "Order (table: ord properties: code, cached)".
        if (properties.size() > 0)
        {
            name += " properties: ";
            for (int j = 0; j < properties.size(); j++)
            {
                if (j > 0)
                    name += ", ";
                name += (String) properties.elementAt(j);
            }
        }
        // The closing parenthesis is appended in every case, including when no " (table:" part was
        // added.
        name += ")";

        writer.attribute("caption", name);
        writer.attribute("ID", "id");
        writer.startElement("group");
        writer.attribute("caption", name);
        writer.startElement("table");
        writer.attribute("caption", name);
        // //////////////////////////////
        // Expand dependend reference
        // //////////////////////////////
        Vector attributes = new Vector();
        AppAttributeInfo[] attributes2 = p_ent.getAttributes();
        for (int i = 0; i < attributes2.length; i++)
        {
            AppAttributeInfo cur = attributes2[i];
            if (cur.getSystemType() == 372965377L && cur.isDependent())
            {
                AppAttributeInfo[] att = (AppAttributeInfo[]) cur.getEntityToInfo().getAttributes().clone();
                for (int k = 0; k < att.length; k++)
                {
                    attributes.addElement(att[k]);
                }
            } else
            {
                attributes.addElement(cur);
            }
        }

        AppAttributeInfo[] masterAttribures = new AppAttributeInfo[attributes.size()];
        attributes.copyInto(masterAttribures);

        for (int i = 0; i < masterAttribures.length; i++)
        {
            // skip lock sequence, item type and a few system attributes
            if (masterAttribures[i].getSystemType() == 372965379L
                    || masterAttribures[i].getSystemType() == 157308L
                    || masterAttribures[i].getID().longValue() == 281478481051739L
                    || masterAttribures[i].getID().longValue() == 281478465519713L
                    || masterAttribures[i].getID().longValue() == 281478465847387L
                    || masterAttribures[i].getID().longValue() == 281478478233691L)
            {
                continue;
            }
            // Each remaining attribute becomes one row. toXMLAttributeDescription resolves columns
            // against p_ent, so expanded attributes of a dependent entity are also looked up
            // through this entity's mapping.
            toXMLAttributeDescription(writer, p_ent, masterAttribures[i], p_session);
        }
        writer.endElement("table");
        writer.write("\r\n");
        writer.endElement("group");
        writer.endElement("entity");
    }

    /**
     * To xml attribute description.
     * 
     * @param p_writer
     *            the p_writer
     * @param entity
     *            the entity
     * @param p_attribute
     *            the p_attribute
     * @param p_session
     *            the p_session
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private static void toXMLAttributeDescription(AppXmlWriter p_writer, AppEntityInfo entity,
            AppAttributeInfo p_attribute, AppSession p_session) throws IOException
    {
        // The mapping info is fetched before any output. The Column lookup later in this method
        // calls attributeInfo directly without a null check.
        AppMapAttributeInfo attributeInfo = AppDataMappingModel.getMapAttributeInfo(p_attribute.getID());
        p_writer.startElement("entity");
        p_writer.startElement("group");
        // ////////////////////////////////
        // description
        // ////////////////////////////////
        p_writer.startElement("field");
        p_writer.attribute("ID", "1");
        p_writer.attribute("caption", "Description");
        // Attributes of system type 372965381L are always described as "Object ID". All others use
        // their text without ampersands.
        String description = (p_attribute.getSystemType() == 372965381L ? "Object ID"
                : AppUtilities.toCaptionWithoutAmpersand(p_attribute.getText()));
        long whatsThisid = p_attribute.getWhatsThisHelpID();
        // What's-this help is loaded only for attributes shown in the field selector that have a
        // positive help ID. The load reads one attribute from entity home 220, filtered on field
        // 21 equal to that ID.
        if (p_attribute.isShowInFieldSelector() && whatsThisid > 0)
        {
            AppAttributeSelection selection = new AppAttributeSelection();
            selection.putValue(281478465519712L);
            AppWhere where = new AppWhere(21L, new AppOID(whatsThisid));
            AppRecordset recSet = p_session.getEntityHome(AppOIDPool.getOID(220L))
                    .load(selection, where);
            if ((recSet != null) && (recSet.getRecordCount() == 1))
            {
                recSet.moveFirst();
                String whatsthis = recSet.getFields()[0].getString();
                // The help text is appended only when exactly one record matched and its trimmed
                // text has a space after the first character, meaning at least two words.
                // "Customer number" is appended, but "Number" is not.
                if (whatsthis.trim().indexOf(" ") > 0)
                    description += ", " + whatsthis;
            }
        }
        if (p_attribute != null)
        {
            String info = "";
            // The bracketed info depends on the system type. The final else uses the primitive
            // type name, adds a bare max length for primitive types 2 and 0, and adds ", Number n"
            // for type 3. For example, a reference to Customer with max length 10 gives "Reference
            // to Customer, Number 10".
            if (p_attribute.getSystemType() == 372965377L)
            {
                info = "Reference to " + p_attribute.getEntityToInfo().getText() + ", Number "
                        + p_attribute.getMaxLength();
            } else if (p_attribute.getSystemType() == 372965378L)
            {
                info = "Set of " + p_attribute.getEntityToInfo().getText();
            } else if (p_attribute.getSystemType() == 372965385L)
            {
                info = "Icon name, Text " + p_attribute.getMaxLength();
            } else if (p_attribute.getSystemType() == 372965382L)
            {
                info = "ID, Number " + p_attribute.getMaxLength();
            } else if (p_attribute.getSystemType() == 157308L)
            {
                info = "Item type";
            } else if (p_attribute.getSystemType() == 372965379L)
            {
                info = "Locksequence, Number " + p_attribute.getMaxLength();
            } else if (p_attribute.getSystemType() == 372965381L)
            {
                info = "Object ID, Number " + p_attribute.getMaxLength();
            } else
            {
                info = AppPrimitiveTypeEnum.toString(p_attribute.getPrimitiveType());
                if (p_attribute.getPrimitiveType() == 2
                		|| p_attribute.getPrimitiveType() == 0)
                {
                    info += " " + p_attribute.getMaxLength();
                } else if (p_attribute.getPrimitiveType() == 3)
                {
                    info += ", Number " + p_attribute.getMaxLength();
                }
            }
            // The Description field has the form description + " (" + info + ")", for example
            // "Object ID (Object ID, Number 12)".
            p_writer.write(description + " (" + info + ")");
        }
        p_writer.endElement("field");
        // ////////////////////////////////
        // Column
        // ////////////////////////////////
        AppColumnInfo columnInfo = null;
        // For a multiply mapped attribute, the mapping entity is tried first, then each entity it
        // inherits from, until a column mapped for that map ID is found. The loop stops when a
        // column is found or the chain ends.
        if (attributeInfo.isMultipleMapped())
        {
            AppMapEntityInfo map = AppDataMappingModel.getMapEntityInfo(entity.getID());
            while (columnInfo == null & map != null)
            {
                columnInfo = attributeInfo.getColumnInfo(map.getID());
                map = map.getInheritedFromInfo();
            }
        } else
        {
            columnInfo = attributeInfo.getColumnInfo();
        }
        p_writer.startElement("field");
        p_writer.attribute("ID", "4");
        p_writer.attribute("caption", "Column");
        if (columnInfo != null)
        {
            // A column in the entity's leading table is shown by its bare name. A column in any
            // other table is shown as "table column", for example "order_line qty".
            AppTableInfo leadingTable = AppDataMappingModel.getMapEntityInfo(entity.getID()).getLeadingTableInfo();
            if (leadingTable != null && leadingTable.getID().equals(columnInfo.getTableInfo().getID()))
                p_writer.write(columnInfo.getName());
            else
                p_writer.write(columnInfo.getTableInfo().getName() + " " + columnInfo.getName());
        }
        p_writer.endElement("field");
        // ////////////////////////////////
        // Related to
        // ////////////////////////////////
        p_writer.startElement("field");
        p_writer.attribute("ID", "6");
        p_writer.attribute("caption", "Related to");
        // With a mapped column, Related to shows only the referenced table's name. With no column,
        // only the "Set of" system type (372965378L) is resolved further.
        if (columnInfo != null)
        {
            AppColumnInfo foreignkey = columnInfo.getForeignKey();
            if (foreignkey != null)
                p_writer.write(foreignkey.getTableInfo().getName());
        } else
        {
            if (p_attribute.getSystemType() == 372965378L)
            {
                AppOID oid = p_attribute.getRelationToParent();
                if (oid != null)
                {
                    // For a set, the column comes from the parent-relation attribute on the child
                    // side. attributeInfo and columnInfo are reused for that attribute and no
                    // longer refer to the attribute being described.
                    attributeInfo = AppDataMappingModel.getMapAttributeInfo(oid);
                    columnInfo = null;
                    if (attributeInfo.isMultipleMapped())
                    {
                        AppEntityInfo entityTo = p_attribute.getEntityToInfo();
                        // This walks the target entity and its ancestors, mirroring the loop above
                        // but starting from the set's target entity. The result is written as
                        // "table column".
                        while (columnInfo == null & entityTo != null)
                        {
                            columnInfo = attributeInfo.getColumnInfo(entityTo.getID());
                            entityTo = entityTo.getInheritedFromInfo();
                        }
                    } else
                    {
                        columnInfo = attributeInfo.getColumnInfo();
                    }
                    if (columnInfo != null)
                        p_writer.write(columnInfo.getTableInfo().getName() + " " + columnInfo.getName());
                }
            }
        }
        p_writer.endElement("field");

        p_writer.endElement("group");
        p_writer.endElement("entity");
    }

    /**
     * Exists in table mapping.
     * 
     * @param table
     *            the table
     * @param column
     *            the column
     * @return true, if successful
     */
    private static boolean existsInTableMapping(String table, String column)
    {
        // Does a case-insensitive linear scan of every mapped table and its columns, returning
        // true at the first match. A table name that matches no mapped table gives false. It is
        // called once per recordset row, so each call rescans the whole model.
        AppTableInfo[] mapTables = AppDataMappingModel.getAllTables();
        for (int j = 0; j < mapTables.length; j++)
        {
            if (mapTables[j].getName().equalsIgnoreCase(table) == true)
            {
                AppColumnInfo[] mapColumns = mapTables[j].getColumns();
                for (int k = 0; k < mapColumns.length; k++)
                {
                    if (mapColumns[k].getName().equalsIgnoreCase(column) == true)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
