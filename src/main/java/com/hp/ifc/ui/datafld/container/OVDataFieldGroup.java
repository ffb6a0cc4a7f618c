package com.hp.ifc.ui.datafld.container;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.hp.ifc.ui.datafld.OVDataField;

/**
 * Fields and property groups one below the other, for example the page of a tab. The fields
 * take the group's label width unless they have their own.
 */
public class OVDataFieldGroup
{
	private final JPanel panel = new JPanel();
	private final Vector members = new Vector();
	private int labelWidth = OVDataField.DEFAULT_LABEL_WIDTH;

	public OVDataFieldGroup()
	{
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// A 6 pixel margin on every side.
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	}

	/** Adds the field below the others. */
	public void add(OVDataField field)
	{
		members.addElement(field);
		// The label width is given before the row is shown, so it is laid out once with the right
		// width.
		field.setDefaultLabelWidth(labelWidth);
		addComponent(field.getJComponent());
	}

	/** Adds the group below the others. */
	public void add(OVPropertyGroup group)
	{
		members.addElement(group);
		group.setDefaultLabelWidth(labelWidth);
		addComponent(group.getJComponent());
	}

	private void addComponent(JComponent component)
	{
		// Every child of the BoxLayout shares left alignment, so they line up at the left edge.
		component.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(component);
		// A panel already on screen lays out again and shows the new row.
		panel.revalidate();
	}

	/** Adds space that takes up the height left over, so the fields above stay at the top. */
	public void addVerticalGlue()
	{
		// The glue is not a member, so setLabelWidth skips it. Anything added after it goes below
		// the glue.
		Component glue = Box.createVerticalGlue();
		((JComponent) glue).setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(glue);
	}

	public int getLabelWidth()
	{
		return labelWidth;
	}

	/** Sets the label width of the fields and groups, those added later too. */
	public void setLabelWidth(int width)
	{
		labelWidth = width;
		// Members are only fields and property groups, so anything not a field is cast to a group.
		for (int i = 0; i < members.size(); i++)
		{
			Object member = members.elementAt(i);
			if (member instanceof OVDataField)
				((OVDataField) member).setDefaultLabelWidth(width);
			else
				((OVPropertyGroup) member).setDefaultLabelWidth(width);
		}
	}

	/** The panel of the group. */
	public JComponent getJComponent()
	{
		return panel;
	}
}
