package jalterix.dataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds tier lists as static state shared by every caller; the getters rebuild and return the same
 * static list objects, so a later call overwrites what an earlier caller holds.
 */
public class DataServiceDatabase {
	private static ArrayList<dataServiceCode.TierValueEntry> optTierRatioList = new ArrayList<dataServiceCode.TierValueEntry>();
	private static ArrayList<dataServiceCode.TierValueEntry> globalPriorityList = new ArrayList<dataServiceCode.TierValueEntry>();
	private static ArrayList<dataServiceCode.TierValueEntry> maxTierRatioList = new ArrayList<dataServiceCode.TierValueEntry>();
	private static ArrayList<dataServiceCode.TierValueEntry> tierLocalPriority = new ArrayList<dataServiceCode.TierValueEntry>();
	private static ArrayList<dataServiceCode.TierValueEntry> reverseTierLocalPriority = new ArrayList<dataServiceCode.TierValueEntry>();
	
	public static void setOptTierRatioList(ArrayList<dataServiceCode.TierValueEntry> optTierRatioList, ArrayList<dataServiceCode.TierValueEntry> globalPriorityList) {
		// The option list is kept by reference, so later changes by the caller show here, and the
		// getters sort it in place; the priority list is copied instead.
		DataServiceDatabase.optTierRatioList = optTierRatioList;
		DataServiceDatabase.globalPriorityList.clear();
		DataServiceDatabase.globalPriorityList.addAll(globalPriorityList);
	}
	
	/**
	 * Sorts in place by tier ascending and returns the same list; entries with equal tiers keep
	 * their order because Collections.sort is stable.
	 */
	private static ArrayList<dataServiceCode.TierValueEntry> sort(ArrayList<dataServiceCode.TierValueEntry> list) {
		Collections.sort(list, new Comparator<dataServiceCode.TierValueEntry>() {
			@Override
			public int compare(dataServiceCode.TierValueEntry o1, dataServiceCode.TierValueEntry o2) {
				if ( o1.getTier() < o2.getTier() ) {
					return -1;
				} else if ( o1.getTier() > o2.getTier() ){
					return 1;
				} else {
					return 0;
				}
			}			
		});
		return list;
	}
	
	public static ArrayList<dataServiceCode.TierValueEntry> getOptTierRatioList() {
			// Defaults to a single entry, tier 1 with value 100, only when both lists are null or
			// empty.
			if ( (globalPriorityList == null || globalPriorityList.size() == 0)
						&& (optTierRatioList == null || optTierRatioList.size() == 0)  ) {
				// Use default values
				ArrayList<dataServiceCode.TierValueEntry> optList = new ArrayList<dataServiceCode.TierValueEntry>();
				optList.add( new dataServiceCode.TierValueEntry(1, 100) );
				return sort(optList);
			} else {
				// Merge the option list with the tiers it doesn't cover
				ArrayList<dataServiceCode.TierValueEntry> optList = new ArrayList<dataServiceCode.TierValueEntry>();
				// If only the priority list has entries, nothing is merged and an empty list is
				// returned.
				if ( optTierRatioList != null && optTierRatioList.size() > 0 ) {
					for ( dataServiceCode.TierValueEntry e: optTierRatioList )
						optList.add(e);
					// Tiers known globally but missing from the options get value 0, and negative
					// tiers are skipped; for example options {(1,50)} with global tiers {1,2} give
					// {(1,50),(2,0)}.
					ArrayList<dataServiceCode.TierValueEntry> tmpList = getOriEntryNotInNewList(globalPriorityList, optTierRatioList);
					for ( dataServiceCode.TierValueEntry e: tmpList ) {
						if ( e.getTier() >= 0 ) {
							dataServiceCode.TierValueEntry newEntry = new dataServiceCode.TierValueEntry( e.getTier(), 0 );	// 0 for disable the tier in used.
							// contains relies on TierValueEntry.equals; with only identity
							// equality this check never finds a match.
							if ( !optList.contains(newEntry) )
								optList.add(newEntry);
						}
					}
				}
				return sort(optList);
			}
	}
	
	public static ArrayList<dataServiceCode.TierValueEntry> getMaxTierRatioList() {
		maxTierRatioList.clear();
		if ( (globalPriorityList == null || globalPriorityList.size() == 0)
						&& (optTierRatioList == null || optTierRatioList.size() == 0)  ) {
			// Use default values
			maxTierRatioList.add(new dataServiceCode.TierValueEntry(1, 100));
		} else {
			// A null or empty option list leaves the list empty, as in the other getters.
			if ( optTierRatioList != null && optTierRatioList.size() > 0 ) {
				// Merge with values that set by user
				ArrayList<dataServiceCode.TierValueEntry> tmpList2 = getOriEntryNotInNewList(globalPriorityList, optTierRatioList);
				for ( dataServiceCode.TierValueEntry e: optTierRatioList ) {
					int tmpTier = e.getTier();
					if ( tmpTier >= 0 ) {
						// Every non-negative tier from options or the global list gets the maximum
						// ratio 100, whatever its option value.
						maxTierRatioList.add( new dataServiceCode.TierValueEntry(tmpTier, 100) );
					}
				}
				// Fill any tier that not in the optTierRatioList with default value 100
				for ( dataServiceCode.TierValueEntry e: tmpList2 ) {
					int tmpTier = e.getTier();
					if ( tmpTier >= 0 ) {
						dataServiceCode.TierValueEntry newEntry = new dataServiceCode.TierValueEntry(tmpTier, 100);
						maxTierRatioList.add(newEntry);
					}
				}
				return sort(maxTierRatioList);
			}
		}
		return sort(maxTierRatioList);
	}
	
	public static ArrayList<dataServiceCode.TierValueEntry> getTierLocalPriority() {
		tierLocalPriority.clear();
		if ( (globalPriorityList == null || globalPriorityList.size() == 0)
						&& (optTierRatioList == null || optTierRatioList.size() == 0)  ) {
			// Use default values
			tierLocalPriority.add(new dataServiceCode.TierValueEntry(1, 2));
		} else {
			// Merge with values that set by user
			if ( optTierRatioList != null && optTierRatioList.size() > 0 ) {
				// Sorts the caller-supplied option list itself, not a copy.
				ArrayList<dataServiceCode.TierValueEntry> tierValue = sort( optTierRatioList );	// Sort the value to prevent not ordered input 
				if ( globalPriorityList != null ) {
					ArrayList<dataServiceCode.TierValueEntry> tmpList = getOriEntryNotInNewList( globalPriorityList, tierValue );
					for ( dataServiceCode.TierValueEntry e: tmpList ) {
						// Non-negative tiers outside the options, and tiers with value 0, get 128 + tier; for
						// example tier 2 becomes 130, which keeps them ordered after every active
						// tier, whose value is tier + 1.
						if ( e.getTier() >= 0 )
							tierLocalPriority.add( new dataServiceCode.TierValueEntry( e.getTier(), 128 + e.getTier() ) ); // Set all tier not related to lowest priority to disabled.
					}
				}
				for ( dataServiceCode.TierValueEntry e: tierValue ) {
					if ( e.getValue() == 0) { // Set tier that now in used 0
						// Set all tier not related to lowest priority to disabled.
						tierLocalPriority.add( new dataServiceCode.TierValueEntry( e.getTier(), 128 + e.getTier() ) );
					} else {
						tierLocalPriority.add( new dataServiceCode.TierValueEntry( e.getTier(), e.getTier() + 1 ) );
					}
				}
			}
		}
		return sort(tierLocalPriority);
	}
	
	/**
	 * Reverses the priorities among tiers whose option value is non-zero, and leaves zero-valued
	 * tiers at their own entry; for example active tiers 0,1,2 with priorities 1,2,3 come out as
	 * 3,2,1.
	 */
	public static ArrayList<dataServiceCode.TierValueEntry> getReverseTierLocalPriority() {
		reverseTierLocalPriority.clear();
		
		ArrayList<dataServiceCode.TierValueEntry> optTierRatioList = getOptTierRatioList();
		ArrayList<dataServiceCode.TierValueEntry> tierLocalPriority = getTierLocalPriority();
		ArrayList<dataServiceCode.TierValueEntry> tmpList = new ArrayList<dataServiceCode.TierValueEntry>();
		
		for ( int i = tierLocalPriority.size() - 1; i >= 0; i-- ) {
			dataServiceCode.TierValueEntry tierPriority = tierLocalPriority.get(i);
			// Assumes both lists line up index by index after sorting; if the priority list is
			// longer this throws IndexOutOfBoundsException.
			dataServiceCode.TierValueEntry optRatio = optTierRatioList.get(i);
			if ( optRatio.getValue() != 0 )
				tmpList.add(tierPriority);
		}
	
		for ( int i = 0; i < optTierRatioList.size(); i++ ) {
			dataServiceCode.TierValueEntry optRatio = optTierRatioList.get(i);
			if ( optRatio.getValue() != 0 ) {
				// Consumes the reversed active priorities in order; if the options hold more
				// non-zero entries than were collected, remove(0) throws.
				dataServiceCode.TierValueEntry tierPriority = tmpList.remove(0);
				reverseTierLocalPriority.add(new dataServiceCode.TierValueEntry( optRatio.getTier(), tierPriority.getValue() ));
			} else if ( i < tierLocalPriority.size() ) {
				dataServiceCode.TierValueEntry tierPriority = tierLocalPriority.get(i);
				reverseTierLocalPriority.add(tierPriority);
			}
		}
		
		return sort(reverseTierLocalPriority);
	}
	
	/**
	 * Returns the entries of oriList whose tier is absent from newList, comparing tiers only, and
	 * keeps oriList order and duplicates.
	 */
	public static ArrayList<dataServiceCode.TierValueEntry> getOriEntryNotInNewList(ArrayList<dataServiceCode.TierValueEntry> oriList, ArrayList<dataServiceCode.TierValueEntry> newList) {
		ArrayList<dataServiceCode.TierValueEntry> idleList = new ArrayList<dataServiceCode.TierValueEntry>();
		for ( dataServiceCode.TierValueEntry e: oriList ) {
			boolean idle = true;
			for ( dataServiceCode.TierValueEntry e2: newList ) {
				if ( e.getTier() == e2.getTier() ) {
					idle = false;
					break;
				}
			}
			if ( idle ) {
				idleList.add(e);
			}
		}
		return idleList;
	}
	
	/**
	 * A negative result means list1 is longer. On equal sizes the result counts entries of list
	 * with no tier-and-value match in list1, and each entry of list1 can be matched only once, so
	 * 0 means both lists hold the same entries.
	 */
	public static int checkTierEntry(ArrayList<dataServiceCode.TierValueEntry> list, ArrayList<dataServiceCode.TierValueEntry> list1) {
		// Return 0: same value, > 0: different value
		// Check size
		int diff = list.size() - list1.size();
		if ( diff == 0 ) {
			diff = list.size();
			boolean[] matched = new boolean[list1.size()];
			// Check content
			for ( dataServiceCode.TierValueEntry e1: list ) {
				for ( int j = 0; j < list1.size(); j++ ) {
					dataServiceCode.TierValueEntry e2 = list1.get(j);
					if ( !matched[j] && e1.getTier() == e2.getTier() && e1.getValue() == e2.getValue() ) {
						matched[j] = true;
						diff--;
						break;
					}
				}
			}
		}
		return diff;
	}
}
