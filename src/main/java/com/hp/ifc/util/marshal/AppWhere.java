package com.hp.ifc.util.marshal;

import java.io.Serializable;
import java.util.Vector;

/**
 * The where clause of a query: its conditions in order, each joined to the one before by its
 * where operator (1 AND, 2 OR), and whether texts are compared with matching case.
 */
public class AppWhere implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private Vector criteria;
	private boolean matchCase;

	public AppWhere()
	{
		criteria = new Vector();
	}

	public AppWhere(int capacity)
	{
		// A capacity of 0 or less becomes 1, since Vector throws on a negative capacity.
		criteria = new Vector(Math.max(capacity, 1));
	}

	/** The where clause "attribute equals value". */
	public AppWhere(long attribute, Object value)
	{
		this();
		// Operator 1 (AND) is set on the sole condition, but toString joins only from the second
		// condition on.
		putValue(1, new AppCriterium(attribute, value));
	}

	/** Adds the condition, joined to the one before by the operator: 1 AND, 2 OR. */
	public void putValue(int whereOperator, AppCriterium criterium)
	{
		// Overwrites any operator the criterium had before.
		criterium.setWhereOperator(whereOperator);
		criteria.addElement(criterium);
	}

	public AppCriterium getValue(int index)
	{
		// An index past the end gives null, but a negative index still throws.
		return index < criteria.size() ? (AppCriterium) criteria.elementAt(index) : null;
	}

	public void removeValueAt(int index)
	{
		criteria.removeElementAt(index);
	}

	public int getSize()
	{
		return criteria.size();
	}

	public boolean isEmpty()
	{
		return criteria.isEmpty();
	}

	public boolean getMatchCase()
	{
		return matchCase;
	}

	public void setMatchCase(boolean matchCase)
	{
		this.matchCase = matchCase;
	}

	/** A copy; the conditions are copied too. */
	public Object clone()
	{
		// The conditions are cloned, so a cloned AppQuery can change them without touching this
		// clause.
		AppWhere copy = new AppWhere(criteria.size());
		copy.matchCase = matchCase;
		for (int i = 0; i < criteria.size(); i++)
			copy.criteria.addElement(((AppCriterium) criteria.elementAt(i)).clone());
		return copy;
	}

	public String toString()
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < criteria.size(); i++)
		{
			AppCriterium c = (AppCriterium) criteria.elementAt(i);
			if (i > 0)
				text.append(c.getWhereOperator() == 2 ? " OR " : " AND ");
			text.append(c);
		}
		return text.toString();
	}
}
