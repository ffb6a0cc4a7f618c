/*
 * Declares named long constants and nothing else: there are no methods, no instance state and
 * nothing mutable, so code uses the class only by reading its static fields. The fields are
 * grouped loosely by feature area, for example the CI generation wizard, the SP_ pages, the
 * impacted services view, the archive dialog, selective blocking and deletion, approval voting and
 * audit references. Each field is a compile-time constant, so javac copies its number into every
 * class that reads it, and a changed value reaches those classes only when they are recompiled
 * too. Related fields often take consecutive or evenly stepped numbers, shown at each group below.
 */
package com.hp.itsm.common.rep;

/**
 * Declared final so it cannot be subclassed; callers reach the fields as ITSMLblEnum.name or
 * through a static import.
 */
public final class ITSMLblEnum {

	/**
	 * Most literals here need the L suffix because they exceed Integer.MAX_VALUE (2147483647);
	 * 281478904349141 written without it would not compile. This field is part of a step-3 run
	 * with lbCreateIncident (281478904349135), lbCreateProblem (…138) and lbCreateChange (…144),
	 * even though the four are declared far apart.
	 */
	public static final long lbCreateServiceCall = 281478904349141L;
	public static final long lbGenerateCiWizard = 2624979031L;
	/**
	 * The six page labels from lbGenerateCiWizardPage1Label1 through
	 * lbGenerateCiWizardErrorPageLabel1 run consecutively, 3557556229 to 3557556234, in the same
	 * order as declared; the blank line before lbGenerateCiWizardAmountPageLabel2 does not break
	 * the run.
	 */
	public static final long lbGenerateCiWizardPage1Label1 = 3557556229L;
	public static final long lbGenerateCiWizardChooseTemplatePageLabel1 = 3557556230L;
	public static final long lbGenerateCiWizardAmountPageLabel1 = 3557556231L;
	
	public static final long lbGenerateCiWizardAmountPageLabel2 = 3557556232L;
	public static final long lbGenerateCiWizardCompletionPageLabel2 = 3557556233L;
	public static final long lbGenerateCiWizardErrorPageLabel1 = 3557556234L;
	
	/**
	 * The composition and search code fields from here through lbPrefix all start with
	 * 2814813645701 but are not declared in numeric order. Sorted by their last two digits they
	 * are DefineComposition 13, UniqueSearchcode 19, lbPrefix 25, UseFuncID 32, lbSequencedNumber
	 * 38, lbConstant 44, SearchcodeFormat 50 and TemplateSearchcodeAsBase 56.
	 */
	public static final long lbGenerateCIWizardDefineComposition = 281481364570113L;
	public static final long lbSequencedNumber = 281481364570138L;
	public static final long lbConstant = 281481364570144L;
	public static final long lbTemplateSearchcodeAsBase = 281481364570156L;
	public static final long lbGenerateCIWizardUniqueSearchcode = 281481364570119L;
	public static final long lbGenerateCiSearchcodeFormat= 281481364570150L;
	public static final long lbGenerateCiWizardUseFuncID = 281481364570132L;
	
	public static final long lbPrefix = 281481364570125L;
	/**
	 * 71219 fits in an int, but the field is still typed long, so any int it is combined with is
	 * widened to long, like every other field here.
	 */
	public static final long lbSuffix = 71219L;
	public static final long lbCreateIncident = 281478904349135L;
//Problem and Change:
	public static final long lbChooseRelationType = 281478889996755L;
	/**
	 * lbRelationType (923336714) and lbClassification (553451524) are small enough for an int,
	 * while lbChooseRelationType (…996755) and lbModifyRelation (…996752) share the prefix
	 * 2814788899967 and need a long.
	 */
	public static final long lbRelationType = 923336714L;
	public static final long lbModifyRelation = 281478889996752L;
	public static final long lbClassification = 553451524L;
	public static final long lbAllServices = 281478295060801L; 
	
	public static final long lbSearchCallerPersonInOrganizationTree = 281478302007297L;
	public static final long lbCIsOwnedByOrganization = 281478301614084L;
	public static final long lbCreateProblem = 281478904349138L;
	public static final long lbSERVICESRELATEDTOINCIDENT = 281478303907917L;
	public static final long lbServicesUsedByCaller = 281485156024322L;
	public static final long lbServicesUsedByService = 281485100318736L;
	public static final long lbServicesUsedByConfigurationItem = 281478324158539L;
	/**
	 * Five service and CI relation fields step by 4 from 281485044678658 to …674:
	 * lbCisUsedByService 658, lbCisManagedByService 662, lbCisSupportedByService 666,
	 * lbServiceManagingCi 670 and lbServiceSupportingCi 674. The first two are declared in the
	 * opposite order.
	 */
	public static final long lbCisManagedByService = 281485044678662L;
	public static final long lbCisUsedByService = 281485044678658L;
	public static final long lbCisSupportedByService = 281485044678666L;
	
	
	public static final long lbServiceManagingCi = 281485044678670L;
	public static final long lbServiceSupportingCi = 281485044678674L;
	public static final long lbAutomaticallyInvokeServiceQuickFindInServiceCall = 281478303907923L;
	public static final long lbSERVICESRELATEDTOSERVICECALL = 281478330318925L;

        /**
         * These lbSP_ fields share the range 281484597658334 to 281484597658534 with the large
         * group further down, and each of them takes an even value. lbSP_SelectOrganization,
         * lbSP_OrganizationHier and lbSP_SearchCaller instead come from a separate run starting at
         * 2814847367257.
         */
        public static final long lbSP_Submit = 281484597658340L;
        public static final long lbSP_Reset = 281484597658342L;
        public static final long lbSP_PrSaveSuccess = 281484597658456L;
        public static final long lbSP_IncSaveSuccess = 281484597658454L;
        public static final long lbSP_ScFullList = 281484597658384L;
        public static final long lbSP_SelectOrganization = 281484736725733L;
        public static final long lbSP_OrganizationHier = 281484736725725L;
        public static final long lbSP_SearchCaller = 281484736725729L;
	
        /**
         * The three calendar choices step by 3: lbUseOpeningHours 281479316832376,
         * lbUse24X7Calendar …379 and lbUseServiceLevel …382. Their numeric order differs from the
         * order declared.
         */
        public static final long lbUse24X7Calendar = 281479316832379L;
	public static final long lbUseOpeningHours = 281479316832376L;
	public static final long lbUseServiceLevel = 281479316832382L;
	
	/**
	 * lbSuggestedPeriod is one below lbAvailablePeriod even though it is declared after it.
	 */
	public static final long lbAvailablePeriod = 281484092964870L;
	public static final long lbSuggestedPeriod = 281484092964869L;

	//CIs updated due to change
	public static final long lbCIValueChanged = 281484874481669L;
	
	public static final long lbPlannedCMDBUpdate = 281484378767545L;
	
	
	/**
	 * Both values continue the 2814839589444 run also used by lbChecklistWizard (…477),
	 * lbSuggestionSolution (…480) and lbSelectAChecklist (…481), which are declared elsewhere in
	 * the class.
	 */
	public static final long lbNotApplicable = 281483958944482L;
	public static final long lbPressNextToContinueOrFinishToCopy = 281483958944483L;
	
	/**
	 * The three account-data fields are consecutive, 281483289166062 to …064, in declaration
	 * order.
	 */
	public static final long lbNewSPEndUserAccount= 281483289166062L;
	public static final long lbSPEndUserAccountData = 281483289166063L;
	public static final long lbSPEngineerAccountData = 281483289166064L;
	public static final long lbAssigned = 3453550597L;
	public static final long lbMailNoReply = 3453550603L;
	public static final long lbSCEmailMappingField = 633318789546089L;
	public static final long lbAcceptAssignmentAutomatically=281476945281102L;
	/**
	 * The vote history subjects fall into separate ranges. New, changed and information use
	 * 6333187742106 followed by 38, 41 and 44. Deleted stands apart at 633318774276174. The
	 * deputy-voted, voted and on-behalf fields below use 6333188023260 followed by 34, 37 and 40.
	 */
	public static final long lbNewApprovalVoteHistorylineSubject=633318774210638L;
	public static final long lbDeletedApprovalVoteHistorylineSubject=633318774276174L;
	public static final long lbApprovalVoteHistorylineInformation=633318774210644L;
	public static final long lbChangedApprovalVoteHistorylineSubject=633318774210641L;
	
	public static final long lbOnBehalfOf=633318802326040L;
	public static final long lbVotedApprovalVoteHistorylineSubject=633318802326037L;
	public static final long lbDeputyVotedApprovalVoteHistorylineSubject=633318802326034L;
	
	
	public static final long lbAllowUpdateCIFromWorkorder = 281485924565317L;
	
	
	public static final long lbCreateChange =  281478904349144L;
	public static final long lbCiWizardCiNotCreated = 281485297189013L;
	public static final long lbCiWizardSequenceValueOutOfBounds = 281485265600680L;
	public static final long lbCIStructure = 281479002587137L;
	public static final long lbReplyAction = 2792685574L;
	
	public static final long lbCiUsedByCaller = 161257L;
	public static final long lbConfigurationItems = 797704234L;
	public static final long lbConfigurationItem = 796000265L;
	
	/**
	 * Each numbered CI series starts at index 6. For this series lbCINumberN equals
	 * 281481727836641 + N, so lbCINumber10 = …641 + 10 = …651.
	 */
	public static final long lbCINumber6 = 281481727836647L;	
	public static final long lbCINumber7 = 281481727836648L;	
	public static final long lbCINumber8 = 281481727836649L;	
	public static final long lbCINumber9 = 281481727836650L;	
	public static final long lbCINumber10 = 281481727836651L;	
	/**
	 * lbCIDateN equals 281481730785771 + N; for example lbCIDate6 = …771 + 6 = …777.
	 */
	public static final long lbCIDate6 = 281481730785777L;	
	public static final long lbCIDate7 = 281481730785778L;	
	public static final long lbCIDate8 = 281481730785779L;	
	public static final long lbCIDate9 = 281481730785780L;	
	public static final long lbCIDate10 = 281481730785781L;	
	/**
	 * lbCITextN equals 281481727836733 + N across twenty fields; lbCIText25 = …733 + 25 = …758.
	 */
	public static final long lbCIText6 = 281481727836739L;	
	public static final long lbCIText7 = 281481727836740L;	
	public static final long lbCIText8 = 281481727836741L;	
	public static final long lbCIText9 = 281481727836742L;	
	public static final long lbCIText10 = 281481727836743L;	
	public static final long lbCIText11 = 281481727836744L;	
	public static final long lbCIText12 = 281481727836745L;	
	public static final long lbCIText13 = 281481727836746L;	
	public static final long lbCIText14 = 281481727836747L;	
	public static final long lbCIText15 = 281481727836748L;	
	public static final long lbCIText16 = 281481727836749L;	
	public static final long lbCIText17 = 281481727836750L;	
	public static final long lbCIText18 = 281481727836751L;	
	public static final long lbCIText19 = 281481727836752L;	
	public static final long lbCIText20 = 281481727836753L;	
	public static final long lbCIText21 = 281481727836754L;	
	public static final long lbCIText22 = 281481727836755L;	
	public static final long lbCIText23 = 281481727836756L;	
	public static final long lbCIText24 = 281481727836757L;	
	public static final long lbCIText25 = 281481727836758L;	
	/**
	 * lbCIShorttextN equals 281481727837004 + N, so lbCIShorttext6 is …010 and lbCIShorttext10 is
	 * …014.
	 */
	public static final long lbCIShorttext6 = 281481727837010L;
	public static final long lbCIShorttext7 = 281481727837011L;
	public static final long lbCIShorttext8 = 281481727837012L;
	public static final long lbCIShorttext9 = 281481727837013L;
	public static final long lbCIShorttext10 = 281481727837014L;
	
	/**
	 * lbCICodeN equals 281481741664747 + N, from …753 for index 6 to …757 for index 10.
	 */
	public static final long lbCICode6 = 281481741664753L;
	public static final long lbCICode7 = 281481741664754L;
	public static final long lbCICode8 = 281481741664755L;
	public static final long lbCICode9 = 281481741664756L;
	public static final long lbCICode10 = 281481741664757L;
	
	public static final long lbCIOrg = 281480602189826L;

	/*
	 * Setup wizard labels
	 */
	public static final long lbSetupWizardStandardTypePageRbITIL = 3047555178L;
	/**
	 * The three standard-type radio options are consecutive, 3047555178 to 3047555180, starting
	 * with lbSetupWizardStandardTypePageRbITIL.
	 */
	public static final long lbSetupWizardStandardTypePageRbUSServiceDesk = 3047555179L;
	public static final long lbSetupWizardStandardTypePageRbStandardHelpdesk = 3047555180L;
	


	/***************************************************************************
	 *                             S P  M a c r o s
	 ***************************************************************************/
	public static final long lbSelectAChecklist = 281483958944481L;
	public static final long lbChecklistWizard = 281483958944477L;
	/**
	 * The macros below are declared in no numeric order. Related fields still line up by value,
	 * for example lbSP_Yes 334 and lbSP_No 336 in their last three digits.
	 */
	public static final long lbSP_Welcome= 281484597658370L;
	public static final long lbSP_Email_addr= 281484597658378L;
	public static final long lbSP_HistoryInNewWindow= 281484597658486L;
	/**
	 * The save-success series steps by 2 in a fixed object order: Sc 452, Inc 454, Pr 456, Ch 458,
	 * Wo 460 (last three digits). The same Sc, Inc, Pr, Ch, Wo order recurs in the view-edit, list
	 * and history series.
	 */
	public static final long lbSP_ScSaveSuccess= 281484597658452L;
	public static final long lbSP_WoSaveSuccess= 281484597658460L;
	
	public static final long lbSP_NoScTemplate= 281484597658346L;
	public static final long lbSP_NoViewDefinedForCh= 281484597658356L;
	public static final long lbSP_Change= 281484597658430L;
	public static final long lbSP_Logout= 281484597658450L;
	public static final long lbSP_menu= 281484597658406L;
	public static final long lbSP_WorkGroup= 281484597658504L;
	public static final long lbSP_User= 281484597658490L;
	
	public static final long lbSP_Solution= 281484597658366L;
	public static final long lbSP_Unspecified= 281484597658338L;
	public static final long lbSP_FindWorkgroup= 281484597658520L;
	/**
	 * The password fields cluster together: ChangePassword 488, lbSP_User 490, NewPassword 492,
	 * ConfirmPassword 494, PasswordCannotBeEmpty 496, PasswordNeqToCf 498, ChPwdSuccess 500 and
	 * PwdExpire 502. lbSP_ChPasswd sits apart at 448.
	 */
	public static final long lbSP_ChangePassword= 281484597658488L;
	public static final long lbSP_Location= 281484597658374L;
	/**
	 * Each object type takes a block of values: lbSP_Sc 408, lbSP_newSc 410, list full/restricted
	 * 412/414; lbSP_Incident 416, lbSP_NewIncident 418, lists 420/422; lbSP_Problem 424, lists
	 * 426/428; lbSP_Change 430, lists 432/434; lbSP_Wo 436, lists 438/440.
	 */
	public static final long lbSP_ListScFullList= 281484597658412L;
	public static final long lbSP_NewPassword= 281484597658492L;
	public static final long lbSP_WoRestrictedList= 281484597658402L;
	/**
	 * View-edit values step by 2 as Sc 462, Inc 464, Pr 466, Ch 468, Wo 470; lbSP_ViewEditPr is
	 * 466.
	 */
	public static final long lbSP_ViewEditPr= 281484597658466L;
	public static final long lbSP_ListScRestrictedList= 281484597658414L;
	/**
	 * Full and restricted list pairs run from 384 to 402 in the order Sc, Inc, Pr, Ch, Wo, with
	 * each full list one step below its restricted list; for Wo that gives 400 and 402.
	 */
	public static final long lbSP_WoFullList= 281484597658400L;
	public static final long lbSP_Sc= 281484597658408L;
	
	public static final long lbSP_FoundSpecialists= 281484597658512L;
	public static final long lbSP_FoundFAQs= 281484597658446L;
	/**
	 * The five no-view-defined fields run Sc 350, Inc 352, Pr 354, Ch 356, Wo 358, just after
	 * lbSP_NoScTemplate 346 and lbSP_NoIncTemplate 348.
	 */
	public static final long lbSP_NoViewDefinedForSc= 281484597658350L;
	public static final long lbSP_Searchcode= 281484597658506L;
	
	public static final long lbSP_NoIncTemplate= 281484597658348L;
	public static final long lbSP_ViewEditInc= 281484597658464L;
	
	public static final long lbSP_ViewEditWo= 281484597658470L;
	
	public static final long lbSP_NoViewDefinedForPr= 281484597658354L;
	public static final long lbSP_No= 281484597658336L;
	
	public static final long lbSP_ViewEditSc= 281484597658462L;
	
	public static final long lbSP_SelectWorkgroup= 281484597658514L;
	public static final long lbSP_ConfirmPassword= 281484597658494L;
	
	public static final long lbSP_ListProblemFullList= 281484597658426L;
	public static final long lbSP_PrFullList= 281484597658392L;
	/**
	 * History values follow the same object order: Sc 476, Inc 478, Pr 480, Ch 482, Wo 484, then
	 * lbSP_HistoryInNewWindow 486.
	 */
	public static final long lbSP_WoHistory= 281484597658484L;
	
	public static final long lbSP_ListChangeRestrictedList= 281484597658434L;
	
	public static final long lbSP_SpecialistNotFound= 281484597658524L;
	public static final long lbSP_NoViewDefinedForInc= 281484597658352L;
	public static final long lbSP_ChHistory= 281484597658482L;
	public static final long lbSP_IncFullList= 281484597658388L;
	
	public static final long lbSP_ApprovalVotes= 281484597658532L;
	public static final long lbSP_ChRestrictedList= 281484597658398L;
	public static final long lbSP_Yes= 281484597658334L;
	
	public static final long lbSP_Name= 281484597658508L;
	public static final long lbSP_Wo= 281484597658436L;
	public static final long lbSP_IncHistory= 281484597658478L;
	public static final long lbSP_ListWoRestrictedList= 281484597658440L;
	public static final long lbSP_Language= 281484597658382L;
	public static final long lbSP_PrRestrictedList= 281484597658394L;
	public static final long lbSP_ListChangeFullList= 281484597658432L;
	public static final long lbSP_ChFullList= 281484597658396L;
	public static final long lbSP_ListIncidentFullList= 281484597658420L;
	public static final long lbSP_NewIncident= 281484597658418L;

	/**
	 * lbSupportEngineer (…874) and lbSPEndUser (…877) pair with lbViewsForSupportEngineer (…305)
	 * and lbViewsForSPEndUser (…306) from another run, in the same engineer-before-end-user order.
	 */
	public static final long lbSPEndUser = 281481375055877L;
	public static final long lbSupportEngineer = 281481375055874L;
	public static final long lbViewsForSupportEngineer = 281481384034305L;
	public static final long lbViewsForSPEndUser = 281481384034306L;
	public static final long lbSPTemplates = 281481384558594L;
	
	public static final long lbYouAreIdentifiedAs = 281484859867869L;
	public static final long lbSP_Timezone = 281484597658380L;
	/**
	 * Four SLA report values step by 2 from 281479210926561: lbSLAlabel 561, lbMetriclabel 563,
	 * lbPeriodlabel 565 and lbSLAReport 567.
	 */
	public static final long lbMetriclabel = 281479210926563L;
	public static final long lbPeriodlabel = 281479210926565L;
	public static final long lbSLAlabel = 281479210926561L;
	
	/**
	 * Part of the step-4 run starting at 2814847367257: OrganizationHier 725, SearchCaller 729,
	 * SelectOrganization 733, FoundCallers 737 and SelectSpecialistAndOrganization 741.
	 */
	public static final long lbSP_FoundCallers = 281484736725737L;
	
	
	public static final long lbSLAReport = 281479210926567L;
	
	public static final long lbSP_ObjectWhere = 281484597658472L;
	public static final long lbSP_FAQgroup = 281484597658362L;
	public static final long lbSP_FAQ = 281484597658442L;
	public static final long lbSP_DescriptionInformation = 281484597658364L;
	
	public static final long lbSP_PrHistory = 281484597658480L;
	public static final long lbSP_ListIncidentRestrictedList = 281484597658422L;
	
	public static final long lbSP_ScHistory = 281484597658476L;
	public static final long lbSP_ViewEditCh = 281484597658468L;
	public static final long lbSP_Problem = 281484597658424L;
	public static final long lbSP_ScRestrictedList = 281484597658386L;
	public static final long lbSP_NoViewDefinedForWo = 281484597658358L;
	public static final long lbSP_ViewHistory = 281484597658474L;
	public static final long lbSP_SearchSpecialist = 281484597658510L;
	public static final long lbSP_Organization = 281484597658372L;
	public static final long lbSP_Find = 281484597658368L;
	public static final long lbSP_SearchFAQ = 281484597658444L;
	public static final long lbSP_NoIFRAME = 281484597658360L;
	/**
	 * The specialist and workgroup lookup fields fill even values from 504 to 526, for example
	 * lbSP_SearchSpecialist 510, lbSP_SelectWorkgroup 514, lbSP_SelectSpecialist 518 and
	 * lbSP_WorkgroupNotFound 526.
	 */
	public static final long lbSP_SelectSpecialist = 281484597658518L;
	public static final long lbSP_SelectSpecialistAndWorkgroup= 281484597658516L;
	public static final long lbSP_FoundWorkgroups= 281484597658522L;
	/**
	 * The approval pages come last in the range: ApprovalDetails 528, ApprovalResult 530,
	 * ApprovalVotes 532 and VoteDetails 534, the highest lbSP_ value in the 2814845976583–5 run.
	 */
	public static final long lbSP_ApprovalDetails= 281484597658528L;
	public static final long lbSP_SelectSpecialistAndOrganization= 281484736725741L;
	
	public static final long lbSP_IncRestrictedList= 281484597658390L;

	public static final long lbSP_ApprovalResult= 281484597658530L;
	public static final long lbSP_ChPasswd= 281484597658448L;
	public static final long lbSP_ChPwdSuccess= 281484597658500L;
	public static final long lbSP_ChSaveSuccess= 281484597658458L;
	public static final long lbSP_Incident= 281484597658416L;
	public static final long lbSP_ListProblemRestrictedList= 281484597658428L;
	public static final long lbSP_ListWoFullList= 281484597658438L;
	public static final long lbSP_NewServicecall= 281484597658344L;
	public static final long lbSP_PasswordCannotBeEmpty= 281484597658496L;
	public static final long lbSP_PasswordNeqToCf= 281484597658498L;
	public static final long lbSP_PwdExpire= 281484597658502L;
	public static final long lbSP_Telephone= 281484597658376L;
	public static final long lbSP_VoteDetails= 281484597658534L;
	public static final long lbSP_WorkgroupNotFound= 281484597658526L;
	public static final long lbSP_newSc= 281484597658410L;
	public static final long lbSP_thankyou= 281484597658404L;
	/***************************************************************************
	 *                        S e r v i c e s   -   N a v i g a t o r
	 ***************************************************************************/	
	
	/** -- General  -- **/
	public static final long lbServiceNavStatusDisplay = 281479443513477L;
	
	
	/** -- Impacted Service View -- **/
	public static final long lbImpactedServicesViewTitle = 633318697992273L;
	/**
	 * The view's titles and column headers take odd values from 633318697992269 (hierarchy title)
	 * to …291 (support hours template), stepping by 2.
	 */
	public static final long lbImpactedServicesViewServiceImpactTitle = 633318697992271L;
	public static final long lbImpactedServicesViewServiceHierarchyTitle=633318697992269L;
	
	/**
	 * For each of the eight column header and tooltip pairs, the header equals its tooltip plus
	 * 131078; for example 633318697992279 − 633318697861201 = 131078 for the service name column.
	 */
	public static final long lbImpactedServicesViewColumnServiceNameHeader = 633318697992279L;
	public static final long lbImpactedServicesViewColumnServiceNameTooltip = 633318697861201L;
	
	public static final long lbImpactedServicesViewColumnStepsHeader = 633318697992277L;
	public static final long lbImpactedServicesViewColumnStepsTooltip = 633318697861199L;
	
	public static final long lbImpactedServicesViewColumnLevelHeader = 633318697992275L;
	public static final long lbImpactedServicesViewColumnLevelTooltip = 633318697861197L;
	
	public static final long lbImpactedServicesViewColumnSLANameHeader = 633318697992281L;
	public static final long lbImpactedServicesViewColumnSLANameTooltip = 633318697861203L;
	
	public static final long lbImpactedServicesViewColumnServiceLevelHeader = 633318697992283L;
	public static final long lbImpactedServicesViewColumnServiceLevelNameTooltip = 633318697861205L;
	
	public static final long lbImpactedServicesViewColumnSupportHoursHeader = 633318697992285L;
	public static final long lbImpactedServicesViewColumnSupportHoursTooltip = 633318697861207L;
	
	public static final long lbImpactedServicesViewColumnDeadlineHeader = 633318697992287L;
	public static final long lbImpactedServicesViewColumnDeadlineTooltip = 633318697861209L;
	
	public static final long lbImpactedServicesViewColumnReceivingOrganizationHeader = 633318697992289L;
	public static final long lbImpactedServicesViewColumnOrganizationNameTooltip = 633318697861211L;
	
	public static final long lbImpactedServicesViewSupportHoursTemplate = 633318697992291L;
	
	/***************************************************************************
	 *                       A r c h i v e   D i a l o g
	 ***************************************************************************/	
	public static final long lbArchiveViewPage = 281479241335158L;
	/**
	 * The two page fields, 281479241335156 and …158, sit apart from the archive option fields
	 * below, most of which share the prefix 2814792277693 or 2814792277694.
	 */
	public static final long lbArchiveLocationPage = 281479241335156L;
	public static final long lbArchiveNumber = 281479240090085L;
	
	public static final long lbArchiveViews = 281479227769315L;
	public static final long lbIncludePrefixinArchiveFileName = 281479227769391L;
	public static final long lbArchiveFileName = 281479227769321L;
	public static final long lbArchiveForEachItem = 281479227769318L;
	public static final long lbArchiveSettings = 281479227769330L;
	public static final long lbArchiveWorkorders = 281479227769334L;
	public static final long lbArchiveAttachments = 281479227769423L;
	
	/**
	 * From lbArchiveLocation the option values step by 4: 383, lbUseSubFolderForEachItem 387,
	 * lbIncludePrefixinArchiveFileName 391, then 399 through lbArchiveAttachments 423.
	 * lbGenerateDTD (415), declared much further down, falls inside this run.
	 */
	public static final long lbArchiveLocation = 281479227769383L;
	public static final long lbUseSubFolderForEachItem = 281479227769387L;
	public static final long lbIncludeItemNameinArchiveFileName = 281479227769399L;
	public static final long lbIncludeArchiveVersionNumber = 281479227769403L;
	public static final long lbToCreateUniqueArchiveFileNames = 281479227769324L;
	public static final long lbStartArchivingNow = 281479227769327L;
	/**
	 * lbArchiveHistoryLines and lbArchiveServiceEventRelations are 4 apart in a separate range,
	 * and lbArchiveAudit uses a third one.
	 */
	public static final long lbArchiveHistoryLines = 281479583498749L;
	public static final long lbArchiveServiceEventRelations = 281479583498753L;
	public static final long lbArchivingAbstractFormat = 281479227769419L;
	public static final long lbArchivingIncludeDate = 281479227769407L;
	public static final long lbArchivingIncludeTime = 281479227769411L;
	public static final long lbArchiveAudit = 633318770672109L;


	public static final long lbAssignmentStatusCloseAction = 2827747338L;
	
	public static final long lbCisUpdated = 281484348096524L;
	/**
	 * lbProvider (…914) and lbReceiver (…915) are adjacent, with the provider first despite the
	 * declaration order.
	 */
	public static final long lbReceiver = 281484013862915L;
	public static final long lbFormalRun = 281479444366718L;
	public static final long lbProvider = 281484013862914L;
	public static final long lbPreRun = 281479207649756L;
	
	public static final long lbPlannedTimeCalculation = 281479324958841L;
	public static final long lbStartDateMovedBack = 281480291681449L;
	public static final long lbOutageTime = 281484129468425L;
	public static final long lbUpdatingCis = 281484628459856L;
	
	
	public static final long lbPlanningPeriod = 281481205776387L;
	
	/**
	 * lbNoOutageSpecified is 2 below lbOutageTime (…425), though it is declared after it.
	 */
	public static final long lbNoOutageSpecified = 281484129468423L;

	public static final long lbEvaluationStart = 281479084966372L;
	public static final long lbUpdatePredecessor = 281479609843845L;
	
	public static final long lbEvaluationPeriod = 281479444366715L;

	public static final long lbPlanningSuggestion = 281484051022558L;


	public static final long lbSuggestion = 281481410052103L;
	public static final long lbGenerateDTD = 281479227769415L;
	public static final long lbRecurrence = 281481410052104L;
public static final long lbJanus = 281478312231234L;
public static final long lbCreateOVISconfigurationfile = 281479325352419L;

	/**
	 * The due fields are interleaved with the selective blocking fields. By value, lbDueYesterday
	 * 3641835524, lbDueTomorrow …525 and lbDueToday …526 form one run, and lbDueIn 4440522757 and
	 * lbDueOver …758 form another.
	 */
	public static final long lbDueToday = 3641835526L;
	/**
	 * lbSuggestionYes (…369) and lbSuggestionNo (…373) are 4 apart.
	 */
	public static final long lbSuggestionYes=281483905008369L;
	/**
	 * The twelve blocking and deletion fields step by 2 from 281478301876302 (blocking view title)
	 * to …324 (deletion cancel button). Blocking takes 302 to 310, ending with OK 308 and Cancel
	 * 310; deletion takes 312 to 324.
	 */
	public static final long lbSelectiveBlockingConfirmationMessage =281478301876304L;	
	public static final long lbSelectiveBlockingConfirmationMessageTitle =281478301876306L;
public static final long lbCreateWorkorder = 281478298992719L;
	public static final long lbSuggestionSolution = 281483958944480L;
public static final long lbDueOver = 4440522758L;
	public static final long lbSelectiveBlockingCancelButton=281478301876310L;
public static final long lbDueIn = 4440522757L;
	public static final long lbSelectiveBlockingOKButton=281478301876308L;
	public static final long lbSuggestionNo=281483905008373L;
	public static final long lbSelectiveBlockingViewTitle =281478301876302L;
	public static final long lbSelectiveDeletionCancelButton	=281478301876324L;
public static final long lbDueTomorrow = 3641835525L;
	public static final long lbSelectiveDeletionConfirmationMessage	=281478301876318L;
public static final long lbDueYesterday = 3641835524L;
	public static final long lbSelectiveDeletionConfirmationMessageTitle =281478301876320L;
	public static final long lbSelectiveDeletionDeleteButton	=281478301876322L;
	
	public static final long lbSelectiveDeletionDeletionFailureMessage	=281478301876314L;
	public static final long lbSelectiveDeletionDeletionFailureMessageTitle	=281478301876316L;
	
	public static final long lbSelectiveDeletionViewTitle =281478301876312L;

	public static final long lbCreateSubcontractServicecall = 281484240093494L;
	
	/**
	 * The approval results are declared alphabetically, but their values run Approved 759,
	 * Rejected 760, Incomplete 761.
	 */
	public static final long lbOneOfTheApprovers = 281478322585601L;
	public static final long lbOneOfTheApproversExcldVoted = 281478317080677L;
	public static final long lbResultApproved = 281478278217759L;
	public static final long lbResultIncomplete = 281478278217761L;
	public static final long lbResultRejected = 281478278217760L;
	
	/**
	 * These six fields are declared alphabetically. By value they run TheAssignedPerson 292,
	 * PartOfTheAssignedWorkgroup 293, TheCaller 294, PartOfTheAssignedOrganization 295, TheOwner
	 * 296 and TheAdministrator 297.
	 */
	public static final long lbPartOfTheAssignedOrganization = 281479135756295L;
	public static final long lbPartOfTheAssignedWorkgroup = 281479135756293L;
	public static final long lbTheAdministrator = 281479135756297L;
	public static final long lbTheAssignedPerson = 281479135756292L;
	public static final long lbTheCaller = 281479135756294L;
	public static final long lbTheOwner = 281479135756296L;
	
	/**
	 * lbYouAreNotTheCaller (…604) and lbYouAreNotTheAssignee (…606) share a run, while
	 * lbYouAreNotTheCallerOrAssignee uses an unrelated range.
	 */
	public static final long lbYouAreNotTheAssignee = 281484399214606L;
	public static final long lbYouAreNotTheCaller = 281484399214604L;
	public static final long lbYouAreNotTheCallerOrAssignee = 281484939297684L;
	
	/**
	 * The ten audit reference fields take even values from 281478303711310 to …328. Declared
	 * alphabetically, their value order is Blocked, Deleted, Title, Footer, HeaderContainingType,
	 * HeaderContainer, HeaderAttribute, HeaderProblem, HeaderMissingID, HeaderType.
	 */
	public static final long lbauditReferencesBlocked = 281478303711310L;
	public static final long lbauditReferencesDeleted = 281478303711312L;
	public static final long lbauditReferencesFooter = 281478303711316L;
	public static final long lbauditReferencesHeaderAttribute = 281478303711322L;
	public static final long lbauditReferencesHeaderContainer = 281478303711320L;
	public static final long lbauditReferencesHeaderContainingType = 281478303711318L;
	public static final long lbauditReferencesHeaderMissingID = 281478303711326L;
	public static final long lbauditReferencesHeaderProblem = 281478303711324L;
	public static final long lbauditReferencesHeaderType = 281478303711328L;
	public static final long lbauditReferencesTitle = 281478303711314L;
	
}
