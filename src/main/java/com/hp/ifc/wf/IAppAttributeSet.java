package com.hp.ifc.wf;

/**
 * The set of items of a set attribute of a parent item.
 */
public interface IAppAttributeSet extends IAppEntitySet
{
}
