/*
 * Builds binary request buffers for an object-based storage protocol. Most public methods follow
 * the same path: lay out a type-specific body, put it behind an 8-byte list header whose bytes 4
 * and 5 carry an operation or list-type code and an object-type code, then prefix four bytes
 * copied from the caller's array b. Helper methods produce the fixed-size bodies and the 8- to
 * 24-byte object identifiers (SAS, ME, BAS, BAT, SMS, SMP), and the attribute, parameter,
 * get/delete and statistics builders pick among the identifiers with the same switch on a type
 * code. No state is kept between calls, and every buffer is newly allocated. Bytes that are never
 * written stay zero because Java zero-fills new arrays.
 */
package jalterix.message;

import jalterix.Device;

import java.util.ArrayList;

import tool.Tool;

/**
 * Declares no fields, so calls share nothing through the instance; field writes go through
 * Tool.setValue, except the summary word in setExtendedHostInfo, which uses Tool.setValueInBig.
 */
public class CreateDataServiceCmd {
	
	/**
	 * Returns a 12-byte header followed by the name struct: bytes 0-3 and 6-7 zero, the object
	 * list index and reserved byte at 4 and 5, the struct length at 8 and its start offset 12 at
	 * 10. For a three-byte MEName the struct is 7 bytes, so the result is 19 bytes with 7 written
	 * at offset 8.
	 */
	public byte[] getInitObjInterfaceIdentifier(String MEName){
		int ObjectListIndex = 0;
		int Reserved = 0;
		byte[] str = initObjInterfaceIdentifierStruc(MEName);
		
		// The 12 added here must match the offset constant written at 10 and the copy position
		// below, or the struct would not sit where the header says it does.
		byte[] b = new byte[12 + str.length];
		
		Tool.setValue(b, 0, 0, 4);
		Tool.setValue(b, ObjectListIndex, 4, 1);
		Tool.setValue(b, Reserved, 5, 1);
		Tool.setValue(b, 0, 6, 2);
		Tool.setValue(b, str.length, 8, 2);
		Tool.setValue(b, 12, 10, 2);
		Tool.setValue(b, str, 12, str.length);
		
		return b;	
	}
	
	/**
	 * Builds a 4-byte identifier with ObjectListIndex in the first two bytes and zero in the last
	 * two; the index field is only two bytes wide.
	 */
	public byte[] getObjIdentifierKnow(int ObjectListIndex){
		byte[] b = new byte[4];
		
		Tool.setValue(b, ObjectListIndex, 0, 2);
		Tool.setValue(b, 0, 2, 2);
		
		return b;
	}
	
	/**
	 * The length field counts the bytes produced by getBytes(), and all of them are copied.
	 */
	public byte[] initObjInterfaceIdentifierStruc(String MEName){
		// getBytes() uses the platform default charset, so for non-ASCII names the byte count, and
		// with it the buffer size, can differ from MEName.length().
		byte[] nameBytes = MEName.getBytes();
		int DataLength = nameBytes.length;
		int Reserved = 0;
		
		// Layout is two reserved zero bytes, the two-byte data length at 2, then the name bytes
		// from offset 4; an empty name yields a 4-byte struct with length 0.
		byte[] b = new byte[4 + nameBytes.length];
		
		Tool.setValue(b, Reserved, 0, 2);
		Tool.setValue(b, DataLength, 2, 2);
		Tool.setValue(b, nameBytes, 4, nameBytes.length);
		
		return b;
	}
	
	/**
	 * Wraps the 36-byte getExtendBATstruct body in the 8-byte list header and the four-byte prefix
	 * from b, giving a 48-byte result. Byte 4 receives batCount and byte 5 the constant 0x12, and
	 * SASUid, MEUid and BASUid fill the body's three 8-byte slots at 12, 20 and 28 in that order.
	 */
	public byte[] extendBAT(byte[] b, int batCount, long SASUid, long MEUid, long BASUid){
		byte[] batTemp = getExtendBATstruct(SASUid, MEUid, BASUid);
		
		// sdmp is header plus body; sm needs four more bytes for b's prefix, which is why its size
		// is 12 plus the body rather than 8.
		byte[] sdmp = new byte[8 + batTemp.length];
		int ObjectListIndex = 0;
		int OperationID = 0;
		sdmp[0] = (byte) ObjectListIndex;
		sdmp[1] = (byte) OperationID;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, batCount, 4, 1);
		Tool.setValue(sdmp, 0x12, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, batTemp, 8, batTemp.length);
		
		byte[] sm = new byte[12 + batTemp.length];
		// Four bytes are taken from b as the message prefix, and sdmp follows from offset 4 to the
		// end of sm.
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		
		return sm;
	}
	
	/**
	 * Sends the 52-byte getSASMEstruct body with cmd in header byte 4 and the constant 1 in byte
	 * 5, giving a 64-byte message; the argument order differs from getSASMEstruct, which takes
	 * GUID first and algor after the two target ids.
	 */
	public byte[] create_extend_SASME_364(byte[] b, int cmd, long GUID, long tar_SASUid, long tar_MEUid, int algor, 
											long S, long B, int Csc, int R){
		byte[] temp = getSASMEstruct(GUID, tar_SASUid, tar_MEUid, algor, S, B, Csc, R);
		
		byte[] sdmp = new byte[8 + temp.length];
		int ObjectListIndex = 0;
		int Reserved = 0;
		sdmp[0] = (byte) ObjectListIndex;
		sdmp[1] = (byte) Reserved;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, cmd, 4, 1);
		Tool.setValue(sdmp, 1, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, temp, 8, temp.length);
		
		byte[] sm = new byte[12 + temp.length];
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		
		return sm;
	}
	
	/**
	 * Same wrapper shape as create_extend_SASME_364 but with the body from getSASMaxSize, so the
	 * message is 60 bytes for algor 0 and 68 for algor 1; the finished bytes are printed in hex
	 * under a fixed label before being returned.
	 */
	public byte[] getSASMEMaxSize(byte[] b, int op, int algor, long S, long B, int Csc, int R, 
									long tar_SASUid, long tar_MEUid, long MEGUID){
		// algor must be 0 or 1 here, because getSASMaxSize sizes its buffer only for those two
		// values.
		byte[] temp = getSASMaxSize(algor, S, B, Csc, R, tar_SASUid, tar_MEUid, MEGUID);
		
		byte[] sdmp = new byte[8 + temp.length];
		int ObjectListIndex = 0;
		int Reserved = 0;
		sdmp[0] = (byte) ObjectListIndex;
		sdmp[1] = (byte) Reserved;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, op, 4, 1);
		Tool.setValue(sdmp, 1, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, temp, 8, temp.length);
		
		byte[] sm = new byte[12 + temp.length];
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		
		Tool.printHexBytes(sm, "getSASMEMaxSize ds i");
		
		return sm;
	}
	
	/**
	 * Same wrapper again, with cmd written to header byte 4 and also passed as op to
	 * getSASMEstructByMode; the message length is 112 plus privateData.length().
	 */
	public byte[] create_extend_SASMEByMode(byte[] b, int cmd, int algor, long S, long B, int Csc, int R, long tar_SASUid, 
											long tar_MEUid, long MEGUID, long GUID, int alignmentOffsetSize, int alignmentBlockSize,
											int logicalBlockExponent, long stopComputedPropagationPointer, String privateData){
		
		byte[] temp = getSASMEstructByMode(algor, cmd, S, B, Csc, R, tar_SASUid, tar_MEUid, MEGUID, GUID, alignmentOffsetSize, 
											alignmentBlockSize, logicalBlockExponent, stopComputedPropagationPointer, privateData);
		
		byte[] sdmp = new byte[8 + temp.length];
		int ObjectListIndex = 0;
		int Reserved = 0;
		sdmp[0] = (byte) ObjectListIndex;
		sdmp[1] = (byte) Reserved;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, cmd, 4, 1);
		Tool.setValue(sdmp, 1, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, temp, 8, temp.length);
		
		byte[] sm = new byte[12 + temp.length];
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		
		return sm;
	}
	
	/**
	 * Fixed 52-byte body: GUID at 4, tar_SASUid at 12, tar_MEUid in a four-byte slot at 20 even
	 * though it is a long, algor in four bytes at 24, S at 28 and B at 36 (eight bytes each), Csc
	 * and R as single bytes at 44 and 45, and zeros from 46 to 51.
	 */
	public byte[] getSASMEstruct(long GUID, long tar_SASUid, long tar_MEUid, int algor, long S, 
									long B, int Csc, int R){
		int reserved1 = 0, reserved2 = 0;
		int bit11 = 0;
		
		byte[] b = new byte[52];
		b[0] = (byte) reserved1;
		b[1] = (byte) reserved2;
		Tool.setValue(b, bit11, 2, 2);
		Tool.setValue(b, GUID, 4, 8);
		Tool.setValue(b, tar_SASUid, 12, 8);
		Tool.setValue(b, tar_MEUid, 20, 4);
		Tool.setValue(b, algor, 24, 4);
		Tool.setValue(b, S, 28, 8);
		Tool.setValue(b, B, 36, 8);
		Tool.setValue(b, Csc, 44, 1);
		Tool.setValue(b, R, 45, 1);
		Tool.setValue(b, 0x00, 46, 2);
		Tool.setValue(b, 0x00, 48, 4);
		
		return b;
	}
	
	/**
	 * Builds one of two layouts chosen by algor. Both share the first 24 bytes: zeros at 0-3,
	 * algor & 0x03 at 4, three zero bytes, then S at 8 and B at 16. algor 0 adds Csc and R as
	 * four-byte fields at 24 and 28, MEGUID at 32 and eight zero bytes, 48 bytes in all. algor 1
	 * replaces Csc and R with the two 8-byte target ids at 24 and 32, followed by MEGUID at 40 and
	 * zeros, 56 bytes in all.
	 */
	public byte[] getSASMaxSize(int algor, long S, long B, int Csc, int R, long tar_SASUid, long tar_MEUid, long MEGUID){
		int reserved1 = 0, reserved2 = 0;
		int length = 0;
		
		// Only 0 and 1 get a length; any other algor leaves length at 0, and the write to b[0]
		// then throws ArrayIndexOutOfBoundsException.
		if(algor == 0){
			length = 48;
		}else if(algor == 1){
			length = 56;
		}
		
		byte[] b = new byte[length];
		b[0] = (byte) reserved1;
		b[1] = (byte) reserved2;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, (algor & 0x03), 4, 1);
		Tool.setValue(b, 0, 5, 3);
		Tool.setValue(b, S, 8, 8);
		Tool.setValue(b, B, 16, 8);
		
		if(algor == 0){
			Tool.setValue(b, Csc, 24, 4);
			Tool.setValue(b, R, 28, 4);
			Tool.setValue(b, MEGUID, 32, 8);
			Tool.setValue(b, 0x00, 40, 8);
		}else if(algor == 1){
			Tool.setValue(b, tar_SASUid, 24, 8);
			Tool.setValue(b, tar_MEUid, 32, 8);
			Tool.setValue(b, MEGUID, 40, 8);
			Tool.setValue(b, 0x00, 48, 8);
		}		
		
		return b;
	}
	
	/**
	 * Extends the getSASMaxSize layout to 100 fixed bytes plus the private data. For algor 0 the
	 * fields after MEGUID are GUID at 40, the two one-byte alignment sizes at 48 and 49,
	 * logicalBlockExponent at 52 and the 8-byte pointer at 56. algor 1 moves each of these eight
	 * bytes later to make room for the target ids, so both variants finish their fixed fields by
	 * offset 72 and share the tail from 72 onward.
	 */
	public byte[] getSASMEstructByMode(int algor, int op, long S, long B, int Csc, int R, long tar_SASUid, 
										long tar_MEUid, long MEGUID, long GUID, int alignmentOffsetSize, 
										int alignmentBlockSize, int logicalBlockExponent, long stopComputedPropagationPointer,
										String privateData){
		int reserved1 = 0, reserved2 = 0;
		
		// Sized with privateData.length(), a char count, and the copies below write that many
		// bytes from getBytes(); for ASCII text the two agree. A null privateData throws
		// NullPointerException here.
		byte[] b = new byte[100 + privateData.length()];
		b[0] = (byte) reserved1;
		b[1] = (byte) reserved2;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, (algor & 0x03), 4, 1);
		Tool.setValue(b, 0, 5, 3);
		Tool.setValue(b, S, 8, 8);
		Tool.setValue(b, B, 16, 8);
		
		// With algor 0, bytes 64-71 are never written and stay zero; an algor other than 0 or 1
		// leaves everything from 24 on zero, including the private data length and offset.
		if(algor == 0){
			Tool.setValue(b, Csc, 24, 4);
			Tool.setValue(b, R, 28, 4);
			Tool.setValue(b, MEGUID, 32, 8);
			Tool.setValue(b, GUID, 40, 8);
			Tool.setValue(b, alignmentOffsetSize, 48, 1);
			Tool.setValue(b, alignmentBlockSize, 49, 1);
			Tool.setValue(b, 0x00, 50, 2);
			Tool.setValue(b, logicalBlockExponent, 52, 4);
			Tool.setValue(b, stopComputedPropagationPointer, 56, 8);
			// Zeroes bytes 72 to 95; at 96 and 98 come the private data's length and its fixed
			// start offset 100, which is where the data is copied. Example: privateData "abc"
			// gives a 103-byte body with 3 at 96 and the text in bytes 100-102.
			Tool.setValue(b, 0x00, 72, 24);
			Tool.setValue(b, privateData.length(), 96, 2);
			Tool.setValue(b, 100, 98, 2);
			Tool.setValue(b, privateData.getBytes(), 100, privateData.length());
		}else if(algor == 1){
			// This branch shares the tail from offset 72 with the algor 0 branch; only the region
			// from 24 to 71 differs.
			Tool.setValue(b, tar_SASUid, 24, 8);
			Tool.setValue(b, tar_MEUid, 32, 8);
			Tool.setValue(b, MEGUID, 40, 8);
			Tool.setValue(b, GUID, 48, 8);
			Tool.setValue(b, alignmentOffsetSize, 56, 1);
			Tool.setValue(b, alignmentBlockSize, 57, 1);
			Tool.setValue(b, 0x00, 58, 2);
			Tool.setValue(b, logicalBlockExponent, 60, 4);
			Tool.setValue(b, stopComputedPropagationPointer, 64, 8);
			Tool.setValue(b, 0x00, 72, 24);
			Tool.setValue(b, privateData.length(), 96, 2);
			Tool.setValue(b, 100, 98, 2);
			Tool.setValue(b, privateData.getBytes(), 100, privateData.length());
		}		
		
		return b;
	}
	
	/**
	 * Fixed 44-byte body: MEGUID at 4, tar_SASUid at 12, tar_MEUid in four bytes at 20, Csc in
	 * four bytes at 24, S at 28, then eight zero bytes at 36.
	 */
	public byte[] getSASMEMaxSizestruct(long MEGUID, long tar_SASUid, long tar_MEUid, int Csc, 
										long S, long B, int alignmentOffsetSize, int alignmentBlockSize){
		int reserved1 = 0, reserved2 = 0;
		
		byte[] b = new byte[44];
		b[0] = (byte) reserved1;
		b[1] = (byte) reserved2;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, MEGUID, 4, 8);
		Tool.setValue(b, tar_SASUid, 12, 8);
		Tool.setValue(b, tar_MEUid, 20, 4);
		Tool.setValue(b, Csc, 24, 4);
		Tool.setValue(b, S, 28, 8);
		Tool.setValue(b, 0, 36, 8);
		
		return b;
	}
	
	/**
	 * 36-byte body whose three ids go in consecutive 8-byte slots at 12, 20 and 28; bytes 4-11 are
	 * never written and stay zero.
	 */
	public byte[] getExtendBATstruct(long intr, long target, long previous){
		int reserved1 = 0, reserved2 = 0;
		
		byte[] b = new byte[36];
		b[0] = (byte) reserved1;
		b[1] = (byte) reserved2;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, intr, 12, 8);
		Tool.setValue(b, target, 20, 8);
		Tool.setValue(b, previous, 28, 8);
		return b;
	}
	
	/**
	 * Builds a 56-byte create message: header byte 4 takes Device.createCode and byte 5 the
	 * object-type code 0x11, followed by the 44-byte body from the six-argument getBASstruct.
	 */
	public byte[] createBAS(byte[] b, long SASUid, long MEUid, int BAT, int Csc, int R, int BIS){
		int temp = 0;
		// The value chosen here goes into the body's IALA field at 40: 1 when both BAT and Csc are
		// 0, otherwise 1024, so BAT 0 with Csc 3 still gives 1024.
		if(BAT == 0 && Csc == 0){
			temp = 1;
		}else{
			temp = 1024;
		}
		
		// Arguments map by position onto getBASstruct(BATUid, SMSUid, csc, reservedPL, BIS, IALA).
		// SASUid therefore lands in the BATUid slot at 4 and MEUid at 12, BAT in the four-byte csc
		// field at 28, Csc at 32, R in the one-byte field at 36, and temp at 40.
		byte[] BAStruct = getBASstruct(SASUid, MEUid, BAT, Csc, R, temp);
		int listNum = 0;
		int offset = 0;
		byte[] sdmp = new byte[8 + BAStruct.length];
		sdmp[0] = (byte) listNum;
		sdmp[1] = (byte) offset;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, Device.createCode, 4, 1);
		Tool.setValue(sdmp, 0x11, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, BAStruct, 8, BAStruct.length);
		byte[] sm = new byte[12 + BAStruct.length];
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		
		return sm;
	}
	
	/**
	 * Creates with object-type code 0x21 and a 48-byte body, so the result is 60 bytes.
	 */
	public byte[] createSMS(byte[] b, long SASUid, long MEUid, int PMSPMP, int Csc, int R, int BIS,int IALA){
		// getCreateSMSstruct takes (SASUid, BATUid, createBoot, createMode, Csc, R, BIS), so MEUid
		// fills the BATUid slot at 12, PMSPMP goes to 28, Csc to 32, R into the single byte at 36,
		// BIS to the four bytes at 40 and IALA to the two bytes at 44.
		byte[] SMS = getCreateSMSstruct(SASUid, MEUid, PMSPMP, Csc, R, BIS, IALA);
		int listNum = 0;
		int offset = 0;
		byte[] sdmp = new byte[8 + SMS.length];
		sdmp[0] = (byte) listNum;
		sdmp[1] = (byte) offset;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, Device.createCode, 4, 1);
		Tool.setValue(sdmp, 0x21, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, SMS, 8, SMS.length);
		byte[] sm = new byte[12 + SMS.length];
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		return sm;
	}
	
	/**
	 * Byte 4 here is the literal 0xa1 rather than Device.createCode, with object-type code 0x22.
	 * SASUid and MEUid fill getCreateSMPstruct's BASUid and SMSUid slots, and the result is 80
	 * bytes plus privateData.length().
	 */
	public byte[] createSMP(byte[] b, long SASUid, long MEUid, String privateData){
		byte[] SMP = getCreateSMPstruct(SASUid, MEUid, privateData);
		int listNum = 0;
		int offset = 0;
		byte[] sdmp = new byte[8 + SMP.length];
		sdmp[0] = (byte) listNum;
		sdmp[1] = (byte) offset;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, 0xa1, 4, 1);
		Tool.setValue(sdmp, 0x22, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, SMP, 8, SMP.length);
		byte[] sm = new byte[12 + SMP.length];
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		return sm;
	}
	
	/**
	 * Wraps the 32-byte getActStruct body under header codes 0x25 and 0x12, 44 bytes in all, and
	 * prints the hex before returning; numID becomes the four-byte value at 28 of the body.
	 */
	public byte[] setBATActive(byte[] b, long SASUid, long MEUid, int numID) {
		byte[] Active = getActStruct(SASUid, MEUid, numID);
		int listNum = 0;
		int offset = 0;
		byte[] sdmp = new byte[8 + Active.length];
		Active[0] = (byte) listNum;
		Active[1] = (byte) offset;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, 0x25, 4, 1);
		Tool.setValue(sdmp, 0x12, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, Active, 8, Active.length);
		byte[] sm = new byte[12 + Active.length];
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		Tool.printHexBytes(sm, "setBATActive ds");
		return sm;
	}
	
	/**
	 * Same shape with codes 0x25 and 0x22 and the 16-byte getExecuteStruct body, 28 bytes in all.
	 */
	public byte[] setExecuteSMP(byte[] b, long SASUid, int createSAB, int sizeFromSMP){
		byte[] setExecute = getExecuteStruct(SASUid, createSAB, sizeFromSMP);
		int listNum = 0;
		int offset = 0;
		byte[] sdmp = new byte[8 + setExecute.length];
		setExecute[0] = (byte) listNum;
		setExecute[1] = (byte) offset;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, 0x25, 4, 1);
		Tool.setValue(sdmp, 0x22, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, setExecute, 8, setExecute.length);
		byte[] sm = new byte[12 + setExecute.length];
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		return sm;
	}
	
	/**
	 * SASUid fills bytes 4-11; createSAB and sizeFromSMP each get a two-byte slot, at 12 and 14.
	 */
	public byte[] getExecuteStruct(long SASUid, int createSAB, int sizeFromSMP){
		int reserved1 = 0, reserved2 = 0;
		
		byte[] b = new byte[16];
		b[0] = (byte) reserved1;
		b[1] = (byte) reserved2;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, SASUid, 4, 8);
		Tool.setValue(b, createSAB, 12, 2);
		Tool.setValue(b, sizeFromSMP, 14, 2);
		return b;
	}
	
	/**
	 * Ids at 12 and 20 and the four-byte boot value at 28; bytes 4-11 are never written and stay
	 * zero.
	 */
	public byte[] getActStruct(long intr, long target, int boot){
		int reserved1 = 0, reserved2 = 0;
		
		byte[] b = new byte[32];
		b[0] = (byte) reserved1;
		b[1] = (byte) reserved2;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, intr, 12, 8);
		Tool.setValue(b, target, 20, 8);
		Tool.setValue(b, boot, 28, 4);
		return b;
	}
	
	/**
	 * Six-argument overload used by createBAS: BATUid at 4, SMSUid at 12, eight zero bytes at 20,
	 * csc and reservedPL as four-byte fields at 28 and 32, BIS as one byte at 36 followed by three
	 * zero bytes, and IALA in four bytes at 40; 44 bytes in all.
	 */
	public byte[] getBASstruct(long BATUid, long SMSUid, int csc, int reservedPL, int BIS, int IALA){
		int reserved1 = 0, reserved2 = 0;
		byte[] b = new byte[44];
		b[0] = (byte) reserved1;
		b[1] = (byte) reserved2;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, BATUid, 4, 8);
		Tool.setValue(b, SMSUid, 12, 8);
		Tool.setValue(b, 0, 20, 8);
		Tool.setValue(b, csc, 28, 4);
		Tool.setValue(b, reservedPL, 32, 4);
		Tool.setValue(b, BIS, 36, 1);
		Tool.setValue(b, 0, 37, 3);
		Tool.setValue(b, IALA, 40, 4);	
		return b;
	}
	
	/**
	 * Five-argument overload with a different 52-byte layout: previousBASUid takes an 8-byte slot
	 * at 28, csc shrinks to one byte at 36, IALA stays at 40, and bytes 44-51 are zero. Java picks
	 * between the two overloads by argument count and types.
	 */
	public byte[] getBASstruct(long MEUid, long SASUid, long previousBASUid, int csc, int IALA){
		byte[] b = new byte[52];
		b[0] = (byte) 0;
		b[1] = (byte) 0;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, MEUid, 4, 8);
		Tool.setValue(b, SASUid, 12, 8);
		Tool.setValue(b, 0, 20, 8);
		Tool.setValue(b, previousBASUid, 28, 8);
		Tool.setValue(b, csc, 36, 1);
		Tool.setValue(b, 0, 37, 3);
		Tool.setValue(b, IALA, 40, 4);
		Tool.setValue(b, 0, 44, 8);
		return b;
	}

	/**
	 * 48-byte body: ids at 4 and 12, zeros at 20-27, createBoot and createMode as four-byte fields
	 * at 28 and 32, Csc in one byte at 36, R in four bytes at 40, BIS in two bytes at 44, and two
	 * zero bytes at 46.
	 */
	public byte[] getCreateSMSstruct(long SASUid, long BATUid, int createBoot, int createMode, int Csc, int R, int BIS){
		int reserved1 = 0, reserved2 = 0;
		byte[] b = new byte[48];
		b[0] = (byte) reserved1;
		b[1] = (byte) reserved2;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, SASUid, 4, 8);
		Tool.setValue(b, BATUid, 12, 8);
		Tool.setValue(b, 0, 20, 8);
		Tool.setValue(b, createBoot, 28, 4);
		Tool.setValue(b, createMode, 32, 4);
		Tool.setValue(b, Csc, 36, 1);
		Tool.setValue(b, 0, 37, 3);
		Tool.setValue(b, R, 40, 4);
		Tool.setValue(b, BIS, 44, 2);
		Tool.setValue(b, 0, 46, 2);
		
		return b;
	}
	
	/**
	 * Body of 68 fixed bytes plus the private data: ids at 12 and 20 and bytes 28-63 zero, then
	 * the data length at 64 and, at 66, the constant 68, which is the offset the data is copied
	 * to. Example: "xy" gives a 70-byte body with 2 at 64 and the text in bytes 68-69.
	 */
	public byte[] getCreateSMPstruct(long BASUid, long SMSUid, String privateData){
		byte[] b = new byte[68 + privateData.length()];
		b[0] = (byte) 0;
		b[1] = (byte) 0;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, BASUid, 12, 8);
		Tool.setValue(b, SMSUid, 20, 8);
		Tool.setValue(b, 0, 28, 8);
		Tool.setValue(b, 0, 36, 28);
		Tool.setValue(b, privateData.length(), 64, 2);
		Tool.setValue(b, 68, 66, 2);
		Tool.setValue(b, privateData.getBytes(), 68, privateData.length());
		return b;
	}
	
	/**
	 * Create message with Device.createCode and object-type code 0x12; because the body depends on
	 * the name, the result is 80 bytes plus the name's char count.
	 */
	public byte[] createBAT(byte[] b, long mediaUid, long sasUid, long batUid, String DemoBATSysName){
		byte[] bat = getBATstruct(mediaUid, sasUid, batUid, DemoBATSysName);
		int listNum = 0;
		int offset = 0;
		byte[] sdmp = new byte[8 + bat.length];
		sdmp[0] = (byte) listNum;
		sdmp[1] = (byte) offset;
		Tool.setValue(sdmp, 1, 2, 2);
		Tool.setValue(sdmp, Device.createCode, 4, 1);
		Tool.setValue(sdmp, 0x12, 5, 1);
		Tool.setValue(sdmp, 0x00, 6, 2);
		Tool.setValue(sdmp, bat, 8, bat.length);
		byte[] sm = new byte[12 + bat.length];
		Tool.setValue(sm, b, 0, 4);
		Tool.setValue(sm, sdmp, 4, sdmp.length);
		return sm;
	}
	
	/**
	 * Same 68-byte frame as getCreateSMPstruct, except that the third id fills the 8-byte slot at
	 * 28 and DemoBATSysName takes the place of the private data.
	 */
	public byte[] getBATstruct(long mediaUid, long sasUid, long batUid, String DemoBATSysName){
		byte[] b = new byte[68 + DemoBATSysName.length()];
		b[0] = (byte) 0;
		b[1] = (byte) 0;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, mediaUid, 12, 8);
		Tool.setValue(b, sasUid, 20, 8);
		Tool.setValue(b, batUid, 28, 8);
		Tool.setValue(b, 0, 36, 28);
		Tool.setValue(b, DemoBATSysName.length(), 64, 2);
		Tool.setValue(b, 68, 66, 2);
		Tool.setValue(b, DemoBATSysName.getBytes(), 68, DemoBATSysName.length());
		
		return b;
	}
	
	/**
	 * Builds a get-attribute request for one named attribute. The header has list type 0x13 and
	 * GetObjType in byte 5. It is followed by a 12-byte descriptor giving the identifier's length
	 * and offset 20, the name's length and offset, and 0x3ff at 16. The identifier and the name
	 * follow from offset 20. Example: GetObjType 0x01 and name "Size" give a 32-byte body with the
	 * name at 28, and a 36-byte result.
	 */
	public byte[] getObjAttribute(byte[] b, int GetObjType, long attrParameter1, long attrParameter2, long attrParameter3, 
									long attrParameter4, String attrParameter5){	
		byte[] BType = null;

		int reserved = 0, reservedFlag = 0;
		// GetObjType selects the identifier: 8 bytes for SAS, 16 for ME, BAS and SMS, 24 for BAT
		// and SMP. Only the listed codes assign BType, and its length is read below, so the code
		// must be one of them. Code 0x00 always uses the fixed name "ActivatableFeatures" and
		// ignores the numeric arguments.
		switch(GetObjType){
		case 0x00:
			BType = getGlobalAttributeIdStruct("ActivatableFeatures");
			break;
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		int bit11 = 0x3ff;
		// The 8 header bytes plus the 12 descriptor bytes make the 20 that the offsets below start
		// from, so the name ends exactly at the end of the buffer.
		byte[] mog = new byte[8 + BType.length + attrParameter5.length() + 12];
		mog[0] = (byte) reserved; /* list num */
		mog[1] = (byte) reservedFlag; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x13, 4, 1);
		Tool.setValue(mog, GetObjType, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType.length, 8, 2); /* Object ID length */
		Tool.setValue(mog, 20, 10, 2); /* Object ID offset */
		Tool.setValue(mog, attrParameter5.length(), 12, 2); /* Attr Name length */
		Tool.setValue(mog, 20 + BType.length, 14, 2); /* Attr Name offset */
		Tool.setValue(mog, bit11, 16, 2);
		Tool.setValue(mog, 0x00, 18, 2);
		Tool.setValue(mog, BType, 20, BType.length);
		Tool.setValue(mog, attrParameter5.getBytes(), 20 + BType.length, attrParameter5.length());
		
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
	
	/**
	 * Set counterpart of getObjAttribute, with list type 0x14 and no 0x00 case. The descriptor's
	 * last pair gives the value's length at 16 and its offset at 18, which is 20 plus identifier
	 * plus name. Example: an SAS identifier, name "Size" and a 2-byte value put the name at 28 and
	 * the value at 32, making the body 34 bytes.
	 */
	public byte[] setObjAttribute(byte[] b, int GetObjType, long attrParameter1, long attrParameter2, long attrParameter3, 
						long attrParameter4, String attrParameter5, byte attrValue[]){
		
		byte[] BType = null;

		int reserved = 0, reservedFlag = 0;
		switch(GetObjType){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
				
		byte[] mog = new byte[8 + BType.length + attrParameter5.length() + attrValue.length + 12];
		mog[0] = (byte) reserved; // * list num
		mog[1] = (byte) reservedFlag; //Attribute 
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x14, 4, 1);
		Tool.setValue(mog, GetObjType, 5, 1);
		Tool.setValue(mog, 0x0000, 6, 2);
		Tool.setValue(mog, BType.length, 8, 2); //* Object ID length 
		Tool.setValue(mog, 20, 10, 2); // Object ID offset 
		Tool.setValue(mog, attrParameter5.length(), 12, 2); //* Attr Name length 
		
		Tool.setValue(mog, 20 + BType.length, 14, 2);
		Tool.setValue(mog, attrValue.length, 16, 2); //* Attr Value length 
		
		Tool.setValue(mog, 20 + BType.length + attrParameter5.length(), 18, 2);
		Tool.setValue(mog, BType, 20, BType.length);
		Tool.setValue(mog, attrParameter5.getBytes(), 20 + BType.length, attrParameter5.length());
		Tool.setValue(mog, attrValue, 20 + BType.length + attrParameter5.length(), attrValue.length);
				
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
	

	/**
	 * Multi-name get with byte 1 set to 1. The name area holds each name as a 2-byte length
	 * followed by its chars, so its size is the summed lengths plus 2 per name. Example: names
	 * "ab" and "cde" with an SAS identifier give a 9-byte name area from 28 to 36 and a 37-byte
	 * body.
	 */
	public byte[] getMultipleObjAttribute(byte[] b, int GetObjType, long attrParameter1, long attrParameter2, long attrParameter3, 
										long attrParameter4, String[] attrParameter5){	
		
		byte[] BType = null;

		int reservedFlag = 1;
		int reserved = 0;
		switch(GetObjType){
		case 0x00:
			BType = getGlobalAttributeIdStruct("ActivatableFeatures");
			break;
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		// Sums chars with length(), the same measure the loop below uses for each prefix and copy
		// length.
		int attrNameLength = 0;
		for(int i = 0; i < attrParameter5.length; i++){
			attrNameLength = attrNameLength + attrParameter5[i].length();
		}

		int bit11 = 0x3ff;
		byte[] mog = new byte[8 + BType.length + (attrNameLength + attrParameter5.length * 2) + 12];
		mog[0] = (byte) reserved; /* list num */
		mog[1] = (byte) reservedFlag; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x13, 4, 1);
		Tool.setValue(mog, GetObjType, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType.length, 8, 2); /* Object ID length */
		Tool.setValue(mog, 20, 10, 2); /* Object ID offset */
		Tool.setValue(mog, attrNameLength + attrParameter5.length * 2, 12, 2); /* Attr Name length */
		Tool.setValue(mog, 20 + BType.length, 14, 2); /* Attr Name offset */
		Tool.setValue(mog, bit11, 16, 2);
		Tool.setValue(mog, 0x00, 18, 2);
		Tool.setValue(mog, BType, 20, BType.length); 
		
		// each name is written as a 2-byte length followed by its bytes
		int offset = 20 + BType.length;
		for(int i = 0; i < attrParameter5.length; i++){
			Tool.setValue(mog, attrParameter5[i].length(), offset, 2);
			offset = offset + 2;
			Tool.setValue(mog, attrParameter5[i].getBytes(), offset, attrParameter5[i].length());
			offset = offset + attrParameter5[i].length();
		}
		
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}

	/**
	 * Multi-name set with byte 1 set to 1. After the identifier come all names, each as a 2-byte
	 * length plus chars, then all values, each as a 2-byte length plus its getBytes() bytes. The
	 * descriptor gives the name area's length and offset at 12 and 14 and the value area's at 16
	 * and 18. attrName and attrValue are expected to have equal length, since the first loop reads
	 * attrValue by attrName's index.
	 */
	public byte[] setMultipleObjAttribute(byte[] b, int GetObjType, long attrParameter1, long attrParameter2, long attrParameter3, 
										long attrParameter4, String[] attrName, String[] attrValue){
		byte[] BType = null;

		int reserved = 1;
		int reservedPoint = 0;
		switch(GetObjType){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		int attrNameLength = 0;
		int attrValueLength = 0;
		for(int i = 0; i < attrName.length; i++){
			attrNameLength = attrNameLength + attrName[i].length();
			attrValueLength = attrValueLength + attrValue[i].getBytes().length;
		}
		
		// Four bytes per pair cover the name prefix and the value prefix. Example: one pair
		// "ab"/"xyz" with an SAS identifier gives a 4-byte name area at 28, a 5-byte value area at
		// 32, and a 37-byte body.
		byte[] mog = new byte[8 + BType.length + (attrNameLength + attrValueLength + attrName.length * 4) + 12];
		
		mog[0] = (byte) reservedPoint; //* list num
		mog[1] = (byte) reserved; //* Attribute
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x14, 4, 1);
		Tool.setValue(mog, GetObjType, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType.length, 8, 2); //* Object ID length
		Tool.setValue(mog, 20, 10, 2); //* Object ID offset
		
		Tool.setValue(mog, attrNameLength + attrName.length * 2, 12, 2);
		Tool.setValue(mog, 20 + BType.length, 14, 2);
		Tool.setValue(mog, attrValueLength + attrValue.length * 2, 16, 2); //* Attr Value length
		Tool.setValue(mog, 20 + BType.length + (attrNameLength + attrName.length * 2), 18, 2);
		
		Tool.setValue(mog, BType, 20, BType.length);
		
		int offset = 20 + BType.length;
		for(int i = 0; i < attrName.length; i++){
			Tool.setValue(mog, attrName[i].length(), offset, 2);
			offset = offset + 2;
			Tool.setValue(mog, attrName[i].getBytes(), offset, attrName[i].length());
			offset = offset + attrName[i].length();
	
		}
		for(int i = 0; i < attrValue.length; i++){
			Tool.setValue(mog, attrValue[i].getBytes().length, offset, 2);
			offset = offset + 2;
			Tool.setValue(mog, attrValue[i].getBytes(), offset, attrValue[i].getBytes().length);
			offset = offset + attrValue[i].getBytes().length;
			
		}
		
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
	
	/**
	 * Overload with a 32-byte prefix: byte 1 is 2, the constant at 16 is 0x403,
	 * attrNameTotalLength goes in four bytes at 20 and attrValueByteLengthLength in two bytes at
	 * 24, and the identifier and names start at 32. The name area is encoded as in the other
	 * getMultipleObjAttribute. Java tells the two apart by the extra int parameters.
	 */
	public byte[] getMultipleObjAttribute(byte[] b, int GetObjType, long attrParameter1, long attrParameter2, long attrParameter3, 
			long attrParameter4, int attrNameTotalLength, int attrValueByteLengthLength, String[] attrName){
		
		byte[] BType = null;

		int reservedDis = 0, reservedPoint = 2;
		switch(GetObjType){
		case 0x00:
			BType = getGlobalAttributeIdStruct("ActivatableFeatures");
			break;
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		int attrNameLength = 0;
		for(int i = 0; i < attrName.length; i++){
			attrNameLength = attrNameLength + attrName[i].length();
		}
		
		int bit11 = 0x403;
		// 8 plus 24 gives the 32-byte prefix; one name "ab" with an SAS identifier makes 32 + 8 +
		// 4 = 44 bytes.
		byte[] mog = new byte[8 + BType.length + (attrNameLength + attrName.length * 2) + 24];
		mog[0] = (byte) reservedDis; /* list num */
		mog[1] = (byte) reservedPoint; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x13, 4, 1);
		Tool.setValue(mog, GetObjType, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType.length, 8, 2); /* Object ID length */
		Tool.setValue(mog, 32, 10, 2); /* Object ID offset */
		Tool.setValue(mog, attrNameLength + attrName.length * 2, 12, 2); /* Attr Name length */
		Tool.setValue(mog, 32 + BType.length, 14, 2); /* Attr Name offset */
		Tool.setValue(mog, bit11, 16, 2);
		Tool.setValue(mog, 0x00, 18, 2);
		Tool.setValue(mog, attrNameTotalLength, 20, 4);
		Tool.setValue(mog, attrValueByteLengthLength, 24, 2);
		Tool.setValue(mog, 0x00, 30, 2);
		Tool.setValue(mog, BType, 32, BType.length);
		
		int offset = 32 + BType.length;
		for(int i = 0; i < attrName.length; i++){
			Tool.setValue(mog, attrName[i].length(), offset, 2);
			offset = offset + 2;
			Tool.setValue(mog, attrName[i].getBytes(), offset, attrName[i].length());
			offset = offset + attrName[i].length();
		}
		
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
	
	/**
	 * Overload with the 32-byte prefix and a third area: after the names and values come one
	 * 2-byte entry per element of attrValueByteLength. attrParameter5 goes in four bytes at 20,
	 * bytes 24-27 are zero, the third area's length (two bytes per value) is at 28 and its offset
	 * at 30. The finished message is printed in hex before being returned.
	 */
	public byte[] setMultipleObjAttribute(byte[] b, int GetObjType, long attrParameter1, long attrParameter2, long attrParameter3, 
			long attrParameter4, int attrParameter5, String[] attrName, String[] attrValue, int[] attrValueByteLength){
		
		byte[] BType = null;

		int reserved = 2;
		int reservedPoint = 0;
		switch(GetObjType){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		int attrNameLength = 0;
		int attrValueLength = 0;
		for(int i = 0; i < attrName.length; i++){
			attrNameLength = attrNameLength + attrName[i].length();
			attrValueLength = attrValueLength + attrValue[i].getBytes().length;
		}
		
		// Six bytes per name cover its own prefix, its value's prefix and one attrValueByteLength
		// entry, so the three arrays are expected to have the same length. Example: name "ab",
		// value "xy", lengths {2} and an SAS identifier give 50 bytes, with names at 40, values at
		// 44, the length entry at 48, and 48 written at offset 30.
		byte[] mog = new byte[8 + BType.length + (attrNameLength + attrValueLength + attrName.length * 6) + 12 + 12];
		//8 byte
		mog[0] = (byte) reservedPoint; //Attribute List Num
		mog[1] = (byte) reserved; //attribute ID
		Tool.setValue(mog, 1, 2, 2);//Attribute List ID
		Tool.setValue(mog, 0x14, 4, 1);//List Type
		Tool.setValue(mog, GetObjType, 5, 1);//Data Type
		Tool.setValue(mog, 0x00, 6, 2);//Reserved
		//12 byte
		Tool.setValue(mog, BType.length, 8, 2); /* Object ID length */
		Tool.setValue(mog, 32, 10, 2); /* Object ID offset */
		Tool.setValue(mog, attrNameLength + attrName.length * 2, 12, 2); /* Attr Name length */
		Tool.setValue(mog, 32 + BType.length, 14, 2); /* Attr Name offset */
		Tool.setValue(mog, attrValueLength + attrValue.length * 2, 16, 2); /* Attr Value length */
		Tool.setValue(mog, 32 + BType.length + (attrNameLength + attrName.length * 2), 18, 2); /* Attr Value offset */
		//24 byte
		Tool.setValue(mog, attrParameter5, 20, 4);
		Tool.setValue(mog, 0x00, 24, 4);
		Tool.setValue(mog, attrValue.length * 2, 28, 2);
		Tool.setValue(mog, 32 + BType.length + (attrNameLength + attrName.length * 2) + (attrValueLength + attrValue.length * 2), 30, 2);
		//32byte
		Tool.setValue(mog, BType, 32, BType.length);
		
		
		int offset = 32 + BType.length;
		for(int i = 0; i < attrName.length; i++){
			Tool.setValue(mog, attrName[i].length(), offset, 2);
			offset = offset + 2;
			Tool.setValue(mog, attrName[i].getBytes(), offset, attrName[i].length());
			offset += attrName[i].length();
		}
		for(int i = 0; i < attrValue.length; i++){
			Tool.setValue(mog, attrValue[i].getBytes().length, offset, 2);
			offset = offset + 2;
			Tool.setValue(mog, attrValue[i].getBytes(), offset, attrValue[i].getBytes().length);
			offset += attrValue[i].getBytes().length;
		}
		
		for(int i = 0; i < attrValueByteLength.length; i++){
			Tool.setValue(mog, attrValueByteLength[i], offset, 2);
			offset = offset + 2;
		}
		
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		Tool.printHexBytes(dm, "setMultipleObjAttribute ds");
		
		return dm;
	}
	
	/**
	 * Parameter-set message with list type 0x12. The identifier follows the 8-byte header
	 * directly, with no descriptor. After it come a 2-byte count of 12 (the size of the three
	 * values), two zero bytes, and val1, val2 and val3 as four-byte fields. For an SAS identifier
	 * the values sit at 20, 24 and 28, and the body is 32 bytes.
	 */
	public byte[] setObjParameter(byte[] b, int type, long attrParameter1, long attrParameter2, long attrParameter3, 
			long attrParameter4, int val1, int val2, int val3){
		
		byte[] BType = null;
		int reserved = 0, reservedFlag = 0;
		switch(type){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:	
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		byte[] mog = new byte[8 + BType.length + 4 + 12];
		mog[0] = (byte) reserved; /* list num */
		mog[1] = (byte) reservedFlag; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x12, 4, 1);
		Tool.setValue(mog, type, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType, 8, BType.length);
		Tool.setValue(mog, 12, 8 + BType.length, 2);
		Tool.setValue(mog, val1, 12 + BType.length, 4);
		Tool.setValue(mog, val2, 16 + BType.length, 4);
		Tool.setValue(mog, val3, 20 + BType.length, 4);
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
	
	/**
	 * Variant that takes its trailing bytes ready-made: the 2-byte field after the identifier
	 * holds params.length, and the bytes start 4 bytes after that field. An empty params leaves
	 * only header, identifier and the length word. The finished message is printed in hex.
	 */
	public byte[] setObjParams(byte[] b, int type, long attrParameter1, long attrParameter2, long attrParameter3, 
			long attrParameter4, byte[] params){
		
		byte[] BType = null;
		int reserved = 0, reservedFlag = 0;
		switch(type){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:	
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		byte[] mog = new byte[8 + BType.length + 4 + params.length];
		mog[0] = (byte) reserved; /* list num */
		mog[1] = (byte) reservedFlag; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x12, 4, 1);
		Tool.setValue(mog, type, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType, 8, BType.length);
		Tool.setValue(mog, params.length, 8 + BType.length, 2);
		Tool.setValue(mog, params, 12 + BType.length, params.length);
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		Tool.printHexBytes(dm, "setObjPara ds");	
		
		return dm;
	}

	
	/**
	 * Same as the three-value overload, but the middle four-byte field is always written as zero;
	 * Java tells the overloads apart by having two int values here instead of three.
	 */
	public byte[] setObjParameter(byte[] b, int type, long attrParameter1, long attrParameter2, long attrParameter3, 
			long attrParameter4, int val1, int val3){
		
		byte[] BType = null;
		int reserved = 0, reservedFlag = 0;
		switch(type){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:	
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		byte[] mog = new byte[8 + BType.length + 4 + 12];
		mog[0] = (byte) reserved; /* list num */
		mog[1] = (byte) reservedFlag; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x12, 4, 1);
		Tool.setValue(mog, type, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType, 8, BType.length);
		Tool.setValue(mog, 12, 8 + BType.length, 2);
		Tool.setValue(mog, val1, 12 + BType.length, 4);
		Tool.setValue(mog, 0x00, 16 + BType.length, 4);
		Tool.setValue(mog, val3, 20 + BType.length, 4);
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
		
	/**
	 * Overload that appends paramsAsoc after the three four-byte values and handles only the SAS,
	 * ME, BAS and BAT identifier codes. paramsAsoc's length is read to size the buffer, so the
	 * array must not be null.
	 */
	public byte[] setObjParameter(byte[] b, int type, long attrParameter1, long attrParameter2, long attrParameter3, 
			long attrParameter4, int par1, int par2, int par3, byte[] paramsAsoc){
		
		byte[] BType = null;
		int reserved = 0, reservedFlag = 0;
		switch(type){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		default:
			break;
		}
		
		byte[] mog = null;
		if((paramsAsoc.length == 0) && paramsAsoc == null){
			mog = new byte[8 + BType.length + 4 + 12];
		}else{
			mog = new byte[8 + BType.length + 4 + 12 + paramsAsoc.length];
		}
		
		mog[0] = (byte) reserved; /* list num */
		mog[1] = (byte) reservedFlag; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x12, 4, 1);
		Tool.setValue(mog, type, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType, 8, BType.length);
		// The length word counts the three values plus paramsAsoc. For a 4-byte paramsAsoc and an
		// SAS identifier it writes 16 at offset 16, and the block sits at 32-35 in a 36-byte body.
		Tool.setValue(mog, (12 + paramsAsoc.length), 8 + BType.length, 2);
		Tool.setValue(mog, par1, 12 + BType.length, 4);
		Tool.setValue(mog, par2, 16 + BType.length, 4);
		if((paramsAsoc.length == 0) && paramsAsoc == null){
			Tool.setValue(mog, paramsAsoc.length, 20 + BType.length, 4);
		}else{
			Tool.setValue(mog, par3, 20 + BType.length, 4);
			Tool.setValue(mog, paramsAsoc, 24 + BType.length, paramsAsoc.length);
		}
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
	
	/**
	 * Single-value overload: par1 right after the length word's 4-byte slot, then a zero field,
	 * paramsAsoc.length in four bytes, and the block itself; the length word is 12 plus the block
	 * length. It handles the same four identifier codes.
	 */
	public byte[] setObjParameter(byte[] b, int type, long attrParameter1, long attrParameter2, long attrParameter3, 
			long attrParameter4, int par1, byte[] paramsAsoc){
		
		byte[] BType = null;
		int reserved = 0, reservedFlag = 0;
		switch(type){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		default:
			break;
		}
		
		byte[] mog = new byte[8 + BType.length + 4 + 12 + paramsAsoc.length];
		mog[0] = (byte) reserved; /* list num */
		mog[1] = (byte) reservedFlag; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, 0x12, 4, 1);
		Tool.setValue(mog, type, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType, 8, BType.length);
		Tool.setValue(mog, (12 + paramsAsoc.length), 8 + BType.length, 2);
		Tool.setValue(mog, par1, 12 + BType.length, 4);
		Tool.setValue(mog, 0x00, 16 + BType.length, 4);
		Tool.setValue(mog, paramsAsoc.length, 20 + BType.length, 4);
		Tool.setValue(mog, paramsAsoc, 24 + BType.length, paramsAsoc.length);
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
	
	/**
	 * Header-plus-identifier message for retrieval or deletion. The caller's type goes in byte 4,
	 * and idType both selects the identifier and is written in byte 5. With no descriptor, an SAS
	 * identifier gives a 16-byte body and a 20-byte result.
	 */
	public byte[] get_or_delObj(byte[] b, int type, int idType, long attrParameter1, long attrParameter2, long attrParameter3, 
			long attrParameter4){
		byte[] BType = null;
		
		int reserved = 0, reservedFlag = 0;
		
		switch(idType){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:	
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		byte[] mog = new byte[8 + BType.length];
		mog[0] = (byte) reserved; /* list num */
		mog[1] = (byte) reservedFlag; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, type, 4, 1);
		Tool.setValue(mog, idType, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType, 8, BType.length);
		
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
	
	/**
	 * Header with byte 1 set to 1, createMode at byte 4 and SysNameType at 5, followed by the
	 * identifier and the 16-byte qualification block; with an SAS identifier the body is 32 bytes.
	 */
	public byte[] getObjectParamQualification(byte[] b, int createMode, int SysNameType, long attrParameter1, 
				long attrParameter2, long attrParameter3, long attrParameter4, int Qualifier, int maxSessionNum, 
				int ActiveLimit, int connectLimit){
		byte[] BType = null;
		// The six-argument builder receives Qualifier, 0, maxSessionNum, ActiveLimit, 0,
		// connectLimit positionally, so these land in the parameters named Qualifier, reserved,
		// maxSessionNum, ActiveLimit, param and connectLimit in that order.
		byte[] qulf = getParamSetQaulification(Qualifier, 0x00, maxSessionNum, ActiveLimit, 0x00, connectLimit);
		
		int reserved = 0, reservedFlag = 1;

		switch(SysNameType){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:	
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		byte[] mog = new byte[8 + BType.length + qulf.length];
		mog[0] = (byte) reserved; /* list num */
		mog[1] = (byte) reservedFlag; /* Attribute */
		Tool.setValue(mog, 1, 2, 2);
		Tool.setValue(mog, createMode, 4, 1);
		Tool.setValue(mog, SysNameType, 5, 1);
		Tool.setValue(mog, 0x00, 6, 2);
		Tool.setValue(mog, BType, 8, BType.length);
		Tool.setValue(mog, qulf, 8 + BType.length, qulf.length);
		
		byte[] dm = new byte[4 + mog.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, mog, 4, mog.length);
		
		return dm;
	}
	
	/**
	 * Multi-delete message: list type byte 0xaa and ListType at byte 5 selecting the identifier,
	 * then opHandle and templeType as two-byte fields at 8 and 10, before the identifier at 12.
	 * All arguments are printed through Tool.printDebugMsg first.
	 */
	public byte[] delMultipleObj(byte[] b, int opHandle, int templeType, int ListType, long attrParameter1,
									long attrParameter2, long attrParameter3, long attrParameter4){
		Tool.printDebugMsg("opHandle: " + opHandle + ", objListIndex " + templeType + ", type " + ListType + ", SASUid " + attrParameter1
				 + ", MEUid " + attrParameter2 + ", BASUidOrSMSUid " + attrParameter3 + ", BATUidOrSMPUid " + attrParameter4);
		byte[] BType = null;
		
		int reserved = 0, reservedOffset = 0;

		switch(ListType){
		case 0x01:
			BType = getSASIdStruct(attrParameter1);     //SASUid
			break;
		case 0x02:
			BType = getMEIdStruct(attrParameter1, attrParameter2);     //SASUid MEUid
			break;
		case 0x11:
			BType = getBASIdStruct(attrParameter1, attrParameter3);     //SASUid BASUid
			break;
		case 0x12:
			BType = getBATIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid BATUid
			break;
		case 0x21:
			BType = getSMSIdStruct(attrParameter1, attrParameter3);     //SASUid SMSUid
			break;
		case 0x22:	
			BType = getSMPIdStruct(attrParameter1, attrParameter3, attrParameter4);     //SASUid SMPUid
			break;
		default:
			break;
		}
		
		// The usual 8 header bytes plus the two 2-byte fields make this header 12 bytes; with a
		// BAT identifier the body is 36 bytes and the result 40.
		byte[] dms = new byte[12 + BType.length];
		dms[0] = (byte) reserved;
		dms[1] = (byte) reservedOffset;
		Tool.setValue(dms, 1, 2, 2);
		Tool.setValue(dms, 0xaa, 4, 1);
		Tool.setValue(dms, ListType, 5, 1);
		Tool.setValue(dms, 0x0000, 6, 2);
		Tool.setValue(dms, opHandle, 8, 2);
		Tool.setValue(dms, templeType, 10, 2);
		Tool.setValue(dms, BType, 12, BType.length);
				
		byte[] dm = new byte[4 + dms.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, dms, 4, dms.length);	
		
		return dm;
	}
	
	/**
	 * Takes the identifier as raw bytes instead of building it, so any length is accepted;
	 * ListType and OBJType become header bytes 4 and 5, and the result is 12 plus OBJUid.length
	 * bytes.
	 */
	public byte[] get_or_deleteObjById(byte[] b, int ListType, int OBJType, byte[] OBJUid){
		byte[] dms = new byte[8 + OBJUid.length];
		int reserved = 0, reservedOffset = 0;
		dms[0] = (byte) reserved;
		dms[1] = (byte) reservedOffset;
		Tool.setValue(dms, 1, 2, 2);
		Tool.setValue(dms, ListType, 4, 1);
		Tool.setValue(dms, OBJType, 5, 1);
		Tool.setValue(dms, 0x0000, 6, 2);
		Tool.setValue(dms, OBJUid, 8, OBJUid.length);
				
		byte[] dm = new byte[4 + dms.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, dms, 4, dms.length);	
		
		return dm;
	}
	
	/**
	 * The global identifier is just the name's getBytes() bytes with no length prefix; the calling
	 * builder's descriptor carries the length.
	 */
	public byte[] getGlobalAttributeIdStruct(String globalName){
		byte[] b = new byte[globalName.getBytes().length];
		
		Tool.setValue(b, globalName.getBytes(), 0, globalName.getBytes().length);
		
		return b;
	}
	
	/**
	 * 8-byte identifier holding only SASUid.
	 */
	public byte[] getSASIdStruct(long SASUid){
		byte[] b = new byte[8];
		
		Tool.setValue(b, SASUid, 0, 8);
		
		return b;
	}
	
	/**
	 * 16 bytes with SASUid at 0 and MEUid at 8; getBASIdStruct and getSMSIdStruct build the same
	 * shape with a different second id.
	 */
	public byte[] getMEIdStruct(long SASUid, long MEUid){
		byte[] b = new byte[16];
		Tool.setValue(b, SASUid, 0, 8);
		Tool.setValue(b, MEUid, 8, 8);
		
		return b;
	}
	
	public byte[] getBASIdStruct(long SASUid, long BASUid){
		byte[] b = new byte[16];
		
		Tool.setValue(b, SASUid, 0, 8);
		Tool.setValue(b, BASUid, 8, 8);
		
		return b;
	}
	
	/**
	 * 16-byte block: Qualifier and reserved as single bytes, maxSessionNum masked to its low four
	 * bits in the two bytes at 2, ActiveLimit at 4, param in four bytes at 8 and connectLimit at
	 * 12, with bytes 6-7 and 14-15 zero. Example: maxSessionNum 18 is stored as 2.
	 */
	public byte[] getParamSetQaulification(int Qualifier, int reserved, int maxSessionNum, int ActiveLimit, int param, int connectLimit){
		byte[] b = new byte[16];
		
		Tool.setValue(b, Qualifier, 0, 1);
		Tool.setValue(b, reserved, 1, 1);
		Tool.setValue(b, maxSessionNum & 0xf, 2, 2);
		Tool.setValue(b, ActiveLimit, 4, 2);
		Tool.setValue(b, 0x00, 6, 2);
		Tool.setValue(b, param, 8, 4);
		Tool.setValue(b, connectLimit, 12, 2);
		Tool.setValue(b, 0x00, 14, 2);
		return b;
	}
	
	public byte[] getSMSIdStruct(long SASUid, long SMSUid){
		byte[] b = new byte[16];
		
		Tool.setValue(b, SASUid, 0, 8);
		Tool.setValue(b, SMSUid, 8, 8);
		
		return b;
	}
	
	/**
	 * 24 bytes with three ids in order at 0, 8 and 16; the type-switch builders pass
	 * attrParameter1, attrParameter3 and attrParameter4 here.
	 */
	public byte[] getSMPIdStruct(long BASUid, long SMSUid, long SMPUid){
		byte[] b = new byte[24];
		
		Tool.setValue(b, BASUid, 0, 8);
		Tool.setValue(b, SMSUid, 8, 8);
		Tool.setValue(b, SMPUid, 16, 8);
		
		return b;
	}
	
	/**
	 * Same 24-byte shape as getSMPIdStruct; the statistics builders pass SASUid, MEUid and BATUid
	 * into these three slots.
	 */
	public byte[] getBATIdStruct(long BASUid, long BATUid, long MediaUid){
		byte[] b = new byte[24];
		
		Tool.setValue(b, BASUid, 0, 8);
		Tool.setValue(b, BATUid, 8, 8);
		Tool.setValue(b, MediaUid, 16, 8);
		
		return b;
	}
	
	/* from media extent */
	
	public byte[] getMediaExtentIdList(byte[] b, int BAT_ElementAddr, int BAS_ElementAddr, int PMR_ElementIdx1){
		// Builds a 16-byte body with 1 at offset 2 and the three element values as four-byte
		// fields at 4, 8 and 12. There is no list-type byte here, and the result with b's prefix
		// is 20 bytes.
		int reserved = 0;
		int reservedFlag = 0;
		
		byte[] me = new byte[16];
		
		me[0] = (byte) reserved;
		me[1] = (byte) reservedFlag;
		Tool.setValue(me, 1, 2, 2);
		Tool.setValue(me, BAT_ElementAddr, 4, 4); 
		Tool.setValue(me, BAS_ElementAddr, 8, 4);
		Tool.setValue(me, PMR_ElementIdx1, 12, 4); 
		
		byte[] dm = new byte[4 + me.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, me, 4, me.length);
		
		return dm;
	}
	
	/**
	 * Body is a 12-byte header followed by elementIds: 2 at offset 2, the constant 12 at 4 giving
	 * where the ids start, ListTypeID and idelmentListType as bytes 6 and 7, and zeros at 8-11. An
	 * empty elementIds yields a 16-byte result.
	 */
	public byte[] getMediaExtentParameters(byte[] b, int ListTypeID, int idelmentListType, byte[] elementIds){
		int reserved = 0;
		int reservedFlag = 0;
		
		byte[] me = new byte[12 + elementIds.length];
		
		me[0] = (byte) reserved;
		me[1] = (byte) reservedFlag;
		Tool.setValue(me, 2, 2, 2);
		Tool.setValue(me, 12, 4, 2); 
		
		Tool.setValue(me, ListTypeID, 6, 1);
		Tool.setValue(me, idelmentListType, 7, 1);
		Tool.setValue(me, 0x00, 8, 2);
		Tool.setValue(me, 0x00, 10, 2); 
		
		Tool.setValue(me, elementIds, 12, elementIds.length); 
		
		byte[] dm = new byte[4 + me.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, me, 4, me.length);
		
		return dm;
	}
	
	/**
	 * 24-byte header: 3 at offset 2, ListTypeID at 4, the ids' start offset 24 at 8,
	 * idelmentListType and ElementType as bytes 10 and 11, PMRCount and PMRIdx as four-byte fields
	 * at 12 and 16, and ElementIds copied from 24. A null ReqInfo adds no space.
	 */
	public byte[] mediaExtentAccessibilityManipulation(byte[] b, int ListTypeID, int idelmentListType, int ElementType, 
			int PMRCount, int PMRIdx, byte[] ElementIds, int ElementIdsLength, byte[] ReqInfo){
		int reserved = 0;
		int reservedFlag = 0;
		
		byte[] me = new byte[24 + ElementIds.length + (ReqInfo == null ? 0:ReqInfo.length)];
		
		me[0] = (byte) reserved;
		me[1] = (byte) reservedFlag;
		Tool.setValue(me, 3, 2, 2);
		Tool.setValue(me, ListTypeID, 4, 1);
		Tool.setValue(me, 24, 8, 2); 
		
		Tool.setValue(me, idelmentListType, 10, 1);
		Tool.setValue(me, ElementType, 11, 1);
		Tool.setValue(me, PMRCount, 12, 4);
		Tool.setValue(me, PMRIdx, 16, 4); 
		
		Tool.setValue(me, ElementIds, 24, ElementIds.length); 
		
		//accessibility list elements Details offset
		
		if((ListTypeID == 2) && (ReqInfo != null)){
			// With list type 2 and ReqInfo present, offset 20 holds a 2-byte offset to ReqInfo and
			// 22 its length; otherwise ElementIdsLength fills bytes 20-23. Example: 8 bytes of ids
			// and 6 of ReqInfo put ReqInfo at 32, write 32 at 20 and 6 at 22, and make the body 38
			// bytes.
			Tool.setValue(me, 24 + ElementIds.length, 20, 2);
			Tool.setValue(me, ReqInfo.length, 22, 2);
			Tool.setValue(me, ReqInfo, 24 + ElementIds.length, ReqInfo.length); 
		}else{
			Tool.setValue(me, ElementIdsLength, 20, 4); 
		}
		
		byte[] dm = new byte[4 + me.length];
		Tool.setValue(dm, b, 0, 4);
		Tool.setValue(dm, me, 4, me.length);
		
		return dm;
	}
	
	/**
	 * Builds extended host info without the four-byte prefix used elsewhere. A 16-byte header
	 * holds SubListType, IncludePort and three offset/length pairs at 4, 8 and 12. Up to three
	 * optional sections follow in fixed order: the 12-byte summary block, the block-detail entries
	 * and the system-name entries. BlockCsize -1 and null arrays mark sections as absent, and an
	 * absent section gets 0 for both offset and length.
	 */
	public byte[] setExtendedHostInfo(int SubListType, int IncludePort, boolean IncludeSelfSize, int BlockCsize, byte[][] blockDetails, String[] BlockSysName){
		// Sums the raw detail sizes; each entry later gets a 4-byte header, which the sizing below
		// adds as 4 per element.
		int blockDetailsLength = 0;
		if(blockDetails != null){
			for(int i = 0; i < blockDetails.length; i++){
				blockDetailsLength += blockDetails[i].length;
			}
		}else{
			blockDetailsLength = 0;
		}
		
		int BlockSysNameLength = 0;
		if(BlockSysName != null){
			for(int i = 0; i < BlockSysName.length; i++){
				BlockSysNameLength += BlockSysName[i].length();
			}
		}else{
			BlockSysNameLength = 0;
		}
		// Example: BlockCsize 5, one 4-byte detail and the name "AB" give 16 + 12 + (4+4) + (4+2)
		// = 42 bytes, with details at 28 and names at 36. A null element inside blockDetails or
		// BlockSysName throws when its length is read.
		byte[] dm = new byte[16 + (BlockCsize == -1 ? 0:12) + (blockDetails == null ? 0:(4 * blockDetails.length + blockDetailsLength)) + (BlockSysName == null ? 0:(4 * BlockSysName.length + BlockSysNameLength))];
		dm[0] = (byte) SubListType;
		dm[1] = (byte) IncludePort;
		
		//summary block offset and length
		if(BlockCsize == -1){
			Tool.setValue(dm, 0, 4, 2);
			Tool.setValue(dm, 0, 6, 2);
		}else{
			Tool.setValue(dm, 16, 4, 2);
			Tool.setValue(dm, 12, 6, 2);
			
			byte mySummaryBlockList[] = new byte[12];
			mySummaryBlockList[0] = (byte) 0x00;
			mySummaryBlockList[1] = (byte) 0x00;
			mySummaryBlockList[2] = (byte) 0x00;
			mySummaryBlockList[3] = (byte) 0x00;

			mySummaryBlockList[4] = (byte) 0x50;
			mySummaryBlockList[5] = (byte) 0x0D;

			mySummaryBlockList[6] = (byte) 0x02;
			mySummaryBlockList[7] = (byte) 0x31;

			// The top bit carries IncludeSelfSize and the rest BlockCsize; the shift binds tighter
			// than |, so true with BlockCsize 5 gives 0x80000005, written at offset 8 of the
			// summary block.
			int bb =  (IncludeSelfSize ? 1 : 0) << 31 | BlockCsize;
			Tool.setValueInBig(mySummaryBlockList, bb, 8, 4);
			Tool.setValue(dm, mySummaryBlockList, 16, mySummaryBlockList.length);
		}
		
		//block details offset and length
		if(blockDetails == null){
			Tool.setValue(dm, 0, 8, 2);
			Tool.setValue(dm, 0, 10, 2);
		}else{
			Tool.setValue(dm, 16 + (BlockCsize == -1 ? 0:12), 8, 2);
			Tool.setValue(dm, 4 * blockDetails.length + blockDetailsLength, 10, 2);
			
			// Details start right after the summary block when it is present, and right after the
			// header otherwise.
			int offset = 16 + (BlockCsize == -1 ? 0:12);
			for(int i = 0; i < blockDetails.length; i++){
				byte diDM[] = new byte[4 + blockDetails[i].length];
				diDM[0] = 0x00;
				diDM[1] = 0x00;
				// Each entry's byte 2 is 0x01, plus 0x10 when the detail is not exactly 4 bytes,
				// so a 4-byte detail gets 0x01 and an 8-byte one 0x11.
				diDM[2] = (byte) (0x01 | (blockDetails[i].length != 4 ? 0x1 << 4 : 0x0));
				diDM[3] = 0x00;
				Tool.setValue(diDM, blockDetails[i], 4, blockDetails[i].length);
				Tool.setValue(dm, diDM, offset, diDM.length);
				offset += diDM.length;
			}
		}
		
		//SummaryBlocksSysNameOffsetList offset
		if(BlockSysName == null){
			Tool.setValue(dm, 0, 12, 2);
			Tool.setValue(dm, 0, 14, 2);
		}else{
			// Names follow the details. Each entry's bytes 2-3 hold 0x01 combined with the name's
			// char count shifted left four bits, so "AB" gets 0x21, and the name's bytes follow.
			Tool.setValue(dm, 16 + (BlockCsize == -1 ? 0:12) + (blockDetails == null ? 0:(4 * blockDetails.length + blockDetailsLength)), 12, 2);
			Tool.setValue(dm, 4 * BlockSysName.length + BlockSysNameLength, 14, 2);
			int offset = 16 + (BlockCsize == -1 ? 0:12) + (blockDetails == null ? 0:(4 * blockDetails.length + blockDetailsLength));
			for(int i = 0; i < BlockSysName.length; i++){
				byte diDM[] = new byte[4 + BlockSysName[i].length()];
				diDM[0] = 0x00;
				diDM[1] = 0x00;
				Tool.setValue(diDM, (short) (0x01 | (BlockSysName[i].length() << 4)), 2, 2);
				Tool.setValue(diDM, BlockSysName[i].getBytes(), 4, BlockSysName[i].length());
				Tool.setValue(dm, diDM, offset, diDM.length);
				offset = offset + diDM.length;
			}
		}
		
		return dm;
	}
	
	/**
	 * Empty variant: all three offsets point to 16, the end of the header, with lengths 0, so the
	 * 16-byte result describes no sections.
	 */
	public byte[] unSetExtendedHostInfo(int SubListType, int IncludePort){
		byte[] dm = new byte[16];
		dm[0] = (byte) SubListType;
		dm[1] = (byte) IncludePort;
		
		Tool.setValue(dm, 16, 4, 2);
		Tool.setValue(dm, 0x00, 6, 2);
		
		Tool.setValue(dm, 16, 8, 2);
		Tool.setValue(dm, 0x00, 10, 2);
		
		Tool.setValue(dm, 16, 12, 2);
		Tool.setValue(dm, 0x00, 14, 2);
	
		return dm;
	}
	
	/**
	 * Query message: header codes 0x25 and 0x12 around the 56-byte query body, with b's four bytes
	 * in front, 68 bytes in all. Header bytes 0-1 are never written and stay zero. The result is
	 * printed in hex before being returned.
	 */
	public byte[] queryBATAssignedBlks(byte[] mg, long mediaUid, long sasUid, int rowNumber, int dataUsage,
			int maxRturnCount, long batInstanceUid, long startLbaId) {
		byte[] dm = getQueryBATAssignedBlksStruct(mediaUid, sasUid, rowNumber, dataUsage, maxRturnCount, batInstanceUid,
				startLbaId);

		byte[] dms = new byte[8 + dm.length];
		Tool.setValue(dms, 1, 2, 2);
		Tool.setValue(dms, 0x25, 4, 1);
		Tool.setValue(dms, 0x12, 5, 1);
		Tool.setValue(dms, 0x00, 6, 2);
		Tool.setValue(dms, dm, 8, dm.length);

		byte[] dms1 = new byte[4 + dms.length];
		Tool.setValue(dms1, mg, 0, 4);
		Tool.setValue(dms1, dms, 4, dms.length);

		Tool.printHexBytes(dms1, "queryBATAssignedBlks ds");
		return dms1;
	}

	/**
	 * 56-byte body: byte 1 is 1, ids at 12 and 20, the code 0x05 at 28, rowNumber at 32, dataUsage
	 * in three bytes at 36, maxRturnCount in the single byte 39, batInstanceUid at 40 and
	 * startLbaId at 48.
	 */
	private byte[] getQueryBATAssignedBlksStruct(long mediaUid, long sasUid, int rowNumber, int dataUsage,
			int maxRturnCount, long batInstanceUid, long startLbaId) {
		int reserved = 0, reservedOffset = 1;
		byte[] b = new byte[56];
		b[0] = (byte) reserved;
		b[1] = (byte) reservedOffset;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, mediaUid, 12, 8);
		Tool.setValue(b, sasUid, 20, 8);
		Tool.setValue(b, 0x05, 28, 1);
		Tool.setValue(b, rowNumber, 32, 4);
		Tool.setValue(b, dataUsage, 36, 3);
		Tool.setValue(b, maxRturnCount, 39, 1);
		Tool.setValue(b, batInstanceUid, 40, 8);
		Tool.setValue(b, startLbaId, 48, 8);
		return b;
	}
	
	/**
	 * Free request with the same header codes as queryBATAssignedBlks but a variable body; the
	 * result is 52 bytes plus the summed uid lengths, and it is printed in hex.
	 */
	public byte[] freeBATAssignedBlks(byte[] mg, long mediaUid, long sasUid, 
			int rowNumber, int abortingNum, boolean hasCallbackList, ArrayList<byte[]> batInstanceUidList) {
		byte[] dm = getFreeBATAssignedBlksStruct(mediaUid, sasUid, rowNumber, abortingNum, hasCallbackList, batInstanceUidList);

		byte[] dms = new byte[8 + dm.length];
		Tool.setValue(dms, 1, 2, 2);
		Tool.setValue(dms, 0x25, 4, 1);
		Tool.setValue(dms, 0x12, 5, 1);
		Tool.setValue(dms, 0x00, 6, 2);
		Tool.setValue(dms, dm, 8, dm.length);

		byte[] dms1 = new byte[4 + dms.length];
		Tool.setValue(dms1, mg, 0, 4);
		Tool.setValue(dms1, dms, 4, dms.length);

		Tool.printHexBytes(dms1, "freeBATAssignedBlks ds");
		return dms1;
	}

	/**
	 * Body of 40 fixed bytes plus each uid array in list order: code 0x06 at 28, rowNumber at 32,
	 * the list's entry count in three bytes at 36, and a combined flag byte at 39. A null list
	 * throws at size(); an empty list gives exactly 40 bytes.
	 */
	private byte[] getFreeBATAssignedBlksStruct(long mediaUid, long sasUid, int rowNumber, int abortingNum, boolean hasCallbackList, ArrayList<byte[]> batInstanceUidList) {
		int reserved = 0, reservedOffset = 1;
		int batInstanceUidListLength = 0;
		int beStartOffset = 40;
		// Totals the uid arrays' lengths to size the tail; two 8-byte uids make a 56-byte body.
		for(int i = 0; i < batInstanceUidList.size(); i++){
			batInstanceUidListLength = batInstanceUidListLength + (batInstanceUidList.get(i)).length;
		}
		byte[] b = new byte[40 + batInstanceUidListLength];
		b[0] = (byte) reserved;
		b[1] = (byte) reservedOffset;
		Tool.setValue(b, 0, 2, 2);
		Tool.setValue(b, mediaUid, 12, 8);
		Tool.setValue(b, sasUid, 20, 8);
		Tool.setValue(b, 0x06, 28, 1);
		Tool.setValue(b, rowNumber, 32, 4);
		// Example for byte 39: abortingNum 3 with a callback list gives 0x83, and abortingNum 19
		// keeps only its low nibble, which is also 3.
		Tool.setValue(b, batInstanceUidList.size(), 36, 3);
		// low nibble: aborting number, top bit: callback list flag
		b[39] = (byte)((abortingNum & 0x0F) | ((hasCallbackList ? 0x01 : 0x00) << 7) );
		
		// Uids are packed back to back from offset 40 with no per-entry length field; two 8-byte
		// uids occupy bytes 40-55.
		for(int i = 0; i < batInstanceUidList.size(); i++){
			byte[] batInstanceUid = batInstanceUidList.get(i);
			Tool.setValue(b, batInstanceUid, beStartOffset, batInstanceUid.length);
			beStartOffset = beStartOffset + batInstanceUid.length;
		}
		
		return b;
	}
	
	/**
	 * Copies the whole of b as the prefix rather than four bytes, then a 20-byte statistics
	 * header, the identifier and StatTypeIDStruct. The header's pairs at 8/10 and 12/14 give the
	 * identifier's length and offset 20, then the struct's length and offset (20 plus the
	 * identifier length); StatType is byte 16. Example: a 4-byte b, code 0x02 and a 6-byte struct
	 * give 46 bytes, with the identifier at 24 and the struct at 40.
	 */
	public byte[] setObjectStatistics(byte[] b, int ListTypeID, long SASUid, long MEUid, long BATUid, int StatType, byte[] StatTypeIDStruct){
		byte[] BType = null;
		int headerLength = 0;
		int statIdLength = 0;
		
		// Codes 0x11 and 0x21 reuse the 16-byte SAS/ME identifier, and 0x22 the 24-byte three-id
		// one; the length recorded here is used for both the header field and the copy.
		switch(ListTypeID){
			case 0x01:
				BType = getSASIdStruct(SASUid);
				statIdLength = 8;
				headerLength = headerLength + statIdLength;
				break;
			case 0x02:
				BType = getMEIdStruct(SASUid, MEUid);
				statIdLength = 16;
				headerLength = headerLength + statIdLength;
				break;
			case 0x12:
				BType = getBATIdStruct(SASUid, MEUid, BATUid);
				statIdLength = 24;
				headerLength = headerLength + statIdLength;
				break;
			case 0x11:
				BType = getMEIdStruct(SASUid, MEUid);
				statIdLength = 16;
				headerLength = headerLength + statIdLength;
				break;
			case 0x21:
				BType = getMEIdStruct(SASUid, MEUid);
				statIdLength = 16;
				headerLength = headerLength + statIdLength;
				break;
			case 0x22:
				BType = getBATIdStruct(SASUid, MEUid, BATUid);
				statIdLength = 24;
				headerLength = headerLength + statIdLength;
				break;
			default:
				break;
		}
		
		int statLength = 20;
		headerLength = headerLength + statLength;
		
		int setLength = StatTypeIDStruct.length;
		
		// headerLength is 20 plus the identifier length, so the buffer holds b, header, identifier
		// and struct with nothing left over.
		byte[] dm = new byte[b.length + headerLength + setLength];
		Tool.setValue(dm, b, 0, b.length);
		dm[b.length + 0] = (byte) 0x0;
		dm[b.length + 1] = (byte) 0x0;
		Tool.setValue(dm, 0x01, b.length + 2, 2);// Typelist type
		Tool.setValue(dm, 0x16, b.length + 4, 1);// Datalist type
		Tool.setValue(dm, ListTypeID, b.length + 5, 1);// Attribute list type
		Tool.setValue(dm, 0x00, b.length + 6, 2);
		Tool.setValue(dm, statIdLength, b.length + 8, 2);//SRCLAddr1
		Tool.setValue(dm, statLength, b.length + 10, 2);//SRCLAddr2
		Tool.setValue(dm, setLength, b.length + 12, 2);//TRCLAddr1
		Tool.setValue(dm, statLength + statIdLength, b.length + 14, 2);//TRCLAddr2
		dm[b.length + 16] = (byte)StatType;//SRCD
		Tool.setValue(dm, 0x00, b.length + 18, 2);//PAD
		Tool.setValue(dm, BType, b.length + statLength, statIdLength);
		Tool.setValue(dm, StatTypeIDStruct, b.length + statLength + statIdLength, StatTypeIDStruct.length);
			
		Tool.printHexBytes(dm, "setObjectStatistics");
		return dm;
	}
	
	/**
	 * Read counterpart of setObjectStatistics with the same layout and identifier choice; only the
	 * list-type byte differs, 0x15 instead of 0x16. TRCLAddr2 equals headerLength, 20 plus the
	 * identifier length, the same struct offset the set variant writes.
	 */
	public byte[] getObjectStatistics(byte[] b, int ListTypeID, long SASUid, long MEUid, long BATUid, int StatType, byte[] StatTypeIDStruct){
		byte[] BType = null;
		int headerLength = 0;
		int SRCLAddr1 = 0;
		switch(ListTypeID){
		case 0x01:
			BType = getSASIdStruct(SASUid);
			SRCLAddr1 = 8;
			headerLength = headerLength + SRCLAddr1;
			break;
		case 0x02:
			BType = getMEIdStruct(SASUid, MEUid);
			SRCLAddr1 = 16;
			headerLength = headerLength + SRCLAddr1;
			break;
		case 0x12:
			BType = getBATIdStruct(SASUid, MEUid, BATUid);
			SRCLAddr1 = 24;
			headerLength = headerLength + SRCLAddr1;
			break;
		case 0x11:
			BType = getMEIdStruct(SASUid, MEUid);
			SRCLAddr1 = 16;
			headerLength = headerLength + SRCLAddr1;
			break;
		case 0x21:
			BType = getMEIdStruct(SASUid, MEUid);
			SRCLAddr1 = 16;
			headerLength = headerLength + SRCLAddr1;
			break;
		case 0x22:
			BType = getBATIdStruct(SASUid, MEUid, BATUid);
			SRCLAddr1 = 24;
			headerLength = headerLength + SRCLAddr1;
			break;
		default:
			break;
		}
		
		int SRCLAddr2 = 20;
		headerLength = headerLength + SRCLAddr2;
		int TRCLAddr1 = StatTypeIDStruct.length;
		int TRCLAddr2 = headerLength;
		
		byte[] dm = new byte[b.length + headerLength + TRCLAddr1];
		Tool.setValue(dm, b, 0, b.length);
		dm[b.length + 0] = (byte) 0x0;
		dm[b.length + 1] = (byte) 0x0;
		Tool.setValue(dm, 0x01, b.length + 2, 2);// Typelist type
		Tool.setValue(dm, 0x15, b.length + 4, 1);// Datalist type
		Tool.setValue(dm, ListTypeID, b.length + 5, 1);// Attribute list type
		Tool.setValue(dm, 0x00, b.length + 6, 2);
		Tool.setValue(dm, SRCLAddr1, b.length + 8, 2);//SRCLAddr1
		Tool.setValue(dm, SRCLAddr2, b.length + 10, 2);//SRCLAddr2
		Tool.setValue(dm, TRCLAddr1, b.length + 12, 2);//TRCLAddr1
		Tool.setValue(dm, TRCLAddr2, b.length + 14, 2);//TRCLAddr2
		dm[b.length + 16] = (byte)StatType;//SRCD
		Tool.setValue(dm, 0x00, b.length + 18, 2);//PAD
		// The identifier goes 20 bytes past the prefix and the struct right after it, matching the
		// offsets recorded at 10 and 14.
		Tool.setValue(dm, BType, b.length + SRCLAddr2, SRCLAddr1);
		Tool.setValue(dm, StatTypeIDStruct, b.length + SRCLAddr2 + SRCLAddr1, StatTypeIDStruct.length);

		return dm;
	}
	
}
