package com.hp.ifc.rep;

/**
 * The ids of the repository's messages (entity 206) that the code raises or reads: through
 * AppMsg.create, AppMsgSD2.create, new AppException(id, ...) and getMessageText. The structure check
 * (install/verify/AppCheckStructure) looks each one up in rep_messages and rep_messages_locale, so
 * the class holds nothing but these constants, each named M and its id.
 */
public class AppMsgEnum
{
	/**
	 * Each constant is named M followed by its own value. From M2963537924 on, the values exceed
	 * the int range, so they need the L suffix.
	 */
	public static final long M14 = 14L;
	public static final long M18 = 18L;
	public static final long M69765 = 69765L;
	public static final long M359960 = 359960L;
	/**
	 * 2963537924 is above 2147483647, the largest int.
	 */
	public static final long M2963537924 = 2963537924L;
	public static final long M2963537925 = 2963537925L;
	public static final long M3043688539 = 3043688539L;
	public static final long M3533635588 = 3533635588L;
	public static final long M4411555847 = 4411555847L;
	public static final long M281478198657026 = 281478198657026L;
	public static final long M281478221791316 = 281478221791316L;
	public static final long M281478227034194 = 281478227034194L;
	public static final long M281478295847237 = 281478295847237L;
	public static final long M281478303252557 = 281478303252557L;
	public static final long M281484356681731 = 281484356681731L;
	public static final long M281484381126983 = 281484381126983L;
	public static final long M281484575506761 = 281484575506761L;
	public static final long M281484575506763 = 281484575506763L;
	public static final long M281484575506765 = 281484575506765L;
	public static final long M281484575506767 = 281484575506767L;
	public static final long M281484575506771 = 281484575506771L;
	public static final long M281484615221981 = 281484615221981L;
	public static final long M281484638420997 = 281484638420997L;
	public static final long M633318800490579 = 633318800490579L;
	public static final long M633318800687187 = 633318800687187L;
}
