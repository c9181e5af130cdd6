package jalterix.data;

/** FRU identification data of a SAF-TE element (scaffold). */
public class SafteFruId {
}
