/*
 * Decodes the output of a get-statistics request: the inherited parsing exposes named fields of
 * the response, and mapping copies the mode flags, page qualifier, data qualifiers, ME and AME id
 * lists and statistics data into fields. Statistics entries are cut out of the binary data by
 * walking the data qualifier bits in order, taking each present entry's length from
 * DataServiceStatistics for the page code. The accessors only return what mapping decoded.
 */
package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

import java.util.HashMap;

import tool.Tool;

public class VirtualVolume_GetStatistics_OutputData extends EIObject
{
    private int pageCode = 0;
    /**
     * Position in the response at which source starts; offsets read from the response are reduced
     * by it to index into source.
     */
    private int offset = 0;
    
    private int mode = 0;
    private int PageQualifier = 0;
    private long[] meIds = null;
    private long[] ameIds = null;
    private byte[] DataQualifiers = null;
    private byte[] StatisticsBin = null;
    
    /**
     * Maps an entry index to a Long for 8-byte entries or to the raw byte array for any other
     * length.
     */
    private HashMap StatisticsData = new HashMap();

    public VirtualVolume_GetStatistics_OutputData(byte [] data, Device dev, int pageCode, int offset)
    {
        super(data, 700, "dsVV_GetStatOutData.def", dev);
        
        this.pageCode = pageCode;
        this.offset = offset;
        
        mapping();
    }
    
    private void mapping()
    {
        int len, originOffset;
        int i;
        
        mode = getIntValue("ModeFlags");
        PageQualifier = getIntValue("StatisticsPageQualifier");
        DataQualifiers = getByteValue("DataQualifiers");
        
        len = getIntValue("MEIPSL");
        originOffset = getIntValue("MEIPSO");
        // Records are 16 bytes and only their second 8 bytes are kept; with MEIPSL 32, MEIPSO 60
        // and offset 20, ids are read at source positions 48 and 64. A length below 16 leaves the
        // array null.
        if (len >= 16)
        {
            int num;
            num = len/16;
            meIds = new long[num];
            
            for(i = 0; i < num; i++)
            {
                meIds[i] = Tool.getLong(source, originOffset-offset+8+16*i, 8);
                System.out.println("ME: " + Long.toHexString(meIds[i]).toUpperCase());
            }
            
        }
        len = getIntValue("AMEIPSL");
        originOffset = getIntValue("AMEIPSO");
        if (len >= 16)
        {
            int num;
            num = len/16;
            ameIds = new long[num];
            
            for(i = 0; i < num; i++)
            {
                ameIds[i] = Tool.getLong(source, originOffset-offset+8+16*i, 8);
                System.out.println("AME: " + Long.toHexString(ameIds[i]).toUpperCase());
            }
            
        }
        
        len = getIntValue("SPDL");
        originOffset = getIntValue("SPDO");
                    
        StatisticsBin = Tool.getByte(source, originOffset-offset, len);
        
        int pagelen;
        int ptr, index;
        
        ptr = 0;
        
        StatisticsData.clear();
        // each set bit in the data qualifiers marks a statistics entry present in the binary data
        for (index = 0; index < 128 && ptr < len; index++)
        {
            // Bits are taken lowest first within each byte, so index 10 is bit 2 of byte 1;
            // reaching all 128 indices needs 16 qualifier bytes, and the loop also stops once the
            // consumed length reaches SPDL.
            int byteIndex = index/8;
            int shiftBit = index%8;
            if ((DataQualifiers[byteIndex]>>shiftBit & 1) > 0)
            {
                pagelen = DataServiceStatistics.getPageLenByIndex(pageCode, index);
                
                byte [] data = Tool.getByte(StatisticsBin, ptr, pagelen);
                
                switch (pagelen)
                {
                case 8:
                    {
                    StatisticsData.put(new Integer(index), new Long(Tool.getLong(data, 0, 8)));
                    break;
                    }
                    
                default: 
                    {
                    StatisticsData.put(new Integer(index), data);
                    break;
                    }
                }
                // Entries lie back to back in qualifier order, so each present index advances the
                // read position by its own length.
                ptr += pagelen;
            }
            
        }
        
    }
    
    public boolean isAccumulatedTotals()
    {
        // Bit 0x01 clear means accumulated totals and set means running totals, matching the
        // inverted flag the get-statistics input parameters write.
        return ((mode&0x01) == 0);
    }
    
    public boolean isRunningTotals()
    {
        return ((mode&0x01) > 0);
    }
    
    public boolean isTotalsForAllTargets()
    {
        // Bit 0x08 clear means totals for all targets.
        return ((mode&0x08) == 0);
    }
    
    public boolean isTotalsForSpecifiedTarget()
    {
        return ((mode&0x08) > 0);
    }
    
    public boolean isEnableStatisticsGathering()
    {
        return ((mode&0x80) > 0);
    }
    
    public boolean isReturnOperationSectorCounts()
    {
        return ((PageQualifier&0x01) > 0);
    }
    
    public long[] getMediaExtentIdentifications()
    {
        return meIds;
    }
    
    public long[] getAlterMediaExtentIdentifications()
    {
        return ameIds;
    }
    
    public byte[] getDataQualifiers()
    {
        return DataQualifiers;
    }
    
    public byte[] getStatisticsBinarySource()
    {
        return StatisticsBin;
    }
    
    public long getStatisticsLongValueByIndex(int index)
    {
        long a;
        // Returns -1 for an index with no entry; an index whose entry is not 8 bytes long holds a
        // byte array, and the cast then throws ClassCastException.
        a = -1;
        
        Integer k = new Integer(index);
        if (StatisticsData.containsKey(k))
        {
            a = ((Long)StatisticsData.get(k)).longValue();
        }
        
        return a;
    }
}
