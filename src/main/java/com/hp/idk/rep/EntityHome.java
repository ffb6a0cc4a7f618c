package com.hp.idk.rep;

import com.hp.ifc.wf.AppEntityHome;

/**
 * The base of the application's entity homes, which the repository names for their entities.
 */
public class EntityHome extends AppEntityHome
{
	/**
	 * The serialization id; changing it stops instances written with the old value from reading
	 * back.
	 */
	private static final long serialVersionUID = 1L;
}
