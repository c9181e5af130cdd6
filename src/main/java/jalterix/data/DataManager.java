/*
 * Stores loaded data in one map keyed by integer page codes, where each value may be a single
 * EIObject, an ArrayList or a HashMap. Callers must read a page with the getter that matches how
 * it was stored, because each getter casts. getEIObjects returns the stored list for most codes,
 * registering an empty one if none exists yet. Eight derived codes instead build a fresh filtered
 * list from the SASs, BASs, BATs or SMPs pages.
 */
package jalterix.data;

import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;
import jalterix.dataService.SMP;

import java.util.ArrayList;
import java.util.HashMap;

public class DataManager {
    /**
     * These values only serve as map keys; every constant in the class has a distinct value.
     */
    public static final int PAGE00 = 1;
    public static final int PAGE18 = 2;
    public static final int PAGE19 = 18;
    public static final int PAGE110 = 220;

    public static final int PAGE21 = 3;
    public static final int PAGE24 = 17;
    public static final int PAGE31 = 4;
    public static final int PAGE41 = 5;
    public static final int PAGE51 = 6;
    public static final int PAGE52 = 7;
    public static final int PAGE61 = 8;
    public static final int PAGE62 = 9;
    public static final int PAGE69 = 19;

    public static final int CHANNELS = 10;
    public static final int DISKS = 11;
    public static final int MEDIA_EXTENT = 41;
    public static final int DELETED_LD_MEMBER_DISKS = 16;
    public static final int LOGICAL_DRIVES = 12;

    public static final int DELETED_LOGICAL_DRIVES = 15;

    public static final int LOGICAL_VOLUMES = 13;
    public static final int PERIPHERAL_DEVICE_STATUS = 14;

    public static final int SASs = 20;
    public static final int SAS_MEs = 21;
    public static final int BASs = 22;
    public static final int BATs = 23;

    public static final int SMSs = 31;
    public static final int SMPs = 32;
    public static final int DEST_SMPs = 44;
    public static final int ALL_DATA_SERVICE = 45;
    public static final int POOLs = 33;

    public static final int BASs_FOR_VIRTUAL_VOLs = 34;
    public static final int VIRTUAL_VOLs = 35;
    public static final int VIRTUAL_SNAPSHOTs = 36;
    public static final int BATs_FOR_VOL_PAIR_ASYNC = 37;
    public static final int VIRTUAL_SMPs = 38;
    public static final int BASs_FOR_VIRTUAL_SNAPSHOTs = 39;
    public static final int BASs_FOR_VOL_PAIR_ASYNC = 40;
    public static final int MEDIA_EXTENT_IDENTIFIER = 42;
    public static final int MEDIA_EXTENT_HOST_INFO = 43;

    public static final int GLOBAL_ATTRIBUTE = 24;
    public static final int PREDEFINED_LIMIT_SPEC = 29;
    /**
     * Unlike the others these four are not final, so reassigning one changes the key used for that
     * page.
     */
    public static int HOST_LUN_MAP = 25;
    public static int LUN_FILTER = 26;
    public static int WWN = 27;
    public static int JBOD = 28;

    public static final int ISCSI_IQN = 30;

    /**
     * Raw map from Integer page code to page data; the value's type depends on the page.
     */
    public HashMap database = new HashMap();

    public void addData(int page, Object data) {
        // Replaces whatever was stored before for the same page.
        database.put(new Integer(page), data);
    }

    public EIObject getEIObject(int pageCode) {
        // Returns null for a page never added; a list stored under the code causes a
        // ClassCastException.
        return (EIObject) database.get(new Integer(pageCode));
    }

    public ArrayList getEIObjects(int pageCode) {
        // Derived codes are never looked up directly; each is computed from a base page by a
        // filter.
        if (pageCode == POOLs) {
            return getPoolObjects();
        }
        if (pageCode == BASs_FOR_VIRTUAL_VOLs) {
            return getBASObjectsForVirtualVolume();
        }
        if (pageCode == VIRTUAL_VOLs) {
            return getVirtualVolumeObjects();
        }
        if (pageCode == BASs_FOR_VIRTUAL_SNAPSHOTs) {
            return getBASObjectsForVirtualSnapshot();
        }
        if (pageCode == VIRTUAL_SNAPSHOTs) {
            return getVirtualSnapshotObjects();
        }
        if (pageCode == BASs_FOR_VOL_PAIR_ASYNC) {
            return getBASObjectsForAsyncVolumePair();
        }
        if (pageCode == BATs_FOR_VOL_PAIR_ASYNC) {
            return getBATObjectsForAsyncVolumePair();
        }
        if (pageCode == VIRTUAL_SMPs) {
            return getVirtualSMPObjects();
        }

        // A page stored as anything but an ArrayList fails this cast.
        ArrayList list = (ArrayList) database.get(new Integer(pageCode));

        // register an empty list for pages not loaded yet
        if (list == null) {
            // The stored list itself is returned, so items a caller adds to it become part of the
            // database. Example: getEIObjects(DISKS) on an empty store registers and returns an
            // empty list that later additions fill.
            list = new ArrayList();
            database.put(new Integer(pageCode), list);
        }

        return list;
    }

    public HashMap getEIObjectsInMap(int pageCode) {
        // Returns null for an absent page and throws if the page is not stored as a HashMap.
        return (HashMap) database.get(new Integer(pageCode));
    }

    private ArrayList getPoolObjects() {
        ArrayList poolList = new ArrayList();
        SAS sas = null;
        // Registers an empty SASs list if none exists, so the copy below has a list to copy; this
        // side effect persists.
        if (database.get(new Integer(SASs)) == null) {
            database.put(new Integer(SASs), new ArrayList());
        }

        // Iterates over a copy, and the result is a new list, so changing the result leaves the
        // stored page unchanged.
        ArrayList tmp = new ArrayList( (ArrayList) database.get(new Integer(SASs)));
        for (int i = 0; i < tmp.size(); i++) {
            sas = (SAS) tmp.get(i);
            // The pool list takes every SAS that is a pool or is offline.
            if (sas.isPool() || ! (sas.isOnline())) {
                poolList.add(sas);
            }
        }
        return poolList;
    }

    /**
     * The same copy-and-filter pattern runs over BASs, keeping entries that report being for a
     * virtual volume.
     */
    private ArrayList getBASObjectsForVirtualVolume() {
        ArrayList bassList = new ArrayList();
        BAS bas = null;
        if (database.get(new Integer(BASs)) == null) {
            database.put(new Integer(BASs), new ArrayList());
        }

        ArrayList tmp = new ArrayList( (ArrayList) database.get(new Integer(BASs)));
        for (int i = 0; i < tmp.size(); i++) {
            bas = (BAS) tmp.get(i);
            if (bas.isBASForVirtualVolume()) {
                bassList.add(bas);
            }
        }
        return bassList;
    }

    /**
     * Filters BATs for virtual volumes; an empty BATs page is registered first if missing.
     */
    private ArrayList getVirtualVolumeObjects() {
        ArrayList volList = new ArrayList();
        BAT bat = null;
        if (database.get(new Integer(BATs)) == null) {
            database.put(new Integer(BATs), new ArrayList());
        }

        ArrayList tmp = new ArrayList( (ArrayList) database.get(new Integer(BATs)));
        for (int i = 0; i < tmp.size(); i++) {
            bat = (BAT) tmp.get(i);
            if (bat.isVirtualVolume()) {
                volList.add(bat);
            }
        }
        return volList;
    }

    /**
     * Filters BASs for virtual snapshots.
     */
    private ArrayList getBASObjectsForVirtualSnapshot() {
        ArrayList bassList = new ArrayList();
        BAS bas = null;
        if (database.get(new Integer(BASs)) == null) {
            database.put(new Integer(BASs), new ArrayList());
        }

        ArrayList tmp = new ArrayList( (ArrayList) database.get(new Integer(BASs)));
        for (int i = 0; i < tmp.size(); i++) {
            bas = (BAS) tmp.get(i);
            if (bas.isBASForVirtualSnapshot()) {
                bassList.add(bas);
            }
        }
        return bassList;
    }

    /**
     * Filters BATs for virtual snapshots.
     */
    private ArrayList getVirtualSnapshotObjects() {
        ArrayList volList = new ArrayList();
        BAT bat = null;
        if (database.get(new Integer(BATs)) == null) {
            database.put(new Integer(BATs), new ArrayList());
        }

        ArrayList tmp = new ArrayList( (ArrayList) database.get(new Integer(BATs)));
        for (int i = 0; i < tmp.size(); i++) {
            bat = (BAT) tmp.get(i);
            if (bat.isVirtualSnapshot()) {
                volList.add(bat);
            }
        }
        return volList;
    }

    /**
     * Filters BASs for asynchronous volume pairs.
     */
    private ArrayList getBASObjectsForAsyncVolumePair() {
        ArrayList bassList = new ArrayList();
        BAS bas = null;
        if (database.get(new Integer(BASs)) == null) {
            database.put(new Integer(BASs), new ArrayList());
        }

        ArrayList tmp = new ArrayList( (ArrayList) database.get(new Integer(BASs)));
        for (int i = 0; i < tmp.size(); i++) {
            bas = (BAS) tmp.get(i);
            if (bas.isBASForVolPairAsync()) {
                bassList.add(bas);
            }
        }
        return bassList;
    }

    /**
     * Filters BATs for asynchronous volume pairs.
     */
    private ArrayList getBATObjectsForAsyncVolumePair() {
        ArrayList volList = new ArrayList();
        BAT bat = null;
        if (database.get(new Integer(BATs)) == null) {
            database.put(new Integer(BATs), new ArrayList());
        }

        ArrayList tmp = new ArrayList( (ArrayList) database.get(new Integer(BATs)));
        for (int i = 0; i < tmp.size(); i++) {
            bat = (BAT) tmp.get(i);
            if (bat.isBATForAsync()) {
                volList.add(bat);
            }
        }
        return volList;
    }

    /**
     * Filters SMPs for virtual SMPs; it also registers an empty SMPs list when absent.
     */
    private ArrayList getVirtualSMPObjects() {
        ArrayList smpsList = new ArrayList();
        SMP smp = null;
        if (database.get(new Integer(SMPs)) == null) {
            database.put(new Integer(SMPs), new ArrayList());
        }
        ArrayList tmp = new ArrayList( (ArrayList) database.get(new Integer(SMPs)));
        for (int i = 0; i < tmp.size(); i++) {
            smp = (SMP) tmp.get(i);
            if (smp.isVirtualSMP()) {
                smpsList.add(smp);
            }
        }
        return smpsList;
    }

}
