/*
 * Builds the input parameter block for a set-statistics request: a 20-byte fixed part filled
 * through setValueOnSource, plus optional ME and AME identification blocks of 16 bytes per id. The
 * identification setters act only when the page code is 2 and record each block's length and
 * offset in the fixed part. getSource joins fixed part, ME block and AME block into a new source,
 * so the setters must run before it.
 */
package jalterix.dataService;

import jalterix.data.EIObject;

import tool.Tool;

public class VirtualVolume_SetStatistics_InputParameters extends EIObject
{
    private int pageCode = 0;
    private byte[] mainSource = new byte[20];
    private byte[] meSource = null;
    private byte[] ameSource = null;
    
    /**
     * Added to each recorded offset, so offsets count from an enclosing header rather than from
     * this block.
     */
    private int headerOffset = 0;

    public VirtualVolume_SetStatistics_InputParameters(int headerOffset, int pageCode)
    {
        super();

        source = mainSource;
        defFile = "dsVV_SetStatInPara.def";
        
        this.headerOffset = headerOffset;
        this.pageCode = pageCode;

        initKeys();
    }

    public void set_ModeFlags(boolean startRunningTotals,
            boolean saveRunningTotals,
            boolean totalsForAllTargets,
            boolean resetCumulativeTotals,
            boolean enableStatisticsGathering)
    {
        // Each true argument sets its own bit, except totalsForAllTargets, which sets 0x08 when
        // false; starting running totals and enabling gathering for all targets gives 0x81.
        int l = 0;

        if (startRunningTotals)
            l |= 0x01;
        if (saveRunningTotals)
            l |= 0x02;
        if (!totalsForAllTargets)
            l |= 0x08;
        if (resetCumulativeTotals)
            l |= 0x40;
        if (enableStatisticsGathering)
            l |= 0x80;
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
        // media extent identification is only sent for statistics page 2
        if(pageCode != 2)
        {
            return;
        }
        int meLen = 0;
        // With headerOffset 4 and both ids nonzero, ME is recorded at 24 with length 16 and AME at
        // 40; a zero id records length 0 and leaves the next offset unchanged.
        int meOffset = mainSource.length + headerOffset;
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
        // As in the single-id setter, pages other than 2 leave the fields and blocks as they were.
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
            // Records hold the server id in the first 8 bytes and the id in the next 8, so two ids
            // give 32 bytes; a null or empty array records length 0.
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

    public byte[] getSource()
    {
        
        int ptr, len, meLen, ameLen;
        ptr = 0;
        // Appends the ME and AME blocks after the fixed part, which is taken from the front of source.
        System.arraycopy(source, 0, mainSource, 0, mainSource.length);
        len = mainSource.length;
        
        
        meLen = (meSource == null)? 0:meSource.length;
        ameLen = (ameSource == null)? 0:ameSource.length;
        
        source = new byte[len+meLen+ameLen];
        
        // Layout matches the setters' offsets: ME right after the fixed part, AME right after ME.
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
