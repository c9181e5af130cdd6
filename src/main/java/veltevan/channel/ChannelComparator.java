package veltevan.channel;

import java.util.Comparator;

/** Orders channels by the number named in the constructor, e.g. "Physical" (scaffold: members only). */
public class ChannelComparator implements Comparator {

	public ChannelComparator(String key) {
		throw new UnsupportedOperationException("scaffold");
	}

	public int compare(Object a, Object b) {
		throw new UnsupportedOperationException("scaffold");
	}
}
