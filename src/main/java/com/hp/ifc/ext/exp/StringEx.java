package com.hp.ifc.ext.exp;

/**
 * StringEx
 * <br><br><b>Description:</b> <br>
 * This class provides some replace functions that are not implemented by StringBuffer.
 */
public class StringEx {

    public static final String REVISION = "$Revision: 3 $";

    /**
     * Replaces a string in a string with another string.
     * @param sStr String: The original string
     * @param sOld String: The string to be replaced
     * @param sNew String: The Replacing string
     * @return The replaced string
     */
    public static String replace(String sStr, String sOld, String sNew) {
        String sResult = sStr;
        int index = sStr.indexOf(sOld);
        for (; index != -1; index = sResult.indexOf(sOld, index + sNew.length())) {
            int len = sOld.length();
            sResult = (new StringBuffer()).append(sResult.substring(0, index)).append(sNew).append(sResult.substring(index + len, sResult.length())).toString();
        }

        return sResult;
    }

    /**
     * Replaces string outside quotes
     */
    public static String replaceInsiteQuotes(String sStr, String sOld, String sNew) {
        String sSecondPart = "";
        String sResult = "";
        boolean bOut = true;
        int iPos = 0;
        for (String sRemainingPart = sStr; !sRemainingPart.equals("");) {
            String sSubSecondPart;
            if ((iPos = sRemainingPart.indexOf("'")) == -1) {
                sSubSecondPart = sRemainingPart;
                sRemainingPart = "";
                bOut = false;
            } else {
                sSubSecondPart = sRemainingPart.substring(0, iPos + 1);
                sRemainingPart = sRemainingPart.substring(iPos + 1);
                bOut = !bOut;
            }
            if (!bOut) {
                sSubSecondPart = replace(sSubSecondPart, sOld, sNew);
            }
            sResult = (new StringBuffer()).append(sResult).append(sSubSecondPart).toString();
        }

        return sResult;
    }

    /**
     * Removes all occurences of a string from a string.
     * @param sStr String: String where to remove the string
     * @param sRemove String: The string to be removed
     * @return The new String
     */
    public static String remove(String sStr, String sRemove) {
        String sResult = sStr;
        for (int index = sStr.indexOf(sRemove); index != -1; index = sResult.indexOf(sRemove)) {
            int len = sRemove.length();
            sResult = (new StringBuffer()).append(sResult.substring(0, index)).append(sResult.substring(index + len, sResult.length())).toString();
        }

        return sResult;
    }
}
