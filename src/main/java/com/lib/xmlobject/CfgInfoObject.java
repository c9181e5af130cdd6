package com.lib.xmlobject;

/** One node of the configuration information tree: source object, label, value and XML tag (scaffold: members only). */
public class CfgInfoObject {

	public String XmlTagKey;

	public CfgInfoObject(Object source, String label, String xmlTagKey) {
		throw new UnsupportedOperationException("scaffold");
	}

	public CfgInfoObject(Object source, String label, String value, String xmlTagKey) {
		throw new UnsupportedOperationException("scaffold");
	}

	public String getValueString() {
		throw new UnsupportedOperationException("scaffold");
	}
}
