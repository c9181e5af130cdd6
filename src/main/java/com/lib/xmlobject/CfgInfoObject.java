package com.lib.xmlobject;

/**
 * One node of the configuration information tree: the object it describes, the label shown, the
 * value and the settings key of its XML tag. The text export prints toString(), the XML export
 * writes getValueString() inside the tag named by XmlTagKey.
 */
public class CfgInfoObject {

	public String XmlTagKey;

	Object source;

	String label = "";

	String value = "";

	/** A node with a label only, such as a section heading. */
	public CfgInfoObject(Object source, String label, String xmlTagKey) {
		this(source, label, "", xmlTagKey);
	}

	public CfgInfoObject(Object source, String label, String value, String xmlTagKey) {
		this.source = source;
		this.label = (label == null) ? "" : label;
		this.value = (value == null) ? "" : value;
		this.XmlTagKey = xmlTagKey;
	}

	public String getValueString() {
		return value;
	}

	/** The label, followed by the value when there is one. */
	public String toString() {
		if (value.equals(""))
			return label;
		if (label.endsWith(" "))
			return label + value;
		return label + " " + value;
	}
}
