package com.hp.ifc.rep.rules;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * A category of rules (entity 281484043091970): its name, the entity it depends on, and its
 * flags for read-only and for permanent entities.
 */
public class AppRuleCategoryInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * An int, unlike the AppOID the other references use; the read-only flag is text, the
	 * permanent flag a boolean, all stored unchecked.
	 */
	private int dependencyEntity;
	private String usedForReadOnlyEntity;
	private boolean usedForPermanentEntity;

	public AppRuleCategoryInfo(AppOID id, String name, int dependencyEntity, String usedForReadOnlyEntity,
		boolean usedForPermanentEntity)
	{
		setID(id);
		this.name = name;
		this.dependencyEntity = dependencyEntity;
		this.usedForReadOnlyEntity = usedForReadOnlyEntity;
		this.usedForPermanentEntity = usedForPermanentEntity;
	}
}
