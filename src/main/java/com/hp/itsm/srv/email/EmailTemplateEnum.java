/*
 * Named long constants identifying email templates: one group for replies to email commands (new,
 * view, list, accept, reject, help, error and similar) and one for assignment and approval
 * notifications per item kind. The numbers are opaque identifiers and are not derived from one
 * another. valid() accepts every value it is given.
 */
package com.hp.itsm.srv.email;

public final class EmailTemplateEnum
{  
 	/**
 	 * Command reply templates; the values are not in sequence with their order here (etError is
 	 * declared after etUpdate but has a lower value), so nothing may rely on ranges or ordering.
 	 */
 	public static final long etNew 									= 281484266110979L;
 	public static final long etAddHistoryline 						= 281484266110982L;
 	public static final long etView 								= 281484266110983L;
 	public static final long etList 								= 281484266110984L;
 	public static final long etRFI 									= 281484266110985L;
 	public static final long etAccepted 							= 281484266110986L;
 	public static final long etRejected 							= 281484266110987L;
 	public static final long etRecall 								= 281484266110988L;
 	public static final long etHelp 								= 281484266110989L;
 	public static final long etUpdate 								= 281484266111000L;
 	public static final long etError 								= 281484266110981L;
 	public static final long etCommandNotRecognized                 = 281484266110990L;
 	
 	/**
 	 * Notification templates, one assignment and one approval constant for each of six item kinds.
 	 */
 	public static final long etServicecallAssignmentNotification    = 633318786728013L;
 	public static final long etIncidentAssignmentNotification       = 633318786728014L;
 	public static final long etProblemAssignmentNotification        = 633318786728015L;
 	public static final long etChangeAssignmentNotification         = 633318786728017L;
 	public static final long etWorkorderAssignmentNotification      = 633318786728018L;
 	public static final long etProjectAssignmentNotification        = 633318786728016L;
 	public static final long etServicecallApprovalNotification      = 633318796099661L;
 	public static final long etIncidentApprovalNotification         = 633318796099665L;
 	public static final long etProblemApprovalNotification          = 633318796099662L;
 	public static final long etChangeApprovalNotification           = 633318796099663L;
 	public static final long etWorkorderApprovalNotification        = 633318796099666L;
 	public static final long etProjectApprovalNotification          = 633318796099664L;
 	 	
 	/**
 	 * Returns true for any argument; the value is never compared with the constants above.
 	 */
 	public static boolean valid(int _enm)
 	{
 		return true;
 	} 	
 	/**
 	 * Version-control keyword string, expanded by the repository tooling rather than read by this
 	 * class.
 	 */
 	public static final String REVISION = "$Revision: 4 $"; 	
}
