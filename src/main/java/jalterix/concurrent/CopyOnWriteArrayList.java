package jalterix.concurrent;

/**
 * The controller API's name for the JDK's java.util.concurrent.CopyOnWriteArrayList.
 */
public class CopyOnWriteArrayList<E> extends java.util.concurrent.CopyOnWriteArrayList<E> {
}
