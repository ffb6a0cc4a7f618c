package com.hp.itsm.common.rep;

/**
 * 
 * Entity Class for the ITSM Common Action constants.  This file contains the
 * static values of all the actions available in Foundation
 * 
 *
 */
public final class ITSMActionsEnum
{
    // Configuration Item Displayonly Actions
    public static final long fmConfigurationItemGenerateCiWizard = 2874933254L;
    
    // Workflow Actions
    public static final long fmWorkflowReplyAction = 2877030404L;
    /**
     * These values are fixed action identifiers that callers compare against, so changing one
     * breaks the link to its action.
     */
    public static final long fmWorkflowClose = 2877030405L;
    
    // SERVICEEVENT Actions
    public static final long fmServiceEventCreateWorkorder = 281478298992721L;
    
    // Incident Actions
    public static final long fmIncidentINCIDENTIMPACTEDSERVICES = 281478303842379L;
    
      
    // ServiceCall Actions
    public static final long fmServicecallSERVICESRELATEDTOSERVICECALL = 281478330253387L;
    
    // Service Event Generate SMPG Actions
    public static final long fmServiceEventCreateIncident = 281478904414668L;
    /**
     * The Create actions for service events are consecutive members of one series spaced 65536
     * apart, as are the e-mail actions further down, which are spaced 3 apart.
     */
    public static final long fmServiceEventCreateProblem = 281478904480204L;
    public static final long fmServiceEventCreateServicecall = 281478904545740L;
    public static final long fmServiceEventCreateChange = 281478904611276L;
    
    //Workorder Actions
    public static final long fmWorkorderWorkorderWaitForPredecessorAction = 281479066353782L;
    
    //Service Level Agreement Actions
    public static final long fmServiceLevelAgreementCreateOVISconfigurationfile = 281479324369369L;
    
    // Service Call Actions
    public static final long fmServicecallServicecallCheckListWizard = 281481593422311L;
    
    // Service Event Create Subcontract Service Call Action
    public static final long fmSupportedEventCreateSubcontractServicecall = 281484240093492L;
    
    // Service Call EMail Reply Actions
    public static final long fmServicecallReplyEmail = 633318790398030L;
    /**
     * Each of these e-mail actions must keep its own exact value, because they are told apart only
     * by these numbers.
     */
    public static final long fmServicecallForwardEmail = 633318790398033L;
    public static final long fmServicecallReplyToAllEmail = 633318790398036L;
}
