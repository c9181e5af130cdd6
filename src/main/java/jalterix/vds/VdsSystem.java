package jalterix.vds;

/** VDS system that owns VDS objects (scaffold). */
public class VdsSystem {
}
