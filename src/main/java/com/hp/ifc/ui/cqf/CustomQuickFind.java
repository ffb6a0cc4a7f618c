package com.hp.ifc.ui.cqf;

/**
 * The definition of a custom quick find: the attribute it finds by, the context it opens in
 * (none when null and 0) and the transaction that runs the find.
 */
public class CustomQuickFind
{
	/**
	 * All fields are final, so a definition never changes once built.
	 */
	public final long attributeId;
	public final String openContext;
	public final long openContextId;
	public final long transactionId;

	public CustomQuickFind(long attributeId, String openContext, long openContextId, long transactionId)
	{
		this.attributeId = attributeId;
		this.openContext = openContext;
		this.openContextId = openContextId;
		this.transactionId = transactionId;
	}
}
