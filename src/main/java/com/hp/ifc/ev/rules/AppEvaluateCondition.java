package com.hp.ifc.ev.rules;

import java.util.regex.Pattern;

import com.hp.ifc.rep.actions.AppSmartLinkActionInfo;
import com.hp.ifc.rep.rules.AppRuleConditionCompound;
import com.hp.ifc.rep.rules.AppRuleConditionInfo;
import com.hp.ifc.rep.rules.IRuleExpression;
import com.hp.ifc.rep.views.AppConditionInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.wf.IAppEntity;
import com.hp.ifc.wf.IAppEntitySet;

/**
 * Evaluates the condition of a rule for an item. A compound holds if all its parts that are not
 * blocked hold (or, for an or-compound, one of them); an empty compound holds. A single condition
 * compares the value at its path of attributes (an item a reference refers to by its AppOID, a set
 * by the AppOIDs of its items, any of which may match) with its values, by its operator:
 * <ul>
 * <li>0 equal to one of the values, 1 equal to none of them;</li>
 * <li>2 and 35 greater, 3 and 34 smaller, 4 greater or equal, 5 smaller or equal than the first
 * value;</li>
 * <li>6 and 14 to 24 and 33 from the first value to the second, 7 outside of that range;</li>
 * <li>8 and 25 one of the values, 9 and 26 none of them, where a text value may hold the wildcards
 * * and ?;</li>
 * <li>11 empty, 12 not empty;</li>
 * <li>30 like the first value, with the wildcards * and % for any text, ? and _ for one
 * character.</li>
 * </ul>
 * Texts are compared without regard to case, numbers (dates too) by value. An empty value only
 * meets the operators "none of them" (1, 7, 9, 26) and "empty" (11); a condition without a path of
 * attributes (a timed condition that only sets the time) holds; any other operator does not hold.
 */
public class AppEvaluateCondition
{
	private static final String _context = "DBRuleManager";

	/**
	 * True if the condition holds for the item.
	 *
	 * @param expression	the condition of the rule; null holds
	 * @param description	the rule, for the log
	 * @param scheduled	true when a scheduled task runs: its timed conditions then also need a
	 * 	value in their timed attribute
	 * @param debug	true to log the result of each condition
	 */
	public static boolean evaluate(AppRuleConditionCompound expression, IAppEntity entity, String description,
		boolean scheduled, boolean debug)
	{
		boolean result = evaluateExpression(expression, entity, scheduled, debug);
		if (debug)
			AppLog.log(_context, "Condition of \"" + description + "\" for " + entity + ": " + result);
		return result;
	}

	private static boolean evaluateExpression(IRuleExpression expression, IAppEntity entity, boolean scheduled,
		boolean debug)
	{
		// Null or a blocked expression holds. Parts of a compound are taken without the blocked
		// ones, so a blocked part never makes an or-compound hold.
		if (expression == null || expression.getBlocked())
			return true;
		if (expression instanceof AppRuleConditionCompound)
		{
			AppRuleConditionCompound compound = (AppRuleConditionCompound) expression;
			IRuleExpression[] parts = compound.getExpressionsExlusiveBlocked();
			if (parts == null || parts.length == 0)
				return true;
			// Stops at the first false part of an and-compound and at the first true part of an
			// or-compound.
			for (int i = 0; i < parts.length; i++)
			{
				boolean holds = evaluateExpression(parts[i], entity, scheduled, debug);
				if (compound.isAnd() && !holds)
					return false;
				if (!compound.isAnd() && holds)
					return true;
			}
			// All parts seen: an and-compound holds, an or-compound does not.
			return compound.isAnd();
		}
		if (expression instanceof AppRuleConditionInfo)
		{
			AppRuleConditionInfo condition = (AppRuleConditionInfo) expression;
			boolean holds = evaluateCondition(condition, entity, scheduled);
			if (debug)
				AppLog.log(_context, "  " + toString(condition) + ": " + holds);
			return holds;
		}
		// An expression of any other type holds.
		return true;
	}

	private static boolean evaluateCondition(AppRuleConditionInfo condition, IAppEntity entity, boolean scheduled)
	{
		// Only in scheduled runs: a timed condition fails when its timed attribute has no value,
		// before the path is looked at.
		if (scheduled && condition.getWhen() != 0 && condition.getTimedAttribute() != null
			&& (entity == null || entity.getValue(condition.getTimedAttribute()) == null))
			return false;
		AppOID[] path = condition.getAttribute();
		// A timed condition that only sets the time has no path and holds.
		if (path == null || path.length == 0)
			return true;
		AppConditionInfo.CriteriumOperator operator = condition.getCriteriumOperator();
		if (operator == null)
			return false;
		Object value = entity == null ? null : AppSmartLinkActionInfo.getValue(entity, path);
		return holds(operator.operator, value, condition.getValues());
	}

	/** True if the value meets the operator with the values. */
	static boolean holds(int operator, Object value, Object[] values)
	{
		Object[] items = items(value);
		// These operators are decided before the empty check, as they hold or fail on an empty
		// value too.
		switch (operator)
		{
			case 11 :
				return items.length == 0;
			case 12 :
				return items.length > 0;
			case 1 :
				// For an empty value anyEqual and anyInRange find nothing, so 1, 7, 9 and 26 hold.
				return !anyEqual(items, values, false);
			case 9 :
			case 26 :
				return !anyEqual(items, values, true);
			case 7 :
				return !anyInRange(items, values);
		}
		// Every other operator fails on an empty value or when the condition has no values.
		if (items.length == 0 || values == null || values.length == 0)
			return false;
		switch (operator)
		{
			case 0 :
				return anyEqual(items, values, false);
			case 8 :
			case 25 :
				return anyEqual(items, values, true);
			case 2 :
			case 35 :
				// Uses the first item that differs from values[0]; equal items are skipped.
				// Example: items 5 and 9 against 5 compare 9 with 5, so 2 holds.
				return anyCompared(items, values[0]) > 0;
			case 3 :
			case 34 :
				return anyCompared(items, values[0]) < 0;
			case 4 :
				return anyCompared(items, values[0]) >= 0;
			case 5 :
				return anyCompared(items, values[0]) <= 0;
			case 6 :
			case 14 :
			case 15 :
			case 16 :
			case 17 :
			case 18 :
			case 19 :
			case 20 :
			case 21 :
			case 22 :
			case 23 :
			case 24 :
			case 33 :
				return anyInRange(items, values);
			case 30 :
				// Each item and the pattern are turned into text, so numbers and identifiers match
				// by their text.
				for (int i = 0; i < items.length; i++)
					if (matches(String.valueOf(items[i]), String.valueOf(values[0]), true))
						return true;
				return false;
			default :
				// An unknown operator is logged on each evaluation and does not hold.
				AppLog.log(_context, "Operator " + operator + " is not evaluated in rule conditions");
				return false;
		}
	}

	/** The value as the list of what is compared: none for an empty value. */
	private static Object[] items(Object value)
	{
		// An empty text counts as no value, so 11 holds for it.
		if (value == null || (value instanceof String && ((String) value).length() == 0))
			return new Object[0];
		if (value instanceof IAppEntity)
			return new Object[] { ((IAppEntity) value).getID() };
		// A set becomes the AppOIDs of its items, any one of which may match.
		if (value instanceof IAppEntitySet)
			return ((IAppEntitySet) value).getIdList();
		if (value instanceof Object[])
			return (Object[]) value;
		return new Object[] { value };
	}

	private static boolean anyEqual(Object[] items, Object[] values, boolean wildcards)
	{
		for (int i = 0; values != null && i < values.length; i++)
			for (int j = 0; j < items.length; j++)
			{
				// Wildcards apply only when both the item and the condition value are texts;
				// otherwise the two are compared as values.
				if (wildcards && values[i] instanceof String && items[j] instanceof String)
				{
					if (matches((String) items[j], (String) values[i], false))
						return true;
				}
				else if (values[i] != null && compare(items[j], values[i]) == 0)
					return true;
			}
		return false;
	}

	/** The comparison of the first item with the value that is not equal, or 0. */
	private static int anyCompared(Object[] items, Object value)
	{
		int result = 0;
		for (int i = 0; i < items.length && result == 0; i++)
			result = compare(items[i], value);
		return result;
	}

	private static boolean anyInRange(Object[] items, Object[] values)
	{
		if (values == null || values.length == 0)
			return false;
		Object from = values[0];
		// A null or missing bound leaves that side open. Example: from 10 without to holds for 12;
		// from null to null holds for any item.
		Object to = values.length > 1 ? values[1] : null;
		for (int i = 0; i < items.length; i++)
			if ((from == null || compare(items[i], from) >= 0) && (to == null || compare(items[i], to) <= 0))
				return true;
		return false;
	}

	/**
	 * Compares a value with a value of the condition: numbers and identifiers by number, booleans
	 * as 0 and 1, anything else as text without regard to case.
	 */
	static int compare(Object a, Object b)
	{
		Double x = number(a);
		Double y = number(b);
		// Only when both sides read as numbers are they compared as numbers: "10" against 9 gives
		// 10 > 9, while "abc" against 9 is compared as text.
		if (x != null && y != null)
			return x.compareTo(y);
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}

	private static Double number(Object value)
	{
		if (value instanceof Number)
			return new Double(((Number) value).doubleValue());
		// An AppOID compares by its long value.
		if (value instanceof AppOID)
			return new Double(((AppOID) value).longValue());
		if (value instanceof Boolean)
			return new Double(((Boolean) value).booleanValue() ? 1 : 0);
		if (value instanceof String)
		{
			try
			{
				// The text is trimmed first, so " 42 " is a number; a text that is not a number
				// gives null, and the values are then compared as text.
				return new Double(((String) value).trim());
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		return null;
	}

	/**
	 * True if the text matches the pattern without regard to case: * any text, ? one character,
	 * with like also % and _.
	 */
	static boolean matches(String text, String pattern, boolean like)
	{
		StringBuffer regex = new StringBuffer();
		for (int i = 0; i < pattern.length(); i++)
		{
			char c = pattern.charAt(i);
			if (c == '*' || (like && c == '%'))
				regex.append(".*");
			else if (c == '?' || (like && c == '_'))
				regex.append('.');
			else if (Character.isLetterOrDigit(c))
				regex.append(c);
			else
				regex.append('\\').append(c);
		}
		// DOTALL lets * match line breaks; matches() needs the whole text to match. Example: "a*"
		// matches "ABC", while "a" does not match "ab".
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL)
			.matcher(text).matches();
	}

	private static String toString(AppRuleConditionInfo condition)
	{
		StringBuffer text = new StringBuffer();
		AppOID[] path = condition.getAttribute();
		// The path's attributes joined by dots, then the operator number ("?" if none) and the
		// values, for the debug log.
		for (int i = 0; path != null && i < path.length; i++)
			text.append(i == 0 ? "" : ".").append(path[i]);
		AppConditionInfo.CriteriumOperator operator = condition.getCriteriumOperator();
		text.append(" operator ").append(operator == null ? "?" : String.valueOf(operator.operator));
		Object[] values = condition.getValues();
		for (int i = 0; values != null && i < values.length; i++)
			text.append(i == 0 ? " " : ", ").append(values[i]);
		return text.toString();
	}
}
