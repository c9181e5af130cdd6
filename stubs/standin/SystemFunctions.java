/*
 * Part of the controller stand-in (a stand-in for the storage controller). Registers the object
 * types and EI handlers for the configuration pages' companions: the valid value lists and AV
 * optimization descriptors of the page fields, the page set (which turns a written index into
 * the value where a field keeps values), and the system functions (fn 0x08, MiscFunctions:
 * beeper, cache, reset, raw data, firmware and configuration transfer, licences, date and time,
 * password, network channel addresses, statistics), and the network services the controller
 * offers (their ports, on or off).
 */
package standin;

public class SystemFunctions {

	/** EI object types (EIObject's constants). */
	static final int VALID_VALUE_LIST = 0x16, AV_OPTIMIZATION_DESCRIPTOR = 0x17, HOST_SIDE_VALID_VALUE_LIST = 0x18;

	/** EI function of the system functions (Device.EI_MISC). */
	static final int FN_MISC = 0x08;

	/** EI object type of the network services (EIObject.NETWORK_PROTOCAL). */
	static final int NETWORK_PROTOCAL = 0x51;

	static void register() {
		ObjectType.define(VALID_VALUE_LIST, "validValueList", "PageCode", "PageCode", "FieldNumber");
		ObjectType.define(HOST_SIDE_VALID_VALUE_LIST, "hostSideValidValueList", "PageCode", "PageCode", "FieldNumber");
		ObjectType.define(AV_OPTIMIZATION_DESCRIPTOR, "avOptDescriptor", "PageCode", "PageCode", "FieldNumber");
		Ei.registerFunction(Ei.FN_PAGE_SET, new PageSet());
		Ei.registerFunction(FN_MISC, new MiscFunctions());
		ObjectType.define(NETWORK_PROTOCAL, "networkProtocal", null, "ProtocolID");
		Ei.register(NETWORK_PROTOCAL, new NetworkProtocols());
	}

	/**
	 * The network services: OP_UPDATE (key1 the ProtocolID, args the whole record) turns one on
	 * or off and sets its port.
	 */
	static class NetworkProtocols implements Ei.Handler {
		public boolean writes(Ei.Request r) {
			return true;
		}

		public byte[] answer(Ei.Request r) throws Ei.Error {
			if (r.op != Ei.OP_UPDATE)
				throw new Ei.Error(Ei.INVALID, r.op);
			Record p = r.ctl.find(NETWORK_PROTOCAL, r.key1, 0);
			if (p == null)
				throw new Ei.Error(Ei.NOT_FOUND, (int) r.key1);
			Record args = new Record(p.layout, r.args());
			synchronized (r.ctl) {
				p.set("Enabled", args.get("Enabled"));
				p.set("Port", args.get("Port"));
			}
			return Ei.records(p);
		}
	}

	/**
	 * The page set: a block for a field whose valid value list says the page keeps the value
	 * (ModeFlags 0x01) carries an index (base index + position), which becomes that value; then
	 * the core applies the blocks.
	 */
	static class PageSet implements Ei.Handler {
		public boolean writes(Ei.Request r) {
			return true;
		}

		public byte[] answer(Ei.Request r) throws Ei.Error {
			byte[] cmd = r.cmd;
			int page = cmd[6] & 0xFF, sub = cmd[7] & 0xFF;
			Record p = r.ctl.page(page, sub);
			int count = Frames.getInt(cmd, 8, 2);
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			out.write(cmd, 0, 10);
			int at = 10;
			for (int i = 0; i < count; i++) {
				int n = Frames.getInt(cmd, at, 2);
				int len = Frames.getInt(cmd, at + 2, 2);
				Record list = valueList(r.ctl, page, sub, n);
				Layout.Field f = p == null ? null : p.layout.fieldBySet(n);
				if (list != null && f != null && (list.getInt("ModeFlags") & 0x01) != 0 && len <= 8) {
					int pos = (int) Frames.get(cmd, at + 12, len) - list.getInt("BaseIndex");
					if (pos < 0 || pos >= list.getInt("NumberOfValue"))
						throw new Ei.Error(Ei.INVALID, n);
					// the block again, its value the listed value in the field's width
					int w = Math.min(8, f.length);
					byte[] b = new byte[12 + w];
					System.arraycopy(cmd, at, b, 0, 12);
					Frames.put(b, 2, w, 2);
					Frames.put(b, 12, list.get("Value" + pos), w);
					out.write(b, 0, b.length);
				} else
					out.write(cmd, at, 12 + len);
				at += 12 + len;
			}
			MiscFunctions.state(r.ctl);
			return new Ei(r.ctl, r.session).setPage(out.toByteArray());
		}
	}

	/** The valid value list of a page field (of either kind), or null. */
	static Record valueList(Controller ctl, int page, int sub, int field) {
		Record l = ctl.find(VALID_VALUE_LIST, page << 8 | sub, field);
		if (l == null)
			l = ctl.find(HOST_SIDE_VALID_VALUE_LIST, page << 8 | sub, field);
		return l;
	}
}
