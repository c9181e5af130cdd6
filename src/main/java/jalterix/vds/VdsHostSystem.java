package jalterix.vds;

/** VDS host system that owns host VDS objects (scaffold). */
public class VdsHostSystem {
}
