package com.hp.ifc.bus.ps;

import java.util.Vector;

import com.hp.ifc.types.AppOID;

/**
 * The remote service that checks a many-to-many hierarchy, kept as link rows of an entity
 * (one attribute for the parent, one for the child), for cycles.
 */
public interface IAppHierarchyCheck
{
	/**
	 * Whether a new link row (parent, child) of the entity would close a loop. Gives null if
	 * not, else the names of the items of the loop: the parent first, then the items above it
	 * in turn up to the child, the last.
	 */
	Vector checkNMSubTree(AppOID entityID, AppOID parentAttributeID, AppOID childAttributeID, AppOID childID, AppOID parentID);
}
