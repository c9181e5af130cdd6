package jalterix.vds;

/**
 * The host system of a VDS provider; an EIObject built for it keeps it in its hostSys field.
 */
public class VdsHostSystem {
}
