package com.hp.ifc.io;

/**
 * An object that saves itself into and loads itself from an IAppDataStream. It has a public
 * constructor without arguments, through which AppStreamer creates it before loading.
 */
public interface IAppPersistable
{
	/**
	 * load must read exactly what save wrote, in the same order.
	 */
	void load(IAppDataStream stream);
	void save(IAppDataStream stream);
	/** The file extension under which the object is stored, or null. */
	String getExtension();
}
