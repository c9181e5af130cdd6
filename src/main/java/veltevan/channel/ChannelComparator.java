package veltevan.channel;

import java.util.Comparator;

import veltevan.DummyChannel;

/**
 * Orders channels (DummyChannel) by the number named in the constructor: "Physical" by physical
 * channel number, any other key by logical channel number.
 */
public class ChannelComparator implements Comparator {

	boolean physical;

	public ChannelComparator(String key) {
		physical = "Physical".equals(key);
	}

	public int compare(Object a, Object b) {
		DummyChannel ca = (DummyChannel) a;
		DummyChannel cb = (DummyChannel) b;
		if (physical)
			return ca.getChannelPhysicalNum() - cb.getChannelPhysicalNum();
		return ca.getChannelLogicalNum() - cb.getChannelLogicalNum();
	}
}
