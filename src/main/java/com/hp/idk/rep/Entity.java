package com.hp.idk.rep;

import com.hp.ifc.wf.AppEntity;

/**
 * The base of the application's entity classes, which the repository names for their entities:
 * they check values in set&lt;AttributeName&gt;(Object) methods and in beforeInsert and
 * beforeUpdate, and register the classes of their sets in register.
 */
public class Entity extends AppEntity
{
	/**
	 * The serialization id; changing it stops instances written with the old value from reading
	 * back.
	 */
	private static final long serialVersionUID = 1L;
}
