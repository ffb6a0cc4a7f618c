/*
 * Builds an HTML report of references that point at deleted or blocked records. run() opens an
 * in-memory writer and the report table, then runAllAudits() walks roles, UI rules, DB rules,
 * views and templates. For each one it sets topClass and topDescription to name the owner, and
 * descends through type-dispatching audit overloads down to check(). check() compares an ID with
 * cached per-entity sets of existing and blocked IDs and calls report(), which writes one table
 * row. After that walk, both owner fields are cleared and findBlockedReferences() queries every
 * concrete entity for links to blocked rows. The writer, the session, the owner fields and the ID
 * caches are shared by all these steps, so session and out must be set before anything can report.
 */
package com.hp.itsm.srv;

import com.hp.ifc.bus.AppSrvRepository;
import com.hp.ifc.da.AppQueryManager;
import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.AppUIAccess;
import com.hp.ifc.rep.actions.AppAbstractActionInfo;
import com.hp.ifc.rep.actions.AppActionTypeEnum;
import com.hp.ifc.rep.actions.AppActions;
import com.hp.ifc.rep.actions.AppOverviewActionInfo;
import com.hp.ifc.rep.actions.AppRescheduleTasksActionInfo;
import com.hp.ifc.rep.actions.AppSmartLinkActionInfo;
import com.hp.ifc.rep.actions.AppSmartLinkParameterInfo;
import com.hp.ifc.rep.actions.IAppActionInfo;
import com.hp.ifc.rep.functions.AppValueContainer;
import com.hp.ifc.rep.functions.AppValueFunction;
import com.hp.ifc.rep.functions.AppValueFunctionInfo;
import com.hp.ifc.rep.functions.AppValueFunctionParameter;
import com.hp.ifc.rep.rules.AppAbstractRuleInfo;
import com.hp.ifc.rep.rules.AppRuleConditionCompound;
import com.hp.ifc.rep.rules.AppRuleConditionInfo;
import com.hp.ifc.rep.rules.IRuleExpression;
import com.hp.ifc.rep.rules.actions.AppAbstractRuleActionInfo;
import com.hp.ifc.rep.rules.actions.AppRuleCmdExecInfo;
import com.hp.ifc.rep.rules.actions.AppRuleDataUpdatesInfo;
import com.hp.ifc.rep.rules.actions.AppRuleEmailInfo;
import com.hp.ifc.rep.rules.actions.AppRuleExternalUpdateInfo;
import com.hp.ifc.rep.rules.actions.AppRuleLimitedRangeInfo;
import com.hp.ifc.rep.rules.actions.AppRuleLimitedRangesInfo;
import com.hp.ifc.rep.rules.actions.AppRuleNotificationActionInfo;
import com.hp.ifc.rep.rules.actions.AppRuleParameterInfo;
import com.hp.ifc.rep.rules.actions.AppRulePrintActionInfo;
import com.hp.ifc.rep.rules.actions.AppRuleUpdateDataInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRuleInfo;
import com.hp.ifc.rep.rules.dbrules.AppDBRules;
import com.hp.ifc.rep.rules.uirules.AppUIRuleInfo;
import com.hp.ifc.rep.rules.uirules.AppUIRules;
import com.hp.ifc.rep.templates.AppTemplateEntitySetValueInfo;
import com.hp.ifc.rep.templates.AppTemplateInfo;
import com.hp.ifc.rep.templates.AppTemplateValueInfo;
import com.hp.ifc.rep.templates.AppTemplates;
import com.hp.ifc.rep.views.AppAbstractViewInfo;
import com.hp.ifc.rep.views.AppConditionInfo;
import com.hp.ifc.rep.views.AppFilterInfo;
import com.hp.ifc.rep.views.AppFormatInfo;
import com.hp.ifc.rep.views.AppTimedConditionInfo;
import com.hp.ifc.rep.views.AppTimedFilterInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;
import com.hp.ifc.util.marshal.AppCriterium;
import com.hp.ifc.util.marshal.AppQuery;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.ifc.util.marshal.IAppIterator;
import com.hp.ifc.util.marshal.recordset.AppField;
import com.hp.ifc.util.marshal.recordset.AppRecordset;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;
import com.hp.ifc.wf.AppWorkflowManager;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An instance keeps per-run state: the writer, the session, the current owner and the ID caches.
 * The static maps and the entity array are shared by every instance, and audit(AppRoleInfo)
 * changes blockers while it runs.
 */
public class ReferencesAuditor {

    /**
     * These labels serve both as Field column text and as markers. report() compares the field
     * with VIEW_ACCESS and ACTION_ACCESS to resolve the problem item through the view cache or the
     * action registry.
     */
    private static final String ACTION_ACCESS = "Action Access";

    private static final String VIEW_ACCESS = "View Access";

    private static final String FORM_ACCESS = "Form Access";

    private static final String TEMPLATE_ACCESS = "Template Access";

    /**
     * Entity named in the Affected Class column. When it is null, report() uses the classId passed
     * by the caller instead.
     */
    private AppOID topClass;

    /**
     * Name of the owner being audited. While it is non-null, check() also tests whether referenced
     * IDs still exist; runAllAudits() sets it to null before findBlockedReferences().
     */
    private String topDescription;

    /**
     * Assigned only in run(); report() and cell() write through it, so they must not be reached
     * outside run().
     */
    private PrintWriter out;

    /**
     * System session obtained in runAllAudits(); every entity home used for queries and lookups
     * comes from it.
     */
    private AppSession session;

    /**
     * Reset for each role by audit(AppRoleInfo), so report() refreshes the action registry at most
     * once per role, on the first action-access problem.
     */
    private boolean initialisedActions = false;

    /**
     * Maps an entity OID to the OID of the attribute whose value 1 marks that entity's rows as
     * blocked (see getBlockedIDs). Lookups walk up the inheritance chain, so an entry covers
     * subtypes that have no entry of their own.
     */
    private static Map blockers;

    /**
     * Role ID to role name, filled by loadRoleNames(). Because it is static, entries survive
     * between runs and are overwritten key by key.
     */
    private static Map roleNames;

    /**
     * Loaded on first use by getEis() and never reloaded afterwards.
     */
    private static AppEntityInfo[] eis;

    /**
     * Shared hook called at the end of each action audit; it adds no checks.
     */
    private void auditAppAbstractActionInfo(AppAbstractActionInfo info) {
        // Nothing to check.
    }

    /**
     * Audits a view's filter, label, format conditions and filtered-attribute value, in that
     * order.
     */
    private void auditAppAbstractViewInfo(AppAbstractViewInfo info) {
        if (info == null) {
            return;
        }
        audit(info.getFilterInfo());
        // checkExistsValue skips a null label. Otherwise the label ID is checked against the
        // entity given by the last argument, with the view's string form as the item.
        checkExistsValue(476381185, info.getLabelID(), info.toString(), "label", 205L);
        audit(info.getFmtConditions());
        // checkFilterComparisonAttributeValue returns at once when the view has no filtered value.
        checkFilterComparisonAttributeValue(AppObjectModel.getAttributeInfo(info.getFilteredAttributeID()), info
                .getFilteredAttributeValue());
    }

    /**
     * Checks the comparison values of one condition as references into the condition attribute's
     * target entity.
     */
    private void auditAppConditionInfo(AppConditionInfo info) {
        if (info == null) {
            return;
        }
        AppAttributeInfo attributeInfo = info.getAttributeInfo();
        if (info.getCriteriumOperator() != null) {
            // Operators whose required flag is false carry no comparison values, so nothing is
            // checked for them.
            if (info.getCriteriumOperator().required) {
                long type = attributeInfo.getSystemType();
                // Values are checked only for these two attribute system types; conditions on
                // other attribute types are passed over.
                if (type == 372965377 || type == 372965378) {
                    Object[] values = info.getValues();
                    for (int i = 0; i < values.length; i++) {
                        AppOID value = (AppOID) values[i];
                        checkFilterComparisonAttributeValue(attributeInfo, value);
                    }
                }
            }
        }
    }

    /**
     * The condition goes through audit(AppConditionInfo), which dispatches on its runtime subtype.
     */
    private void auditAppFilterInfo(AppFilterInfo info) {
        if (info == null) {
            return;
        }
        audit(info.getConditionInfo());
    }

    /**
     * A null or zero view ID, or one still found in the AppViews cache, passes without a check.
     * Only a nonzero ID missing from the cache reaches check().
     */
    private void auditAppOverviewActionInfo(AppOverviewActionInfo info) {
        if (info == null) {
            return;
        }
        AppOID viewID = info.getViewID();
        if (viewID == null) {
        }
        else if (viewID.longValue() == 0L) {
        }
        else if (AppViews.getView(viewID) != null) {
        }
        else {
            // The userview may be removed from the cache already, test it (expensive!)

            if (viewID == null) {
            }
            else if (viewID.longValue() == 0L) {
            }
            else {
                // check() then tells deleted from blocked by consulting the database-backed ID
                // sets of the problem entity. The field column shows the dictionary text of the
                // given attribute.
                check(viewID.longValue(), 2720202755L, info.getName(), attributeName(2720202761L),
                    476381185L /* View */);
            }
        }
        auditAppAbstractActionInfo(info);
    }

    /**
     * Returns the dictionary display text for an attribute given as a raw long ID.
     */
    private String attributeName(long l) {
        AppOID id = new AppOID(l);
        AppDictionary dictionary = AppDictionary.getInstance();
        String attributeText = dictionary.getAttributeText(id);
        return attributeText;
    }

    /**
     * Nothing beyond the shared action hook applies to this action type.
     */
    private void auditAppRescheduleTasksActionInfo(AppRescheduleTasksActionInfo info) {
        auditAppAbstractActionInfo(info);
    }

    /**
     * Command actions add no checks of their own beyond the shared rule-action hook.
     */
    private void auditAppRuleCmdExecInfo(AppRuleCmdExecInfo info) {
        if (info == null) {
            return;
        }
        auditAppAbstractRuleActionInfo(info);
    }

    /**
     * Recurses through audit(IRuleExpression[]), so nested compounds are followed down to their
     * leaf conditions.
     */
    private void auditAppRuleConditionCompound(AppRuleConditionCompound info) {
        if (info == null) {
            return;
        }
        audit(info.getExpressions());
    }

    /**
     * A rule condition is checked exactly like a view condition.
     */
    private void auditAppRuleConditionInfo(AppRuleConditionInfo info) {
        if (info == null) {
            return;
        }
        auditAppConditionInfo(info);
    }

    /**
     * Walks each update's source value down to its value-function parameters, where a parameter
     * without label text is reported.
     */
    private void auditAppRuleDataUpdatesInfo(AppRuleDataUpdatesInfo info) {
        if (info == null) {
            return;
        }
        AppRuleUpdateDataInfo[] infos = info.getUpdateDataInfos();
        for (int i = 0; i < infos.length; i++) {
            audit(infos[i].getValueFromField());
        }
        auditAppAbstractRuleActionInfo(info);
    }

    /**
     * The three parameter lists are only traversed, since audit(AppRuleParameterInfo) checks
     * nothing.
     */
    private void auditAppRuleEmailInfo(AppRuleEmailInfo info) {
        if (info == null) {
            return;
        }
        audit(info.getToParams());
        audit(info.getSubjectParams());
        audit(info.getBodyParams());
        auditAppAbstractRuleActionInfo(info);
    }

    /**
     * Shared hook for every rule action; it adds no checks.
     */
    private final void auditAppAbstractRuleActionInfo(AppAbstractRuleActionInfo info) {
        // nothing to check for now.
    }

    private void auditAppRuleExternalUpdateInfo(AppRuleExternalUpdateInfo info) {
        auditAppAbstractRuleActionInfo(info);
    }

    /**
     * Checks the value of each limited range against the target entity of that range's attribute
     * path.
     */
    private void auditAppRuleLimitedRangesInfo(AppRuleLimitedRangesInfo info) {
        if (info == null) {
            return;
        }
        auditAppAbstractRuleActionInfo(info);
        AppRuleLimitedRangeInfo[] ranges = info.getLimitedRangeInfos();
        for (int i = 0; i < ranges.length; i++) {
            audit(ranges[i]);
        }
        auditAppAbstractRuleActionInfo(info);
    }

    /**
     * The target entity comes from the last attribute in the path; for a path [A, B] only B
     * decides where the ID must exist. A null or empty path is skipped.
     */
    private void audit(AppRuleLimitedRangeInfo info) {
        if (info == null) {
            return;
        }
        AppOID[] attributePath = info.getAttribute();
        if (attributePath == null || attributePath.length == 0) {
            return;
        }
        AppAttributeInfo attributeInfo = AppObjectModel.getAttributeInfo(attributePath[attributePath.length - 1]);
        Object value = info.getValue();
        // A single OID and an array of OIDs are both checked; values of any other type are
        // ignored.
        if (value instanceof AppOID) {
            checkFilterComparisonAttributeValue(attributeInfo, (AppOID) value);
        }
        else if (value instanceof AppOID[]) {
            AppOID[] values = (AppOID[]) value;
            for (int i = 0; i < values.length; i++) {
                checkFilterComparisonAttributeValue(attributeInfo, values[i]);
            }
        }
    }

    /**
     * Parameters carry nothing checkable at present; this overload only absorbs nulls.
     */
    private void audit(AppRuleParameterInfo info) {
        if (info == null) {
            return;
        }
        // Nothing to check.
    }

    /**
     * Null-safe loop that hands each parameter to the single-parameter overload.
     */
    private void audit(AppRuleParameterInfo[] infos) {
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length; i++) {
            audit(infos[i]);
        }
    }

    private void auditAppRuleNotificationActionInfo(AppRuleNotificationActionInfo info) {
        auditAppAbstractRuleActionInfo(info);
    }

    private void auditAppRulePrintActionInfo(AppRulePrintActionInfo info) {
        auditAppAbstractRuleActionInfo(info);
    }

    /**
     * check() skips a zero application ID. A nonzero one is tested in the entity named by the last
     * argument, with "ApplicationID" as the field.
     */
    private void auditAppSmartLinkActionInfo(AppSmartLinkActionInfo info) {
        if (info == null) {
            return;
        }
        check(info.getApplicationID().longValue(), 416361L, null, "ApplicationID", 415961L);
        audit(info.getParameters());
        auditAppAbstractActionInfo(info);
    }

    /**
     * Null-safe loop over the link's parameters.
     */
    private void audit(AppSmartLinkParameterInfo[] parameters) {
        if (parameters == null) {
            return;
        }
        for (int i = 0; i < parameters.length; i++) {
            audit(parameters[i]);
        }
    }

    /**
     * The parameter's own ID is what gets checked. The last attribute of its path only serves as
     * the problem field in the report.
     */
    private void audit(AppSmartLinkParameterInfo info) {
        if (info == null) {
            return;
        }
        long parameterID = info.getID().longValue();
        AppOID[] attributePath = info.getAttribute();
        AppOID attributeID = null;
        // A null or empty path leaves attributeID null.
        if (attributePath == null) {
        }
        else if (attributePath.length == 0) {
        }
        else {
            attributeID = attributePath[attributePath.length - 1];
        }
        // The problem entity is fixed to the entity with ID 416361, so existence and blocked
        // status are looked up there.
        check(parameterID, 416477L, null, null, AppObjectModel.getAttributeInfo(attributeID), AppObjectModel
                .getEntityInfo(416361L));
    }

    /**
     * Timed conditions are not checked; this only absorbs them during dispatch.
     */
    private void auditAppTimedConditionInfo(AppTimedConditionInfo info) {
        if (info == null) {
            return;
        }
    }

    /**
     * A timed filter is audited as a plain filter.
     */
    private void auditAppTimedFilterInfo(AppTimedFilterInfo info) {
        if (info == null) {
            return;
        }
        auditAppFilterInfo(info);
    }

    /**
     * Audits a rule's actions, then its condition expressions, then its category reference.
     */
    private void auditAppAbstractRuleInfo(AppAbstractRuleInfo info) {
        if (info == null) {
            return;
        }
        IAppActionInfo[] actions = info.getActions();
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                audit(actions[i]);
            }
        }
        audit(info.getExpression().getExpressions());
        // A null category is skipped. Otherwise the category ID is checked against the given
        // entity, with the rule name as the item.
        checkExistsValue(4034461700L, info.getCategory(), info.getName(), "category", 281484043091970L);
    }

    /**
     * Public entry point for one DB rule; runAllAudits() sets topClass and topDescription first.
     */
    public void audit(AppDBRuleInfo info) {
        if (info == null) {
            return;
        }
        auditAppAbstractRuleInfo(info);
    }

    /**
     * Public entry point for one UI rule; the owner fields are expected to be set by the caller.
     */
    public void audit(AppUIRuleInfo info) {
        if (info == null) {
            return;
        }
        auditAppAbstractRuleInfo(info);
    }

    /**
     * CSS class attributes with a leading space, pasted into td and th tags. The class names match
     * the style block written by run().
     */
    private static final String affectedItemType = " class='affectedItemType'", affectedItem = " class='affectedItem'";

    private static final String field = " class='field'", problem = " class='problem'";

    private static final String problemItemType = " class='problemItemType'", problemItem = " class='problemItem'";

    /**
     * Two fixed instances that report() compares by identity. labelID is the dictionary label
     * shown in the Problem column.
     */
    static final class ErrorType {

        public static final ErrorType blocked;

        public static final ErrorType deleted;

        public final long labelID;

        static {
            blocked = new ErrorType(281478303711310L);
            deleted = new ErrorType(281478303711312L);
        }

        /**
         * Only the two static instances are used in this code.
         */
        public ErrorType(long labelID) {
            this.labelID = labelID;
        }
    }

    /**
     * The first argument becomes the map key, which lookups treat as an entity ID; the second
     * becomes the attribute that is tested for 1. A second call for the same key replaces the
     * first.
     */
    private static void addBlocker(long fieldID, long fieldValueID) {
        AppOID fieldOID = new AppOID(fieldID);
        Object k = fieldOID;
        AppOID fieldValueOID = new AppOID(fieldValueID);
        Object v = fieldValueOID;
        blockers.put(k, v);
    }

    /**
     * Accepts only non-aggregated links of system type 372965377 whose target entity is not one of
     * the five excluded IDs below.
     */
    private boolean doTestAttribute(AppAttributeInfo attributeInfo) {
        if (attributeInfo.getSystemType() == 372965378L && !attributeInfo.isAggregation()) {
            // Non-aggregated attributes of the other link type print a line to standard output,
            // then fail the type test below.
            System.out.println("**** " + attributeInfo.getEntityToInfo().getName() + "." + attributeInfo.getName());
        }
        if (attributeInfo.getSystemType() != 372965377L) {
            return false;
        }
        if (attributeInfo.isAggregation()) {
            return false;
        }
        // Links into any of these five target entities are never tested, both by
        // testAllReferences() and by template audits.
        long entityID = attributeInfo.getEntityToInfo().getID().longValue();
        if (entityID == 281478244794382L) {
            return false;
        }
        if (entityID == 665649174L) {
            return false;
        }
        if (entityID == 281484031819960L) {
            return false;
        }
        if (entityID == 281478980108753L) {
            return false;
        }
        if (entityID == 555024385L) {
            return false;
        }
        return true;
    }

    /**
     * A view is audited through its abstract base class.
     */
    private void auditIAppViewInfo(IAppViewInfo info) {
        if (info == null) {
            return;
        }
        auditAppAbstractViewInfo((AppAbstractViewInfo) info);
    }

    /**
     * A format's condition is checked like any other condition.
     */
    private void audit(AppFormatInfo info) {
        if (info == null) {
            return;
        }
        audit(info.getConditionInfo());
    }

    /**
     * Timed filters go to their own method, which in turn falls back to the plain-filter audit.
     */
    private void audit(AppFilterInfo info) {
        if (info == null) {
            return;
        }
        if (info instanceof AppTimedFilterInfo) {
            auditAppTimedFilterInfo((AppTimedFilterInfo) info);
        }
        else {
            auditAppFilterInfo(info);
        }
    }

    private void audit(AppFormatInfo[] infos) {
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length; i++) {
            audit(infos[i]);
        }
    }

    /**
     * Subtypes are tested before the plain case, so rule conditions and timed conditions reach
     * their own methods. Timed conditions end up unchecked.
     */
    private void audit(AppConditionInfo info) {
        if (info == null) {
            return;
        }
        if (info instanceof AppRuleConditionInfo) {
            auditAppRuleConditionInfo((AppRuleConditionInfo) info);
        }
        else if (info instanceof AppTimedConditionInfo) {
            auditAppTimedConditionInfo((AppTimedConditionInfo) info);
        }
        else {
            auditAppConditionInfo(info);
        }
    }

    /**
     * Null-safe loop over conditions.
     */
    private void audit(AppConditionInfo[] infos) {
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length; i++) {
            audit(infos[i]);
        }
    }

    /**
     * A template is checked value by value.
     */
    private void audit(AppTemplateInfo info) {
        if (info == null) {
            return;
        }
        audit(info.getValues());
    }

    /**
     * Null-safe loop over template values.
     */
    private void audit(AppTemplateValueInfo[] infos) {
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length; i++) {
            audit(infos[i]);
        }
    }

    /**
     * Only values whose attribute passes doTestAttribute are checked; all others return early.
     */
    private void audit(AppTemplateValueInfo info) {
        if (info == null) {
            return;
        }
        if (!doTestAttribute(AppObjectModel.getAttributeInfo(info.getAttributeID()))) {
            return;
        }
        String value = info.getValue();
        if (value != null) {
            // The stored value is a string holding the referenced ID, so "12345" checks ID 12345.
            // A non-numeric string throws NumberFormatException out of this method.
            check(info.getAttributeID().longValue(), Long.parseLong(value));
        }
        // Any entity-set values are each checked against the same attribute ID.
        audit(info.getEntitySetValues(), info.getAttributeID().longValue());
    }

    private void audit(AppTemplateEntitySetValueInfo[] infos, long attributeID) {
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length; i++) {
            audit(infos[i], attributeID);
        }
    }

    /**
     * The template ID stored in the entity-set entry is the reference that gets checked.
     */
    private void audit(AppTemplateEntitySetValueInfo info, long attributeID) {
        if (info == null) {
            return;
        }
        check(attributeID, info.getTemplate().longValue());
    }

    /**
     * The item is passed as null, so the report row falls back to topDescription for the affected
     * item.
     */
    private void check(long attributeID, long id) {
        checkReference(AppObjectModel.getAttributeInfo(attributeID), id, null);
    }

    /**
     * Walks every parameter of a value function; a null parameter list is skipped.
     */
    private void audit(AppValueFunction function) {
        if (function == null) {
            return;
        }
        AppValueFunctionParameter[] params = function.getParameters();
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                audit(params[i]);
            }
        }
    }

    /**
     * Reports a parameter that has no label text.
     */
    private void audit(AppValueFunctionParameter param) {
        if (param == null) {
            return;
        }
        if (param.getLabelText() == null) {
            final long UNKNOWN = 0L;
            // There is no ID to report, so both the ID and the class are 0. Because the type is
            // deleted, report() skips its instance lookup.
            report(UNKNOWN, UNKNOWN, "label", "label", null, null, ErrorType.deleted);
        }
    }

    /**
     * A container is audited through its function info.
     */
    private void audit(AppValueContainer container) {
        if (container == null) {
            return;
        }
        audit(container.getFunctionInfo());
    }

    /**
     * Checks the function and both of its parameters.
     */
    private void audit(AppValueFunctionInfo info) {
        if (info == null) {
            return;
        }
        audit(info.getFunction());
        audit(info.getParameter1());
        audit(info.getParameter2());
    }

    /**
     * Dispatches an action by its runtime type into the abstract-action family or the rule-action
     * family. Types matching no branch are ignored.
     */
    public void audit(IAppActionInfo info) {
        if (info == null) {
            return;
        }
        if (info instanceof AppAbstractActionInfo) {
            if (info instanceof AppOverviewActionInfo) {
                auditAppOverviewActionInfo((AppOverviewActionInfo) info);
            }
            else if (info instanceof AppRescheduleTasksActionInfo) {
                auditAppRescheduleTasksActionInfo((AppRescheduleTasksActionInfo) info);
            }
            else if (info instanceof AppSmartLinkActionInfo) {
                auditAppSmartLinkActionInfo((AppSmartLinkActionInfo) info);
            }
        }
        else if (info instanceof AppAbstractRuleActionInfo) {
            if (info instanceof AppRuleCmdExecInfo) {
                auditAppRuleCmdExecInfo((AppRuleCmdExecInfo) info);
            }
            else if (info instanceof AppRuleDataUpdatesInfo) {
                auditAppRuleDataUpdatesInfo((AppRuleDataUpdatesInfo) info);
            }
            else if (info instanceof AppRuleEmailInfo) {
                auditAppRuleEmailInfo((AppRuleEmailInfo) info);
            }
            else if (info instanceof AppRuleExternalUpdateInfo) {
                auditAppRuleExternalUpdateInfo((AppRuleExternalUpdateInfo) info);
            }
            else if (info instanceof AppRuleLimitedRangesInfo) {
                auditAppRuleLimitedRangesInfo((AppRuleLimitedRangesInfo) info);
            }
            else if (info instanceof AppRuleNotificationActionInfo) {
                auditAppRuleNotificationActionInfo((AppRuleNotificationActionInfo) info);
            }
            else if (info instanceof AppRulePrintActionInfo) {
                auditAppRulePrintActionInfo((AppRulePrintActionInfo) info);
            }
        }
    }

    /**
     * Compound expressions are tested before single conditions; expressions of any other type are
     * ignored.
     */
    private void audit(IRuleExpression expression) {
        if (expression == null) {
            return;
        }
        if (expression instanceof AppRuleConditionCompound) {
            auditAppRuleConditionCompound((AppRuleConditionCompound) expression);
        }
        else if (expression instanceof AppRuleConditionInfo) {
            auditAppRuleConditionInfo((AppRuleConditionInfo) expression);
        }
    }

    /**
     * Public entry for a list of expressions; it tolerates a null array.
     */
    public void audit(IRuleExpression[] exprs) {
        if (exprs == null) {
            return;
        }
        for (int i = 0; i < exprs.length; i++) {
            audit(exprs[i]);
        }
    }

    /**
     * Resolves the problem entity from its ID and passes no problem field.
     */
    private void check(long id, long classId, String item, String field, long problemEntityID) {
        check(id, classId, item, field, null, AppObjectModel.getEntityInfo(problemEntityID));
    }

    /**
     * Core test that decides whether an ID is deleted or blocked. A zero ID is never reported.
     */
    private void check(long id, long classId, String item, String field, AppAttributeInfo problemField,
                       AppEntityInfo problemEntity) {
        if (id == 0L) {
            return;
        }
        // While an owner is being audited, existence is tested. If the problem entity's IDs could
        // not be loaded, the sentinel is returned and the reference is left untested.
        if (this.topDescription != null) {
            if (getExistingIDs(problemEntity) == cannotGetIDs) {
                // Can't do any useful tests on these items.
                return;
            }
        }
        ErrorType problem = null;
        boolean viewBlocked = false;
        // A view found in the cache with its blocked flag set counts as blocked, even when the
        // database blocked set does not list it.
        if (AppViews.getView(new AppOID(id)) != null) {
            IAppViewInfo view = AppViews.getView(new AppOID(id));
            if (view != null) {
                viewBlocked = view.getBlocked();
            }
        }
        // Deleted takes precedence over blocked. Example: an ID missing from the existing set is
        // reported as deleted. If it is present and in the blocked set, or its view is blocked, it
        // is reported as blocked; otherwise nothing is reported.
        if (this.topDescription != null && !getExistingIDs(problemEntity).contains(new AppOID(id))) {
            problem = ErrorType.deleted;
        }
        else if (getBlockedIDs(problemEntity).contains(new AppOID(id)) || viewBlocked) {
            problem = ErrorType.blocked;
        }
        if (problem != null) {
            report(id, classId, item, field, problemField, problemEntity, problem);
        }
    }

    /**
     * Null-safe wrapper. Note that the class ID comes first here but second in check().
     */
    private void checkExistsValue(long classID, AppOID id, String string, String string2, long problemEntityID) {
        if (id == null) {
            return;
        }
        check(id.longValue(), classID, string, string2, problemEntityID);
    }

    /**
     * Checks one comparison value, using the attribute name as the item.
     */
    private void checkFilterComparisonAttributeValue(AppAttributeInfo attributeInfo, AppOID value) {
        if (value == null) {
            return;
        }
        // The special condition value is a placeholder rather than a record ID, so it is skipped.
        if (AppUtilities.equals(value, AppFilterInfo.getSpecialConditionValue())) {
            // Special filter value type.
        }
        else {
            checkReference(attributeInfo, value.longValue(), attributeInfo.getName());
        }
    }

    /**
     * Each key of the access table is an ID that is checked as a reference into entity eID. The
     * current role name is the item and the access label is the field.
     */
    private void checkIDs(AppHashTable ah, String fld, AppOID eID) {
        IAppIterator i = ah.getIterator();
        while (!i.atEnd()) {
            AppEntityHome eHome = this.session.getEntityHome(eID);
            AppOID nameID = (AppOID) i.key();
            String field = fld;
            String item = this.topDescription;
            long entityID = eHome.getEntityInfo().getID().longValue();
            eHome.getEntityInfo().getName();
            // The class ID passed is the home's own ID, and the problem entity is the home's
            // entity.
            checkExistsValue(eHome.getID().longValue(), nameID, item, field, entityID);
            i.advance();
        }
    }

    /**
     * Checks one role's action, form, view and template access tables.
     */
    private void audit(AppRoleInfo role) {
        AppUIAccess uiAccess = role.getUIAccess();
        // Lets report() refresh the action registry once more for this role.
        initialisedActions = false;
        checkIDs(uiAccess.getActionAccess(), ACTION_ACCESS, new AppOID(416179L));
        checkIDs(uiAccess.getFormAccess(), FORM_ACCESS, new AppOID(208L));
        checkIDs(uiAccess.getViewAccess(), VIEW_ACCESS, new AppOID(476381185L));
        // Templates are only blocked while the template access is checked.
        AppOID templateID = new AppOID(81687L);
        // Added before the template check and removed after it, so blocked templates are looked
        // for only during template access checks. Without the removal the entry would stay in the
        // shared static map.
        blockers.put(templateID, new AppOID(281478301876364L));
        checkIDs(uiAccess.getTemplateAccess(), TEMPLATE_ACCESS, new AppOID(81687L));
        blockers.remove(templateID);
    }

    /**
     * The attribute's owning entity becomes the class ID, its target entity becomes the problem
     * entity, and its text becomes the field.
     */
    private void checkReference(AppAttributeInfo attributeInfo, long id, String item) {
        if (id == 0L) {
            return;
        }
        AppOID entityOID = attributeInfo.getEntityInfo().getID();
        AppEntityInfo problemEntity = attributeInfo.getEntityToInfo();
        String field = attributeInfo.getText();
        check(id, entityOID.longValue(), item, field, attributeInfo, problemEntity);
    }

    /**
     * Package-visible lazy accessor; the first call loads the entities and later calls reuse the
     * array.
     */
    static AppEntityInfo[] getEis() {
        if (eis == null) {
            eis = AppSrvRepository.loadEntities();
        }
        return eis;
    }

    /**
     * Only non-aggregated links of type 372965377 can point at blocked rows.
     */
    private AppOID blockedAttribute(AppAttributeInfo info) {
        if (info.getSystemType() != 372965377L /*Single Entity Link*/|| info.isAggregation()) {
            return null;
        }
        AppEntityInfo ownerEntity = info.getEntityToInfo();
        // Walks from the link's target entity up its ancestors and returns the first blocker
        // found, so a subtype's own entry wins over its parent's.
        while (ownerEntity != null) {
            Object blockEntityOID = blockers.get(ownerEntity.getID());
            if (blockEntityOID != null) {
                return (AppOID) blockEntityOID;
            }
            ownerEntity = ownerEntity.getInheritedFromInfo();
        }
        return null;
    }

    /**
     * For each concrete entity, one query selects rows that link to blocked records, and report()
     * writes one row per such link.
     */
    public void findBlockedReferences() {
        for (int i = 0; i < getEis().length; i++) {
            AppEntityInfo eInfo = getEis()[i];
            if (eInfo.isAbstract()) {
                continue;
            }
            // The record layout the reading loop expects is: column 0 holds the row ID, each
            // blocked link adds a pair of columns (blocker flag, linked ID), and the show
            // attribute comes last.
            AppAttributeSelection selitemp = new AppAttributeSelection(21L);
            int nBlocks = 0;
            AppAttributeInfo[] attrs = eInfo.getAttributes();
            AppWhere where = new AppWhere();
            AppOID nameAttribute = null;
            for (int attrIdx = 0; attrIdx < attrs.length; attrIdx++) {
                AppAttributeInfo attr = attrs[attrIdx];
                // Matched case-insensitively; if several attributes match, the last one wins. It
                // is used only when the entity has no default show attribute.
                if (attr.getName().equalsIgnoreCase("name")) {
                    // Used to draw the user's eye to the entity that holds a value.
                    nameAttribute = attr.getID();
                }
                AppOID blocker = blockedAttribute(attr);
                if (blocker == null) {
                    continue;
                }
                where.putValue(2, new AppCriterium(new AppOID[] { attr.getID(), blocker }, new Integer(1)));
                selitemp.putValue(attr.getID(), new AppAttributeSelection(blocker));
                selitemp.putValue(attr.getID(), new AppAttributeSelection(21L));
                nBlocks++;
            }
            AppOID showAttr = eInfo.getDefaultShowAttributeID();
            if (showAttr == null) {
                showAttr = nameAttribute;
            }
            if (showAttr != null) {
                selitemp.putValue(showAttr);
            }
            // Entities with no blocked links are not queried at all.
            if (nBlocks > 0) try {
                AppEntityHome eHome = this.session.getEntityHome(eInfo.getID());
                AppRecordset records = null;
                try {
                    // A NullPointerException thrown by load leaves records null, and the entity is
                    // then skipped.
                    records = eHome.load(selitemp, where);
                }
                catch (NullPointerException ex) {
                }
                if (records == null);
                else for (int r = 0; r < records.getRecordCount(); r++) {
                    records.move(r);
                    long id = records.getLong(0);
                    Long.toString(id);
                    int colIdx = 1;
                    // This second pass must visit attributes in the same order and skip the same
                    // ones as the first pass, or colIdx would not line up with the selected
                    // columns.
                    for (int attrIdx = 0; attrIdx < attrs.length; attrIdx++) {
                        AppAttributeInfo attr = attrs[attrIdx];
                        AppOID blockID = blockedAttribute(attr);
                        if (blockID == null) {
                            continue;
                        }
                        try {
                            boolean exists = records.getBoolean(colIdx);
                            if (exists) {
                                long blockedID = records.getLong(colIdx + 1);
                                String itemName;
                                if (showAttr == null) {
                                    itemName = String.valueOf(id);
                                }
                                else {
                                    // The show attribute follows all pairs. With two blocked
                                    // links, the pairs are at columns 1-2 and 3-4 and the name is
                                    // at column 5.
                                    itemName = records.getString(2 * nBlocks + 1);
                                }
                                // topClass is null here, so the affected class comes from this
                                // entity's ID. The problem entity is left null for report() to
                                // take from the link's target.
                                report(blockedID, eInfo.getID().longValue(), itemName, null, attr, null, ErrorType.blocked);
                            }
                        }
                        catch (NumberFormatException ex) {
                            // Skip this attribute.
                        }
                        catch (Throwable e) {
                            e.printStackTrace();
                        }
                        finally {
                            // Advanced in finally so that a failed read still moves on to the next
                            // pair of columns.
                            colIdx += 2;
                        }
                    }
                }
            }
            catch (Throwable e) {
                // A failure for one entity is logged, and the loop continues with the next entity.
                e.printStackTrace(System.out);
                AppLog.log("Can't check " + eInfo.getName() + " for references to blocked objects.", e);
            }
        }
    }

    /**
     * Sentinel compared by identity, marking entities whose IDs could not be loaded. It is never
     * filled.
     */
    private static final Set cannotGetIDs = new HashSet();

    /**
     * Cache from entity info to the IDs of its blocked rows, kept for the life of the instance.
     */
    private Map blockedIDs = new HashMap();

    /**
     * Cache from entity info to all IDs of its rows, or to the cannotGetIDs sentinel.
     */
    private Map existingIDs = new HashMap();

    /**
     * Same ancestor walk as blockedAttribute(), but starting from an entity rather than a link.
     */
    private AppOID getBlockedField(AppEntityInfo entityTo) {
        while (entityTo != null) {
            AppOID blocked = (AppOID) blockers.get(entityTo.getID());
            if (blocked != null) {
                return blocked;
            }
            entityTo = entityTo.getInheritedFromInfo();
        }
        return null;
    }

    /**
     * Loads the IDs of rows whose blocker attribute equals 1. An entity without a blocker gets an
     * empty set.
     */
    private Set getBlockedIDs(AppEntityInfo info) {
        Set blockedIDs = (Set) this.blockedIDs.get(info);
        if (blockedIDs == null) {
            blockedIDs = new HashSet();
            AppOID blockerFieldID = getBlockedField(info);
            if (blockerFieldID != null) try {
                AppEntityHome eHome = this.session.getEntityHome(info.getID());
                AppRecordset rc = eHome.load(new AppAttributeSelection(21L),
                    new AppWhere(blockerFieldID.longValue(), new Integer(1)));
                for (int i = 0; i < rc.getRecordCount(); i++) {
                    rc.move(i);
                    blockedIDs.add(new AppOID(rc.getLong(0)));
                }
            }
            catch (AppException ex) {
                // Leave blockedIDs empty.
            }
            catch (Throwable e) {
                System.out.println(e);
                e.printStackTrace();
            }
            // The result is cached even when the load failed, so each entity is queried at most
            // once per instance.
            this.blockedIDs.put(info, blockedIDs);
        }
        return blockedIDs;
    }

    /**
     * Loads every row ID of the entity once and caches it.
     */
    private Set getExistingIDs(AppEntityInfo info) {
        Set existingIDs = (Set) this.existingIDs.get(info);
        if (existingIDs == null) {
            existingIDs = cannotGetIDs;
            try {
                AppEntityHome eHome = this.session.getEntityHome(info.getID());
                AppRecordset rc = eHome.load(new AppAttributeSelection(21L), new AppWhere());
                // A failure before this line caches the sentinel. A failure while reading rows
                // caches the partly filled set instead.
                existingIDs = new HashSet();
                for (int i = 0; i < rc.getRecordCount(); i++) {
                    rc.move(i);
                    existingIDs.add(new AppOID(rc.getLong(0)));
                }
            }
            catch (AppException ex) {
                // Leave existingIDs as cannotGetIDs.
            }
            catch (Throwable e) {
                System.out.println(e.getClass());
                System.out.println(e);
                e.printStackTrace();
            }
            this.existingIDs.put(info, existingIDs);
        }
        return existingIDs;
    }

    static {
        // Runs in textual order after the static field declarations. The maps must exist before
        // any addBlocker call.
        blockers = new HashMap();

        roleNames = new HashMap();

        // Some values are int literals widened to long. Each line pairs an entity key with its
        // blocker attribute.
        addBlocker(416179L, 416191);
        addBlocker(201L, 150875L);
        addBlocker(281480895201281L, 281480895201284L);
        addBlocker(281478419251378L, 281485181322254L);
        addBlocker(796000260L, 385031L);
        addBlocker(948305925L, 385239L);
        addBlocker(281481769713671L, 281482140581895L);
        addBlocker(281478448218157L, 281485181322255L);
        addBlocker(555679840L, 385013L);
        addBlocker(797442057L, 385029);
        addBlocker(555155488L, 385026);
        addBlocker(555155484L, 385023L);
        addBlocker(555155461L, 77346L);
        addBlocker(281478453133419L, 281485181322256L);
    }

    /**
     * Fills roleNames from a plain query. Each ID overwrites any earlier name stored for it.
     */
    private static void loadRoleNames() {
        AppAttributeSelection asel = new AppAttributeSelection();
        asel.putValue(21L);
        asel.putValue(2022L);
        AppQuery query = new AppQuery();
        // select Role.ID, Role.Name from Role
        query.setSelectQuery(new AppOID(202L), asel, null);
        AppRecordset rc = AppQueryManager.execute(query);
        AppField id = rc.getField(0);
        AppField name = rc.getField(1);
        // The fields are fetched once before the loop; reading them again after each moveNext
        // gives the current row's values.
        while (!rc.getEOF()) {
            AppOID roleID = new AppOID(id.getLong());
            String roleName = name.getString();
            roleNames.put(roleID, roleName);
            rc.moveNext();
        }
    }

    /**
     * Reads every concrete entity's testable link columns and passes each value through
     * checkReference(), with the row ID as the item.
     */
    public void testAllReferences() {
        for (int i = 0; i < getEis().length; i++) {
            AppEntityInfo eInfo = getEis()[i];
            if (eInfo.isAbstract()) {
                continue;
            }
            // Column 0 holds the row ID, followed by one column per testable attribute, in
            // attribute order.
            AppAttributeSelection sel = new AppAttributeSelection(21L);
            boolean wantNames = false;
            AppAttributeInfo[] attrs = eInfo.getAttributes();
            for (int attrIdx = 0; attrIdx < attrs.length; attrIdx++) {
                AppAttributeInfo attr = attrs[attrIdx];
                if (!doTestAttribute(attr)) {
                    continue;
                }
                sel.putValue(attr.getID());
                wantNames = true;
            }
            // Entities with no testable link are skipped without a query.
            if (!wantNames) {
                continue;
            }
            try {
                AppEntityHome eHome = this.session.getEntityHome(eInfo.getID());
                AppWhere where = new AppWhere();
                AppRecordset records = null;
                try {
                    records = eHome.load(sel, where);
                }
                catch (NullPointerException ex) {
                    System.out.println("--- Cannot iterate " + classname(eInfo));
                }
                if (records == null);
                else for (int r = 0; r < records.getRecordCount(); r++) {
                    records.move(r);
                    long id = records.getLong(0);
                    String item = Long.toString(id);
                    int colIdx = 1;
                    for (int attrIdx = 0; attrIdx < attrs.length; attrIdx++) {
                        AppAttributeInfo attr = attrs[attrIdx];
                        if (!doTestAttribute(attr)) {
                            continue;
                        }
                        try {
                            checkReference(attr, records.getLong(colIdx), item);
                        }
                        catch (NumberFormatException ex) {
                        }
                        catch (Throwable e) {
                        }
                        finally {
                            // Incremented in finally so the next attribute reads its own column
                            // even after a failed check.
                            colIdx++;
                        }
                    }
                }
            }
            catch (Throwable e) {
            }
        }
    }

    /**
     * Returns the complete HTML report as a string built in memory.
     */
    public String run() {
        try {
            long start = System.currentTimeMillis();
            StringWriter sw = new StringWriter();
            out = new PrintWriter(sw);
            DateFormat df = DateFormat.getDateTimeInstance();
            // The title label is filled with the current date and time and the default time zone's
            // display name.
            String title = AppDictionary.getInstance().getLabelText(
                281478303711314L,
                new String[] { df.format(new Date()), df.getTimeZone().getDisplayName() });
            out.println("<html><head>\n" + "<title>" + title + "</title>\n" + "<style type='text/css'>\n"
                        + "table td { border-bottom: 1pt solid lightgrey; border-right: 1pt solid lightgrey; }\n"
                        + "table th { border-bottom: 1pt solid lightgrey; border-right: 1pt solid lightgrey; border-top: 1pt solid lightgrey; }\n"
                        + ".rightborder {border-right: 1pt solid; padding-right: 10pt; }\n"
                        + ".leftborder {border-left: 1pt solid lightgrey; }\n"
                        + ".leftdistance {padding-left: 10pt; }\n"
                        + ".affectedItemType {border-left: 1pt solid lightgrey; }\n"
                        + ".affectedItem {border-right: 1pt solid; padding-right: 10pt; }\n"
                        + ".field {padding-left: 10pt; }\n"
                        + ".problem {border-right: 1pt solid; padding-right: 10pt; }\n"
                        + ".problemItemType {padding-left: 10pt; background-color: #FFF0F0; }\n"
                        + ".problemItem {background-color: #FFF0F0; }\n" + "</style>\n" + "</head><body>\n" + "<h3>" + title
                        + "</h3>\n");
            // The header is written before the audits run, so each report() call appends a row
            // under it.
            writeTableHeader();
            try {
                System.out.println("started runAllAudits()..");
                // If any audit throws, the catch below still closes the table and prints the stack
                // trace inside a pre block.
                runAllAudits();
                System.out.println("finished runAllAudits()..");

                out.println("</td></tr></table>");
                // Elapsed milliseconds are divided by 1000D, so 12345 ms becomes "12.345".
                out.println(AppDictionary.getInstance().getLabelText(281478303711316L /*...Elapsed seconds.*/,
                                                                     new String[] { String
                                                                             .valueOf((System.currentTimeMillis() - start) / 1000D) }));
            } catch (Throwable e) {
                out.println("<!-- --></td></tr></table><pre>");
                e.printStackTrace(out);
                out.println("</pre>");
                e.printStackTrace();
            } finally {
                out.println("</body></html>");
                // Closing the writer ends the report; out must not be written to after this.
                out.close();
            }
            return sw.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            // Returned only if building the report fails outside the inner handler.
            return "This Servicedesk installation seems te be broken badly, there is no way you could get this message...";
        }
    }

    /**
     * Runs each audit section with topClass and topDescription set to the owner being checked.
     */
    private void runAllAudits() {
        session = AppWorkflowManager.getSystemSession();

        topClass = new AppOID(202L /*Role*/);
        new AppHashTable();
        if (true) {
            // Names are loaded first because each role's description is looked up by its ID.
            loadRoleNames();
            IAppIterator i = AppSrvRepository.loadRoles().getIterator();
            while (!i.atEnd()) {
                AppRoleInfo role = (AppRoleInfo) i.value();
                // A role with no name leaves topDescription null, so check() tests only blocked
                // status for that role.
                topDescription = (String) roleNames.get(role.getID());
                audit(role);
                i.advance();
            }
        }

        if (true) {
            AppUIRuleInfo[] rules = AppUIRules.getRules();
            topClass = new AppOID(281481206431748L /*UI Rule*/);
            for (int i = 0; i < rules.length; i++) {
                topDescription = rules[i].getName();
                audit(rules[i]);
            }
        }
        if (true) {
            topClass = new AppOID(281481595191297L /*DBRule*/);
            AppDBRuleInfo[] rules = AppDBRules.getRules();
            for (int i = 0; i < rules.length; i++) {
                topDescription = rules[i].getName();
                audit(rules[i]);
            }
        }
        if (true) {
            topClass = new AppOID(476381185L /*View*/);
            IAppViewInfo[] views = AppViews.getViews();
            for (int i = 0; i < views.length; i++) {
                topDescription = views[i].toStringEx();
                auditIAppViewInfo(views[i]);
            }
        }
        if (true) {
            topClass = new AppOID(81687L /*Template*/);
            AppTemplateInfo[] templates = AppTemplates.getTemplates();
            for (int i = 0; i < templates.length; i++) {
                topDescription = templates[i].toString();
                audit(templates[i]);
            }
        }

        // Both owner fields are cleared so that findBlockedReferences() rows name their own item
        // and class.
        topDescription = null;
        topClass = null;
        this.findBlockedReferences();
    }

    /**
     * Writes one table row with six cells, in the same order as writeTableHeader().
     */
    private void report(long id, long classId, String item, String field, AppAttributeInfo problemField,
                        AppEntityInfo problemEntity, ErrorType problemType) {
        // When the caller gives no field, the problem field's dictionary text is used; when it
        // gives no problem entity, the field's target entity is used.
        if (field == null) {
            field = AppDictionary.getInstance().getAttributeText(problemField.getID());
        }
        if (problemEntity == null) {
            problemEntity = problemField.getEntityToInfo();
        }
        String entityName = AppDictionary.getInstance().getEntityText(
            this.topClass == null ? new AppOID(classId) : this.topClass);
        String entity2 = AppDictionary.getInstance().getEntityText(problemEntity.getID());
        String item2 = null;
        // A deleted record cannot be opened, so only blocked records are looked up to get a
        // display name. Any failure leaves item2 null, and the ID is shown instead.
        if (problemType == ErrorType.deleted);
        else {
            AppOID nameID = problemEntity.getDefaultShowAttributeID();
            if (nameID != null) try {
                AppEntityHome eHome = this.session.getEntityHome(problemEntity.getID());
                IAppEntity instance = eHome.open(new AppOID(id), new AppAttributeSelection(nameID), false);
                if (instance != null) {
                    item2 = instance.getValue(nameID).toString();
                }
            }
            catch (Throwable e) {
            }
        }
        this.out.print("<tr>");
        if (problemType == ErrorType.deleted) {
        }
        else if (field.equals(VIEW_ACCESS)) {
            IAppViewInfo view = AppViews.getView(new AppOID(id));
            if (view == null) {
            }
            else {
                item2 = view.toString();
                field = view.getEntityInfo().getName();
            }
        }
        if (problemType == ErrorType.deleted);
        else if (field.equals(ACTION_ACCESS)) {
            if (!this.initialisedActions) {
                AppActions.getSingleton().refreshData(this.session);
                this.initialisedActions = true;
            }
            // An action missing from the registry is looked up as a row of entity 416179 instead.
            // Its value for attribute 416189 is read as an entity ID whose name becomes the field.
            IAppActionInfo action = AppActions.getAction(new AppOID(id));
            if (action == null) {
                AppEntityHome eHome = this.session.getEntityHome(416179L);
                AppAttributeSelection eisaa = new AppAttributeSelection();
                eisaa.putValue(416191L);
                eisaa.putValue(281478465519712L);
                eisaa.putValue(416189L);
                AppWhere where = new AppWhere(21L, new AppOID(id));
                IAppEntitySet smartlinks = eHome.find(eisaa, where);
                if (smartlinks.getEntityCount() > 0) {
                    AppOID eID = smartlinks.getIdList()[0];
                    IAppEntity smartlink = smartlinks.open(eID, eisaa);
                    AppOID slClassID = (AppOID) smartlink.getValue(416189L);
                    AppEntityInfo slClass = AppObjectModel.getEntityInfo(slClassID);
                    field = slClass.getName();
                    entity2 = smartlink.getEntityInfo().getName();
                }
            }
            else {
                field = action.getEntityInfo().getName();
                entity2 = AppActionTypeEnum.toString(action.getType());
            }
        }
        cell(entityName, affectedItemType);
        // The owner description is preferred over the per-record item.
        if (this.topDescription != null) {
            cell(this.topDescription, affectedItem);
        }
        else {
            cell(item, affectedItem);
        }
        cell(field, ReferencesAuditor.field);
        cell(AppDictionary.getInstance().getLabelText(problemType.labelID), problem);
        cell(entity2, problemItemType);
        if (item2 != null) {
            cell(item2, problemItem);
        }
        else {
            cell(String.valueOf(id), problemItem);
        }
        out.println("</tr>");
    }

    /**
     * Removes the first occurrence of badChar only when it is neither the first nor the last
     * character and is followed by a letter or digit. For example "Save &As" becomes "Save As",
     * while "&Open" and "a & b" stay unchanged.
     */
    private String removeChar(char badChar, String string) {
        String s0 = null;
        int ampersandIdx = string.indexOf(badChar);
        int len = string.length();
        if (ampersandIdx > 0 && ampersandIdx < len - 1) {
            char a = string.charAt(ampersandIdx + 1);
            if (Character.isLetterOrDigit(a)) {
                // Leave a&b for now.
                s0 = string.substring(0, ampersandIdx);
                if (ampersandIdx < len - 1) {
                    s0 += string.substring(ampersandIdx + 1, len);
                }
            }
        }
        if (s0 == null) {
            s0 = string;
        }
        return s0;
    }

    /**
     * The caller must pass non-null text, since removeChar reads its length.
     */
    private void cell(String string, String className) {
        // Escape the text so that item names can't inject markup into the report.
        String text = removeChar('&', string).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
        out.println("<td " + className + ">" + text + "</td>");
    }

    /**
     * Builds the inheritance path from the root down, for example "Base/Child".
     */
    private String classname(AppEntityInfo eInfo) {
        return eInfo.getInheritedFromInfo() == null ? eInfo.getName()
                : classname(eInfo.getInheritedFromInfo()) + "/" + eInfo.getName();
    }

    /**
     * Checks each template value of either link type against the existence and blocked sets, with
     * the template's string form as the item.
     */
    private void findBlockedReferencesInTemplates() {
        AppTemplateInfo[] templates = AppTemplates.getTemplates();
        for (int i = 0; i < templates.length; i++) {
            AppTemplateInfo temp = templates[i];
            AppTemplateValueInfo[] values = temp.getValues();
            for (int valueIdx = 0; valueIdx < values.length; valueIdx++) {
                AppTemplateValueInfo value = values[valueIdx];
                AppAttributeInfo attr = AppObjectModel.getAttributeInfo(value.getAttributeID());
                // For entity-set attributes, each entry's template ID is checked. For single
                // links, the value's template ID is checked.
                if (attr.getSystemType() == 372965378) {
                    // Entity set value list.
                    AppTemplateEntitySetValueInfo[] entities = value.getEntitySetValues();
                    for (int e = 0; e < entities.length; e++) {
                        AppTemplateEntitySetValueInfo ent = entities[e];
                        checkReference(attr, ent.getTemplate().longValue(), temp.toString());
                    }
                }
                else if (attr.getSystemType() == 372965377 /*Single Entity Link*/) {
                    checkReference(attr, value.getValueTemplate().longValue(), temp.toString());
                }
            }
        }
    }

    /**
     * The header cells use the same class attributes, in the same order, as the cells report()
     * writes.
     */
    private void writeTableHeader() {
        out.println("<table cellpadding='3' cellspacing='0' border='0'><tr>"
                    + "<th" + affectedItemType + ">" + AppDictionary.getInstance().getLabelText(281478303711318L /*Affected Class*/) + "</th>"
                    + "<th" + affectedItem + ">" + AppDictionary.getInstance().getLabelText(281478303711320L /*Affected Item*/) + "</th>"
                    + "<th" + field + ">" + AppDictionary.getInstance().getLabelText(281478303711322L /*Field*/) + "</th>"
                    + "<th" + problem + ">" + AppDictionary.getInstance().getLabelText(281478303711324L /*Problem*/) + "</th>"
                    + "<th" + problemItemType + ">" + AppDictionary.getInstance().getLabelText(281478303711328L /*Problem class*/) + "</th>"
                    + "<th" + problemItem + ">" + AppDictionary.getInstance().getLabelText(281478303711326L /*Problem item (ID)*/) + "</th>"
                    + "</tr>");
    }
}
