package com.hp.ifc.util.marshal;

/**
 * Walks the entries of a marshal collection: key and value of the current entry.
 */
public interface IAppIterator
{
	/**
	 * True once past the last entry, and at once for an empty collection.
	 */
	boolean atEnd();
	void advance();
	Object key();
	Object value();
}
