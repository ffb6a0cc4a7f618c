package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppAbstractInfo;
import com.hp.ifc.types.AppOID;

/**
 * A column of a list of items (a quick view or a standard search of an entity): the path of
 * attributes it shows, its position, width, alignment, display format and whether it is visible.
 */
public class AppFieldInfo extends AppAbstractInfo
{
	private static final long serialVersionUID = 1L;

	private AppOID[] attribute;
	private int alignment;
	private short colPosition;
	private boolean visible;
	private int width;
	private int displayFormat;

	/**
	 * Only the path and the identifier are set here. Alignment, position, visibility, width and
	 * display format stay 0 or false until their setters run.
	 */
	public AppFieldInfo(AppOID[] attribute, AppOID id)
	{
		setID(id);
		this.attribute = attribute;
	}

	public void setAlignment(int alignment)				{ this.alignment = alignment; }
	public void setColPosition(short colPosition)		{ this.colPosition = colPosition; }
	public void setVisible(boolean visible)				{ this.visible = visible; }
	public void setWidth(int width)						{ this.width = width; }
	public void setDisplayFormat(int displayFormat)		{ this.displayFormat = displayFormat; }
}
