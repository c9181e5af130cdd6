/*
 * Orders DummyBAT or DummySASMediaExtent objects by their numeric index, chosen by the key string
 * passed to the constructor. Only the keys "batIndex" and "sasMeIndex" are handled; any other key
 * makes compare throw.
 */
package veltevan.snapshot;

import java.util.Comparator;

import veltevan.DummyBAT;
import veltevan.DummySASMediaExtent;

public class SnapshotComparator implements Comparator
{
	
	String index;

	
	public SnapshotComparator()
	{
		
	}


	public SnapshotComparator(String index)
	{
		this.index = index;
		
	}


	/**
	 * Subtracts the indices, so 3 versus 5 gives -2 and the sort is ascending. With the
	 * no-argument constructor index is null, so the first equals call throws.
	 */
	public int compare(Object object0, Object object1)
	{
		if ( !(index.equals("") ))
		{
			
			if (index.equals("batIndex"))
			{
				DummyBAT p1,p2;
				
				p1 = (DummyBAT)object0;
				p2 = (DummyBAT)object1;
				return (p1.getRealBAT().getIndexOfBAT() - p2.getRealBAT().getIndexOfBAT());

			}
			else if ( index.equals("sasMeIndex") )
			{
				DummySASMediaExtent p1,p2;
				p1 = (DummySASMediaExtent)object0;
				p2 = (DummySASMediaExtent)object1;
				return (p1.getRealSASMediaExtent().getMediaExtentIndexInSAS() -
								p2.getRealSASMediaExtent().getMediaExtentIndexInSAS());
			}

		}
		
		throw new UnsupportedOperationException("No input index for compare.");
	}

	
	public boolean equals(Object object0)
	{
		throw new UnsupportedOperationException("Method equals() not yet implemented.");
	}

}
