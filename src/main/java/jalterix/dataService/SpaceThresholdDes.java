/*
 * Holds a list of space threshold entries as four parallel arrays (value, type, modifier, policy
 * code) plus a block size index, and converts it to and from a packed attribute byte layout. The
 * byte-array constructor and toAttributeData read and write the same layout. It is a 12-byte
 * header with the block size index at byte 5, the entry count at bytes 8-9 and the first entry's
 * offset at bytes 10-11, followed by one 4-byte word per entry. Entries are added by staging
 * values in the current fields and calling insert, while modifyCurrent and del address entries in
 * pairs at 2*index and 2*index+1.
 */
package jalterix.dataService;

import tool.Tool;

public class SpaceThresholdDes
{
    /**
     * Parallel arrays: position i in each describes the same entry, and every mutator here
     * replaces or rewrites all four together so their lengths stay equal.
     */
    public int [] levType, typeModifier, policyCode;
    public int [] levValue;
    public int blkSizeIndex;
    /**
     * Staged values that insert appends as a new last entry; createNew fills them, and they keep
     * their values after the insert.
     */
    private int currentLevType = 0;
    private int currentLevValue = 0;
    private int currentPolicyCode = 0;
    private int currentTypeModifier = 0;

    public SpaceThresholdDes(byte [] data)
    {
        int i;
        int rawData, levCount, ptr;

        Tool.printHexBytes(data, " desc ");

        // The entry count and start offset come from the header, so data must hold at least that
        // offset plus 4 bytes per entry.
        blkSizeIndex = Tool.getInt(data, 5, 1);

        levCount = Tool.getInt(data, 8, 2);
        ptr = Tool.getInt(data, 10, 2);

        levValue = new int[levCount];
        levType = new int[levCount];
        typeModifier = new int[levCount];
        policyCode = new int[levCount];

        for (i = 0; i < levCount; i++)
        {
            rawData = Tool.getInt(data, ptr, 4);
            // Splits the word the way toAttributeData packs it: value in the low bits, type at bit
            // 24, modifier at bit 25, policy code from bit 28 up.
            levValue[i] = Tool.getBitValue(rawData, 0, 23);
            levType[i] = Tool.getBitValue(rawData, 24, 24);
            typeModifier[i] = Tool.getBitValue(rawData, 25, 25);
            policyCode[i] = Tool.getBitValue(rawData, 28, 31);

            Tool.printDebugMsg("index " + i + ", value " + levValue[i] + ", policyCode" + policyCode[i] + ", typeModifier " + typeModifier[i]);
            ptr += 4;
        }

    }

    public SpaceThresholdDes(int size, int [] levVal, int [] levT, int [] pol)
    {
        // Supplies an all-zero modifier array of matching length.
        this(size, levVal, levT, pol, new int[levVal.length]);
    }

    public SpaceThresholdDes(int size, int [] levVal, int [] levT, int [] pol, int [] mod)
    {
        blkSizeIndex = size;
        int i, count;

        // Copies element by element into fresh arrays, so the object shares no array with the
        // caller; the other arrays must be at least as long as levVal or the loop throws
        // ArrayIndexOutOfBoundsException.
        count = levVal.length;

        levValue = new int[count];
        levType = new int[count];
        policyCode = new int[count];
        typeModifier = new int[count];

        for (i = 0; i < count; i++)
        {
            levValue[i] = levVal[i];
            levType[i] = levT[i];
            policyCode[i] = pol[i];
            typeModifier[i] = mod[i];
        }
    }

    public SpaceThresholdDes(int size)
    {
        blkSizeIndex = size;

        levValue = new int[0];
        levType = new int[0];
        policyCode = new int[0];
        typeModifier = new int[0];

    }

    public void createNew(int val, int t, int pCode)
    {
        // Defaults the modifier to 0.
        createNew(val, t, pCode, 0);
    }

    public void createNew(int val, int t, int pCode, int mod)
    {
        currentLevValue = val;
        currentLevType = t;
        currentPolicyCode = pCode;
        currentTypeModifier = mod;

        insert();
    }

    public void modifyCurrent(int index, int val, int t, int pCode)
    {
        modifyCurrent(index, val, t, pCode, 0);
    }
    
    public void modifyCurrent(int index, int val, int t, int pCode, int mod)
    {
        if (index == 0)
        {
            System.err.println("Internal error");
        }

        // The pair for slot index sits at 2*index and 2*index+1, with modifier 0 written to the
        // first and 1 to the second; for index 1 this rewrites entries 2 and 3.
        levType[2*index] = t;
        levValue[2*index] = val;
        policyCode[2*index] = pCode;
        typeModifier[2*index] = 0;
        
        levType[2*index+1] = t;
        levValue[2*index+1] = val;
        policyCode[2*index+1] = pCode;
        typeModifier[2*index+1] = 1;
    }

    public SpaceThresholdDes copy()
    {
        // The five-argument constructor copies each array, so later changes to the copy leave this
        // object untouched.
        return new SpaceThresholdDes(blkSizeIndex, levValue, levType, policyCode, typeModifier);
    }

    public void insert()
    {
        int i, count;

        count = levType.length;

        // Arrays are fixed-size, so each insert allocates arrays one longer, copies the old
        // entries, and puts the staged values last.
        int [] newLevType = new int[count+1];
        int [] newPolicyCode = new int[count+1];
        int [] newLevValue = new int[count+1];
        int [] newTypeModifier = new int[count+1];

        for (i = 0; i < count; i++)
        {
            newLevValue[i] = levValue[i];
            newLevType[i] = levType[i];
            newPolicyCode[i] = policyCode[i];
            newTypeModifier[i] = typeModifier[i];
        }
        newLevValue[count] = currentLevValue;
        newLevType[count] = currentLevType;
        newPolicyCode[count] = currentPolicyCode;
        newTypeModifier[count] = currentTypeModifier;

        levType = newLevType;
        levValue = newLevValue;
        policyCode = newPolicyCode;
        typeModifier = newTypeModifier;
    }

    public void clear()
    {
        int [] newLevType = new int[0];
        int [] newPolicyCode = new int[0];
        int [] newLevValue = new int[0];
        int [] newTypeModifier = new int[0];

        levType = newLevType;
        levValue = newLevValue;
        policyCode = newPolicyCode;
        typeModifier = newTypeModifier;
    }

    public void del(int index)
    {
        int [] newLevType, newLevValue, newPolicyCode, newTypeModifier;

        // With exactly two entries the only pair is removed whatever index is passed; otherwise
        // entries 2*index and 2*index+1 are skipped, so six entries and index 1 keep entries 0, 1,
        // 4 and 5.
        if (levType.length == 2)
        {
            newLevType = new int[0];
            newPolicyCode = new int[0];
            newLevValue = new int[0];
            newTypeModifier = new int[0];
        }
        else
        {
            int count, newCount;

            count = levType.length;
            newCount = count - 2;
            newLevType = new int[newCount];
            newPolicyCode = new int[newCount];
            newLevValue = new int[newCount];
            newTypeModifier = new int[newCount];

            int j = 0;
            for (int i = 0; i < count; i++)
            {
                if (i != 2*index && i != 2*index + 1)
                {
                    newLevValue[j] = levValue[i];
                    newLevType[j] = levType[i];
                    newPolicyCode[j] = policyCode[i];
                    newTypeModifier[j] = typeModifier[i];

                    j++;
                }

            }
        }

        levType = newLevType;
        levValue = newLevValue;
        policyCode = newPolicyCode;
        typeModifier = newTypeModifier;
    }

    public byte [] toAttributeData()
    {
        byte [] data;
        int count, ptr, i, data1;

        count = levValue.length;

        // With no entries the result is an empty array, not a bare header.
        if (count == 0)
        {
            return new byte[0];
        }

        // Example: two entries give 12 + 8 = 20 bytes, with the first entry at offset 12 and the
        // second at 16.
        data =  new byte[12 + (count * 4)];
        ptr = 12;

        data[4] = (byte) 0x04; // threshold parameters
        data[5] = (byte) blkSizeIndex;
        Tool.printDebugMsg("count " + count);

        Tool.setValue(data, count, 8, 2);
        Tool.setValue(data, ptr, 10, 2);

        for (i = 0; i < count; i++)
        {
            data1 = levValue[i];
            // Fields are ORed in without masking, so each value must fit its own bit range to keep
            // the neighbouring fields intact.
            data1 |= ( levType[i] << 24);
            data1 |= ( typeModifier[i] << 25);
            data1 |= ( policyCode[i] << 28);

            Tool.setValue(data, data1, ptr, 4);
            ptr += 4;
        }

        return data;
    }

    public String getLevTypeString(int i)
    {
        String st = "";
        // Types other than 0 and 1 give an empty string.
        if (levType[i] == 0)
        {
            st = "Max. MB";
        }

        else if  (levType[i] == 1)
        {
            st = "Percent of Total Space";
        }
        return st;
    }
    public int getThresholdCount()
    {
        return levType.length;
    }
    public int getUsedSpacePercentage(int i)
    {
        int percentage;

        if (levType[i] == 0) // Max MB
        {
            // Type 0 values are divided by 2048 with integer division, so 4096 gives 2 and 2047
            // gives 0; any other type returns the value unchanged.
            percentage = (levValue[i])/(2*1024);
        }
        else
        {
            percentage = levValue[i];
        }

        return percentage;
    }

    public int getPolicyCode(int i)
    {
        return policyCode[i];
    }
    public int getTypeMofifier(int i)
    {
        return typeModifier[i];
    }
    public String getPolicyString(int index)
    {
        String st = "";

        // Codes outside 0x01 to 0x06 give an empty string.
        switch (policyCode[index])
        {
            case 0x01: st = "Notification Event Only"; break;
            case 0x02: st = "Warning Event Only"; break;
            case 0x03: st = "Critical Event Only"; break;
            case 0x04: st = "Critical Event and Execute priority-based purge operation"; break;
            case 0x05: st = "Critical Event and Fail block allocation attempt, making association SI as invalid"; break;
            case 0x06: st = "Critical Event and Fail IO"; break;
        }
        return st;
    }

    public int getMinUsedSpacePercentage()
    {
        int i;
        // Starts at 100 and only looks at type 1 entries, so with none of them, or all of them
        // above 100, the result is 100; entries 80 and 60 give 60.
        int x = 100;

        for (i = 0; i < levType.length; i++)
        {
            if (levType[i] == 1) // PERCENT
            {
                if (levValue[i] < x)
                {
                    x = levValue[i];
                }
            }
        }

        return x;
    }

    public String getAttributeString()
    {
        int i;
        String st = "";

        // Every entry, the last included, is followed by ", ", and no entries give an empty
        // string.
        for (i = 0; i < getThresholdCount(); i++)
        {
            // Prints each value as a percentage, converting Max MB entries first.
            st += getUsedSpacePercentage(i) + "%: " + getPolicyString(i) + ", ";
        }

        return st;
    }
}
