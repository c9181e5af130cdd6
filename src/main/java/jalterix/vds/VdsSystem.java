package jalterix.vds;

/**
 * The storage subsystem as the host's VDS provider sees it; an EIObject built for it keeps it in
 * its vds field.
 */
public class VdsSystem {
}
