package com.hp.ifc.io;

/**
 * A stream of primitive values in which persistable objects save and load themselves.
 */
public interface IAppDataStream
{
	/**
	 * Values must be read back in the same order and types as they were written.
	 */
	int readInt();
	long readLong();
	boolean readBoolean();
	void writeInt(int value);
	void writeLong(long value);
	void writeBoolean(boolean value);
}
