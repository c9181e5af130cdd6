/*
 * Maps a statistics page code to a table of {page index, length} rows for one of two
 * virtual-volume pages, then derives from that table the list of indexes, the length stored for
 * one index, and a 16-byte bitmask with one bit per index. The nested page classes own the tables
 * and call the outer static methods with their own page code. Data flows getPageMap, then
 * getStatPageIndex, then getDataQualifiers.
 */
package jalterix.dataService;

public class DataServiceStatistics {
	static final int PAGE_CODE_VV_GENERIC	= 1;
	static final int PAGE_CODE_VV_MIGRATION	= 2;

	static final int DATA_QUALIFIERS_MAX_LEN = 16;

	/**
	 * Returns the static table itself rather than a new array; an unknown code gives null, which
	 * the callers below turn into null or 0.
	 */
	public static int[][] getPageMap(int pageCode) {
		switch ( pageCode ) {
		case PAGE_CODE_VV_GENERIC:
			return VirVol_GenericPage.PAGE_INDEX_MAP;
		case PAGE_CODE_VV_MIGRATION:
			return VirVol_MigrationPage.PAGE_INDEX_MAP;
		}
		return null;
	}

	/**
	 * Takes column 0 of each row, so the migration table yields {0, 5, 6, 7, 8}.
	 */
	public static int[] getStatPageIndex(int pageCode) {
		int[][] pageMap = getPageMap(pageCode);
		if ( pageMap == null ) {
			return null;
		} else {
			int[] index = new int[pageMap.length];
			for ( int i = 0; i < index.length; i++ ) {
				index[i] = pageMap[i][0];
			}
			return index;
		}
	}

	/**
	 * Index i sets bit i % 8 of byte i / 8, so each index must lie in 0 to 127 to fit the 16
	 * bytes. For the generic page, indexes 0, 5 and 6 give byte 0 = 0x61, and 9, 10, 11 and 17,
	 * 18, 19 give 0x0E in bytes 1 and 2. Repeated indexes set the same bit again.
	 */
	public static byte[] getDataQualifiers(int[] index) {
		byte[] qualifiers = new byte[DATA_QUALIFIERS_MAX_LEN];
		// Init qualifiers
		for ( int i = 0; i < qualifiers.length; i++ )
			qualifiers[i] = 0x0;

		// A null or empty index list yields all 16 bytes zero.
		if ( index == null || index.length <= 0 ) {
			return qualifiers;
		} 

		// Set one bit per requested page index
		for ( int i = 0; i < index.length; i++ ) {
			int x = index[i] / 8;
			int y = index[i] % 8;
			byte tmp = qualifiers[x];
			qualifiers[x] = (byte)(qualifiers[x] | (0x1 << y) );
		}
		return qualifiers;
	}

	/**
	 * Linear search on column 0 that returns column 1; an unknown page code and an unknown index
	 * both give 0.
	 */
	public static int getPageLenByIndex(int pageCode, int pageIndex) {
		int[][] pageMap = getPageMap(pageCode);
		if ( pageMap == null ) {
			return 0;
		} else {
			for ( int i = 0; i < pageMap.length; i++ ) {
				if ( pageMap[i][0] == pageIndex ) {
					return pageMap[i][1];
				}
			}
		}
		return 0;
	}

	/**
	 * All rows carry a length of 8.
	 */
	public static class VirVol_GenericPage {
		final static int INDEX_TIME_WINDOW_LEN_IN_TICKS = 0;
		final static int INDEX_TOTAL_BLOCK_ALLOCATED = 5;
		final static int INDEX_TOTAL_BLOCK_ALLOCATED_TO_WRITE = 6;
		final static int INDEX_TOTAL_READ_REQUEST = 9;
		final static int INDEX_TOTAL_WRITE_REQUEST = 10;
		final static int INDEX_TOTAL_WRITE_REQUEST_ALLOC_NEW_BLK = 11;
		final static int INDEX_TOTAL_SECOTR_READ = 17;
		final static int INDEX_TOTAL_SECOTR_WRITE = 18;
		final static int INDEX_TOTAL_SECOTR_WRITE_ALLOC_NEW_BLK = 19;
		final static int[][] PAGE_INDEX_MAP = {
			{INDEX_TIME_WINDOW_LEN_IN_TICKS, 8},
			{INDEX_TOTAL_BLOCK_ALLOCATED, 8},
			{INDEX_TOTAL_BLOCK_ALLOCATED_TO_WRITE, 8},
			{INDEX_TOTAL_READ_REQUEST, 8},
			{INDEX_TOTAL_WRITE_REQUEST, 8},
			{INDEX_TOTAL_WRITE_REQUEST_ALLOC_NEW_BLK, 8},
			{INDEX_TOTAL_SECOTR_READ, 8},
			{INDEX_TOTAL_SECOTR_WRITE, 8},
			{INDEX_TOTAL_SECOTR_WRITE_ALLOC_NEW_BLK, 8},
		};
		/**
		 * Both helpers pass this page's code to the shared methods above.
		 */
		public static int getPageLenByIndex(int pageIndex) {
			return DataServiceStatistics.getPageLenByIndex(PAGE_CODE_VV_GENERIC, pageIndex);
		}
		public static byte[] getDataQualifiers() {
			return DataServiceStatistics.getDataQualifiers(DataServiceStatistics.getStatPageIndex(PAGE_CODE_VV_GENERIC));
		}
	}

	public static class VirVol_MigrationPage {
		final static int INDEX_TIME_WINDOW_LEN_IN_TICKS = 0;
		final static int INDEX_TOTAL_REQUEST_MIGRATE_READ_FROM_ME_TO_ALTER = 5;
		final static int INDEX_TOTAL_REQUEST_MIGRATE_WRITE_TO_ME_FROM_ALTER = 6;
		final static int INDEX_TOTAL_SECTOR_MIGRATE_READ_FROM_ME_TO_ALTER = 7;
		final static int INDEX_TOTAL_SECTOR_MIGRATE_WRITE_TO_ME_FROM_ALTER = 8;
		final static int[][] PAGE_INDEX_MAP = {
			{INDEX_TIME_WINDOW_LEN_IN_TICKS, 8},
			{INDEX_TOTAL_REQUEST_MIGRATE_READ_FROM_ME_TO_ALTER, 8},
			{INDEX_TOTAL_REQUEST_MIGRATE_WRITE_TO_ME_FROM_ALTER, 8},
			{INDEX_TOTAL_SECTOR_MIGRATE_READ_FROM_ME_TO_ALTER, 8},
			{INDEX_TOTAL_SECTOR_MIGRATE_WRITE_TO_ME_FROM_ALTER, 8},
		};
		public static int getPageLenByIndex(int pageIndex) {
			return DataServiceStatistics.getPageLenByIndex(PAGE_CODE_VV_MIGRATION, pageIndex);
		}
		public static byte[] getDataQualifiers() {
			return DataServiceStatistics.getDataQualifiers(DataServiceStatistics.getStatPageIndex(PAGE_CODE_VV_MIGRATION));
		}
	}
}
