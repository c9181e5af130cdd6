/*
 * Builds the input parameter block for a get-statistics request: a 32-byte fixed part held in the
 * inherited source and filled through setValueOnSource, plus optional ME and AME identification
 * blocks kept in separate arrays. The identification setters fill those blocks and record their
 * lengths and offsets in the fixed part. getSource then rebuilds source as fixed part, ME block,
 * AME block, so it must be called after the setters for the blocks to be included.
 */
package jalterix.dataService;

import java.util.Arrays;

import jalterix.data.EIObject;

import tool.Tool;

public class VirtualVolume_GetStatistics_InputParameters extends EIObject
{
    private int pageCode = 0;
    private byte[] mainSource = new byte[32];
    private byte[] meSource = null;
    private byte[] ameSource = null;
    
    /**
     * Added to every offset written into the fixed part, so offsets count from the start of an
     * enclosing header rather than from this block.
     */
    private int headerOffset = 0;

    public VirtualVolume_GetStatistics_InputParameters(int headerOffset, int pageCode)
    {
        super();

        source = mainSource;
        defFile = "dsVV_GetStatInPara.def";
        
        this.headerOffset = headerOffset;
        this.pageCode = pageCode;

        initKeys();
    }

    public void set_ModeFlags(boolean accumulatedTotals, boolean totalsForAllTargets)
    {
        int l = 0;

        // Flags are inverted: a false argument sets the bit, so both true give 0 and both false
        // give 0x09.
        if (!accumulatedTotals)
            l |= 0x01;
        if (!totalsForAllTargets)  // i.e., totals for specified targets
            l |= 0x08;
        
        setValueOnSource("ModeFlags", l);
    }

    public void set_StatisticsPageQualifier(boolean returnSectorCounts)
    {
        int l = 0;

        if (returnSectorCounts)
            l |= 0x01;

        setValueOnSource("StatisticsPageQualifier", l);
    }

    public void set_MEIdentification(long serverId, long meId, long ameId)
    {
        int meLen = 0;
        // Offsets assume the ME block directly follows the fixed part and the AME block follows
        // ME; with headerOffset 8 and both ids nonzero, ME is recorded at 40 with length 16 and
        // AME at 56.
        int meOffset = mainSource.length + headerOffset;
        // A zero id records length 0; its offset is still written, and the AME offset then equals
        // the ME offset.
        if (meId != 0)
        {
            meSource = new byte[16];
            Tool.setValue(meSource, serverId, 0, 8);
            Tool.setValue(meSource, meId, 8, 8);
            meLen = meSource.length;
        }
        setValueOnSource("MEIPSL", meLen);
        setValueOnSource("MEIPSO", meOffset);
        
        int ameLen = 0;
        int ameOffset = meOffset + meLen;
        if (ameId != 0)
        {
            ameSource = new byte[16];
            Tool.setValue(ameSource, serverId, 0, 8);
            Tool.setValue(ameSource, ameId, 8, 8);
            ameLen = ameSource.length;
        }
        setValueOnSource("AMEIPSL", ameLen);
        setValueOnSource("AMEIPSO", ameOffset);
    }
    
    public void set_MEsIdentification(long serverId, long [] meIds, long[] ameIds)
    {
        // multiple media extents are only sent for statistics page 2
        if(pageCode != 2)
        {
            return;
        }
        
        int meLen = 0;
        int meOffset = mainSource.length + headerOffset;
        if (meIds != null)
        {
            int i;
            
            int meNum = meIds.length;
            // Each id takes a 16-byte record, server id first and id at +8; three ids give 48
            // bytes and an AME offset 48 past the ME offset, while an empty array gives length 0.
            meSource = new byte[16*meNum];
            
            for(i = 0; i < meNum; i++)
            {
                Tool.setValue(meSource, serverId, 16*i, 8);
                Tool.setValue(meSource, meIds[i], 8+16*i, 8);
            }
                
            meLen = meSource.length;
        }
        setValueOnSource("MEIPSL", meLen);
        setValueOnSource("MEIPSO", meOffset);
        
        int ameLen = 0;
        int ameOffset = meOffset + meLen;
        if (ameIds != null)
        {
            int i;
            
            int ameNum = ameIds.length;
            ameSource = new byte[16*ameNum];
            
            for(i =0; i < ameNum; i++)
            {
                Tool.setValue(ameSource, serverId, 16*i, 8);
                Tool.setValue(ameSource, ameIds[i], 8+16*i, 8);
            }

            ameLen = ameSource.length;
        }
        setValueOnSource("AMEIPSL", ameLen);
        setValueOnSource("AMEIPSO", ameOffset);
    }

    public void set_DataQualifiers(byte[] data)
    {
        // Null leaves the stored qualifiers as they were.
        if (data != null)
            setValueOnSource("DataQualifiers", data);
    }
    
    public byte[] getSource()
    {
        
        int ptr, len, meLen, ameLen;
        ptr = 0;
        // Keeps the fields already written into source as the fixed part. Only the fixed-part
        // length is taken, so ME/AME blocks already present in source are not carried over.
        len = mainSource.length;
        mainSource = Arrays.copyOf(source, len);
        
        
        meLen = (meSource == null)? 0:meSource.length;
        ameLen = (ameSource == null)? 0:ameSource.length;
        
        // Block order here matches the offsets the setters computed: ME right after the fixed part
        // and AME right after ME.
        source = new byte[len+meLen+ameLen];
        
        Tool.setValue(source, mainSource, ptr, len);
        ptr += len;
        if(meLen > 0)
        {
            Tool.setValue(source, meSource, ptr, meLen);
            ptr += meLen;
        }
        if(ameLen > 0)
        {
            Tool.setValue(source, ameSource, ptr, ameLen);
            ptr += ameLen;
        }
        
        return source;
    }
    
}
