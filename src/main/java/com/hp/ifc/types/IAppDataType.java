package com.hp.ifc.types;

/**
 * A data type of the repository's attribute types, registered in AppDataTypes by its class.
 */
public interface IAppDataType
{
}
